/*
 * Wraps one condition made of an operation and a SubConditionsData logic object, of which only
 * logic is carried through a Parcel.
 */
package org.pelvonor.bolt.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SubConditions implements Parcelable {
    Object operation=null;

    SubConditionsData logic;

    public Object getOperation() {
        return operation;
    }

    /**
     * Accepts only a String although the field is Object, so getOperation hands it back as an
     * Object that the caller must cast.
     */
    public void setOperation(String operation) {
        this.operation = operation;
    }

    protected SubConditions(Parcel in) {
        // The class loader lets readParcelable find SubConditionsData.CREATOR, and a null logic
        // written by writeParcelable reads back as null.
        logic = in.readParcelable(SubConditionsData.class.getClassLoader());
    }

    public static final Creator<SubConditions> CREATOR = new Creator<SubConditions>() {
        @Override
        public SubConditions createFromParcel(Parcel in) {
            return new SubConditions(in);
        }

        @Override
        public SubConditions[] newArray(int size) {
            return new SubConditions[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(logic, i);

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
