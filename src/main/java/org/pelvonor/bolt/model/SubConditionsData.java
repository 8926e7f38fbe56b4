/*
 * Holds a question id, a condition string and an answer of any type; only the id and the condition
 * travel through a Parcel, the int first and then the string.
 */
package org.pelvonor.bolt.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SubConditionsData implements Parcelable {
    int q_id = 0;

    String condition="";

    /**
     * Typed as Object and left out of the parcel, so it is null on a rebuilt copy.
     */
    Object answer;

    /**
     * Must read q_id before condition to match writeToParcel.
     */
    protected SubConditionsData(Parcel in) {
        q_id = in.readInt();
        condition = in.readString();
    }

    public static final Creator<SubConditionsData> CREATOR = new Creator<SubConditionsData>() {
        @Override
        public SubConditionsData createFromParcel(Parcel in) {
            return new SubConditionsData(in);
        }

        @Override
        public SubConditionsData[] newArray(int size) {
            return new SubConditionsData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(q_id);
        parcel.writeString(condition);

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
