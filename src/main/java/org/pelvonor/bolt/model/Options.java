package org.pelvonor.bolt.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice of a select or multiselect question (JSON key q_options): the value that is stored
 * as the answer and the label the survey page shows.
 */
public class Options implements Parcelable {
    String value;
    String label;

    public Options() {
    }

    protected Options(Parcel in) {
        value = in.readString();
        label = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(label);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Options> CREATOR = new Creator<Options>() {
        @Override
        public Options createFromParcel(Parcel in) {
            return new Options(in);
        }

        @Override
        public Options[] newArray(int size) {
            return new Options[size];
        }
    };
}
