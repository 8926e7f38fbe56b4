/*
 * Holds one subject's record for one session, with a plain getter and setter for each value. The
 * values are invitation and attendance flags, seat and cohort numbers, payment and fee amounts,
 * comments, lateness details and eligibility. The class is Parcelable, so instances can go into an
 * Intent or Bundle. writeToParcel and the Parcel constructor walk the same fixed sequence of
 * thirteen fields, and any change to one must be mirrored in the other. Fields outside that
 * sequence come back at their declared defaults after a parcel round trip.
 */
package org.pelvonor.bolt.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SessionValues implements Parcelable {
    int id = 0;

    /**
     * Not written to the parcel, so a copy rebuilt from a Parcel has a null session; the same
     * holds for subject.
     */
    Session session;

    Subject subject;

    boolean invite_status = false;

    boolean attend_status = false;

    int seat_number = 0;

    int payment_amount = 0;

    int show_up_fee = 0;

    int early_time_fee = 0;

    int cohort_number = 0;

    /**
     * Starts as an empty string, but after a parcel round trip it is null if null was set, because
     * writeString and readString carry null through; the same applies to comment.
     */
    String post_identify_comments = "";

    String comment = "";

    boolean is_sent_away = false;

    boolean attended_early = false;

    boolean is_editable = false;

    /**
     * show_up_time, is_subject_late, late_reason and is_eligible are not in the parcel sequence,
     * so a rebuilt copy has these declared defaults.
     */
    String show_up_time = "";

    boolean is_subject_late = false;

    String late_reason = "";

    boolean is_eligible = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public Subject getSubject() {
        return subject;
    }

    public void setSubject(Subject subject) {
        this.subject = subject;
    }

    public boolean isInvite_status() {
        return invite_status;
    }

    public void setInvite_status(boolean invite_status) {
        this.invite_status = invite_status;
    }

    public boolean isAttend_status() {
        return attend_status;
    }

    public void setAttend_status(boolean attend_status) {
        this.attend_status = attend_status;
    }

    public int getSeat_number() {
        return seat_number;
    }

    public void setSeat_number(int seat_number) {
        this.seat_number = seat_number;
    }

    public int getPayment_amount() {
        return payment_amount;
    }

    public void setPayment_amount(int payment_amount) {
        this.payment_amount = payment_amount;
    }

    public int getShow_up_fee() {
        return show_up_fee;
    }

    public void setShow_up_fee(int show_up_fee) {
        this.show_up_fee = show_up_fee;
    }

    public int getEarly_time_fee() {
        return early_time_fee;
    }

    public void setEarly_time_fee(int early_time_fee) {
        this.early_time_fee = early_time_fee;
    }

    public int getCohort_number() {
        return cohort_number;
    }

    public void setCohort_number(int cohort_number) {
        this.cohort_number = cohort_number;
    }

    public String getPost_identify_comments() {
        return post_identify_comments;
    }

    public void setPost_identify_comments(String post_identify_comments) {
        this.post_identify_comments = post_identify_comments;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isIs_sent_away() {
        return is_sent_away;
    }

    public void setIs_sent_away(boolean is_sent_away) {
        this.is_sent_away = is_sent_away;
    }

    public boolean isAttended_early() {
        return attended_early;
    }

    public void setAttended_early(boolean attended_early) {
        this.attended_early = attended_early;
    }

    public boolean isIs_editable() {
        return is_editable;
    }

    public void setIs_editable(boolean is_editable) {
        this.is_editable = is_editable;
    }

    public String getShow_up_time() {
        return show_up_time;
    }

    public void setShow_up_time(String show_up_time) {
        this.show_up_time = show_up_time;
    }

    public boolean isIs_subject_late() {
        return is_subject_late;
    }

    public void setIs_subject_late(boolean is_subject_late) {
        this.is_subject_late = is_subject_late;
    }

    public String getLate_reason() {
        return late_reason;
    }

    public void setLate_reason(String late_reason) {
        this.late_reason = late_reason;
    }

    public boolean isIs_eligible() {
        return is_eligible;
    }

    public void setIs_eligible(boolean is_eligible) {
        this.is_eligible = is_eligible;
    }

    public SessionValues() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel holds no field
     * names and reading out of order would put bytes into the wrong fields. Booleans travel as
     * bytes, and any nonzero byte reads back as true.
     */
    protected SessionValues(Parcel in) {
        id = in.readInt();
        invite_status = in.readByte() != 0;
        attend_status = in.readByte() != 0;
        seat_number = in.readInt();
        payment_amount = in.readInt();
        show_up_fee = in.readInt();
        early_time_fee = in.readInt();
        cohort_number = in.readInt();
        post_identify_comments = in.readString();
        comment = in.readString();
        is_sent_away = in.readByte() != 0;
        attended_early = in.readByte() != 0;
        is_editable = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances, for example from
     * readParcelable or createTypedArrayList; newArray only allocates an empty array of the given
     * size.
     */
    public static final Creator<SessionValues> CREATOR = new Creator<SessionValues>() {
        @Override
        public SessionValues createFromParcel(Parcel in) {
            return new SessionValues(in);
        }

        @Override
        public SessionValues[] newArray(int size) {
            return new SessionValues[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format the Parcel constructor relies on: an int id, two flag
        // bytes, five ints, two strings, then three flag bytes.
        dest.writeInt(id);
        // true is written as 1 and false as 0.
        dest.writeByte((byte) (invite_status ? 1 : 0));
        dest.writeByte((byte) (attend_status ? 1 : 0));
        dest.writeInt(seat_number);
        dest.writeInt(payment_amount);
        dest.writeInt(show_up_fee);
        dest.writeInt(early_time_fee);
        dest.writeInt(cohort_number);
        dest.writeString(post_identify_comments);
        dest.writeString(comment);
        dest.writeByte((byte) (is_sent_away ? 1 : 0));
        dest.writeByte((byte) (attended_early ? 1 : 0));
        dest.writeByte((byte) (is_editable ? 1 : 0));
    }
}
