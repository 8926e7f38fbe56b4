/*
 * Holds one attached file's URL and can be passed between Android components as a Parcelable. The
 * Parcel form is the single URL string.
 */
package org.pelvonor.bolt.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file attached to a question (JSON key uploads), such as a campaign's video or image.
 */
public class Uploads implements Parcelable {
    String file_url;

    public Uploads() {
    }

    /**
     * Reads the single string written by writeToParcel. A null URL round-trips as null.
     */
    protected Uploads(Parcel in) {
        file_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(file_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Uploads> CREATOR = new Creator<Uploads>() {
        @Override
        public Uploads createFromParcel(Parcel in) {
            return new Uploads(in);
        }

        @Override
        public Uploads[] newArray(int size) {
            return new Uploads[size];
        }
    };

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }
}
