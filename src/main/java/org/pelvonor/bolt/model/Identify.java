/*
 * Holds an identifier type and value tied to a survey number, and packs them into a parcel so they
 * can pass between Android components. The parcel constructor and writeToParcel use the same
 * order: type, then value, then survey.
 */
package org.pelvonor.bolt.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Identify implements Parcelable {
    /**
     * The empty-string defaults keep the getters non-null until the fields are set. A null written
     * to a parcel still reads back as null.
     */
    String identifier_type = "";
    String identifier_value = "";

    int survey = 0;

    public Identify() {
    }

    protected Identify(Parcel in) {
        identifier_type = in.readString();
        identifier_value = in.readString();
        survey = in.readInt();
    }

    public static final Creator<Identify> CREATOR = new Creator<Identify>() {
        @Override
        public Identify createFromParcel(Parcel in) {
            return new Identify(in);
        }

        @Override
        public Identify[] newArray(int size) {
            return new Identify[size];
        }
    };

    public String getIdentifier_type() {
        return identifier_type;
    }

    public void setIdentifier_type(String identifier_type) {
        this.identifier_type = identifier_type;
    }

    public String getIdentifier_value() {
        return identifier_value;
    }

    public void setIdentifier_value(String identifier_value) {
        this.identifier_value = identifier_value;
    }

    public int getSurvey() {
        return survey;
    }

    public void setSurvey(int survey) {
        this.survey = survey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order must match the parcel constructor: two strings, then the int.
        parcel.writeString(identifier_type);
        parcel.writeString(identifier_value);
        parcel.writeInt(survey);
    }
}
