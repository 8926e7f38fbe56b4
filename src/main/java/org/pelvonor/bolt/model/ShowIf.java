/*
 * Holds a display condition made of an operation and a list of SubConditions, and carries the list
 * through a Parcel by handing each element to SubConditions.CREATOR.
 */
package org.pelvonor.bolt.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShowIf implements Parcelable {
    /**
     * Typed as Object and not written to the parcel, so it is null on a copy rebuilt from a
     * Parcel.
     */
    Object operation=null;

    List<SubConditions> subconditions =null;

    protected ShowIf(Parcel in) {
        // createTypedArrayList returns null when writeTypedList was given null.
        subconditions = in.createTypedArrayList(SubConditions.CREATOR);
    }

    public static final Creator<ShowIf> CREATOR = new Creator<ShowIf>() {
        @Override
        public ShowIf createFromParcel(Parcel in) {
            return new ShowIf(in);
        }

        @Override
        public ShowIf[] newArray(int size) {
            return new ShowIf[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(subconditions);

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
