/*
 * Bundles what a survey screen works with: the form, the subject's session invites, the subject
 * and a list of late reasons. These are mapped from the JSON keys form, session_invites, subject
 * and late_reasons. As a Parcelable it writes the three nested Parcelable objects and then the
 * string array, and its Parcel constructor reads them back in the same order. Every field is
 * public and also has a getter and setter.
 */
package org.pelvonor.bolt.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SurveySession implements Parcelable {
    @SerializedName("form")
    public Forms forms;

    @SerializedName("session_invites")
    public Session_Invites sessionInvites;

    @SerializedName("subject")
    public Subject subject;

    /**
     * Travels in the parcel after the three objects.
     */
    @SerializedName("late_reasons")
    public String late_reasons[];


    /**
     * Leaves late_reasons null; it is set afterwards through setLate_reasons or filled from JSON.
     */
    public SurveySession(Forms forms, Session_Invites sessionInvites, Subject subject) {
        this.forms = forms;
        this.sessionInvites = sessionInvites;
        this.subject = subject;
    }


    /**
     * Reads the three objects and the late reasons in the order writeToParcel writes them. Each
     * class loader lets readParcelable find that type's CREATOR, and a null written value reads
     * back as null.
     */
    protected SurveySession(Parcel in) {
        forms = in.readParcelable(Forms.class.getClassLoader());
        sessionInvites = in.readParcelable(Session_Invites.class.getClassLoader());
        subject = in.readParcelable(Subject.class.getClassLoader());
        late_reasons = in.createStringArray();
    }

    public static final Creator<SurveySession> CREATOR = new Creator<SurveySession>() {
        @Override
        public SurveySession createFromParcel(Parcel in) {
            return new SurveySession(in);
        }

        @Override
        public SurveySession[] newArray(int size) {
            return new SurveySession[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each object's class name before its contents, which is why the
        // reading side needs a class loader; flags are passed on unchanged to each nested writer.
        dest.writeParcelable(forms, flags);
        dest.writeParcelable(sessionInvites, flags);
        dest.writeParcelable(subject, flags);
        // A null array is written so that createStringArray returns null on the reading side.
        dest.writeStringArray(late_reasons);
    }

    public Forms getForms() {
        return forms;
    }

    public void setForms(Forms forms) {
        this.forms = forms;
    }

    public Session_Invites getSessionInvites() {
        return sessionInvites;
    }

    public void setSessionInvites(Session_Invites sessionInvites) {
        this.sessionInvites = sessionInvites;
    }

    public Subject getSubject() {
        return subject;
    }

    public void setSubject(Subject subject) {
        this.subject = subject;
    }

    public String[] getLate_reasons() {
        return late_reasons;
    }

    public void setLate_reasons(String[] late_reasons) {
        this.late_reasons = late_reasons;
    }
}
