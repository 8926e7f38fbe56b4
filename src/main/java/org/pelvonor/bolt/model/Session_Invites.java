/*
 * Groups a subject's session records into three lists, previous, current and future, each holding
 * SessionValues entries that Gson fills from the JSON keys of the same names. Besides the
 * constructors and plain accessors, the class declares the Parcelable members, so it can be the
 * type of a parcelable field such as the one in SurveySession.
 */
package org.pelvonor.bolt.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Session_Invites implements Parcelable {
    /**
     * A list missing from the JSON stays null, as the fields have no initializer.
     */
    @SerializedName("previous")
    List<SessionValues> previous;

    @SerializedName("current")
    List<SessionValues> current;

    @SerializedName("future")
    List<SessionValues> future;

    public Session_Invites() {
    }

    /**
     * Stores the three given lists as they are, without copying, so later changes to a caller's
     * list show through the getters.
     */
    public Session_Invites(List<SessionValues> previous, List<SessionValues> current, List<SessionValues> future) {
        this.previous = previous;
        this.current = current;
        this.future = future;
    }

    public List<SessionValues> getPrevious() {
        return previous;
    }

    public void setPrevious(List<SessionValues> previous) {
        this.previous = previous;
    }

    public List<SessionValues> getCurrent() {
        return current;
    }

    public void setCurrent(List<SessionValues> current) {
        this.current = current;
    }

    public List<SessionValues> getFuture() {
        return future;
    }

    public void setFuture(List<SessionValues> future) {
        this.future = future;
    }

    protected Session_Invites(Parcel in) {
    }

    public static final Creator<Session_Invites> CREATOR = new Creator<Session_Invites>() {
        @Override
        public Session_Invites createFromParcel(Parcel in) {
            return new Session_Invites(in);
        }

        @Override
        public Session_Invites[] newArray(int size) {
            return new Session_Invites[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
