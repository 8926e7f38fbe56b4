/*
 * Describes one subject's invitation to a session as plain fields with getters and setters. It
 * holds the session as a raw Gson JsonObject, the Subject, seat and cohort numbers, a comment, and
 * attendance, lateness and eligibility details. Unlike SessionValues it is not Parcelable, and it
 * keeps seat and cohort numbers as strings rather than ints.
 */
package org.pelvonor.bolt.model;

import com.google.gson.JsonObject;

public class Subject_Session_Invites {
    /**
     * Kept as an untyped JSON tree, so callers read session values by key and must handle missing
     * keys themselves.
     */
    private JsonObject session;

    private Subject subject;

    /**
     * A string here, while SessionValues holds a field of the same name as an int;
     * Integer.parseInt would throw NumberFormatException on the empty default.
     */
    String seat_number = "";

    String cohort_number = "";

    String comment = "";

    boolean is_sent_away = false;

    boolean attended_early;

    boolean is_eligible;

    /**
     * Has no initializer, so unlike the other strings it starts as null, while attended_early and
     * is_eligible start as false.
     */
    String late_reason;

    String show_up_time = "";

    boolean is_subject_late = false;

    public JsonObject getSession() {
        return session;
    }

    public void setSession(JsonObject session) {
        this.session = session;
    }

    public Subject getSubject() {
        return subject;
    }

    public void setSubject(Subject subject) {
        this.subject = subject;
    }

    public String getSeat_number() {
        return seat_number;
    }

    public void setSeat_number(String seat_number) {
        this.seat_number = seat_number;
    }

    public String getCohort_number() {
        return cohort_number;
    }

    public void setCohort_number(String cohort_number) {
        this.cohort_number = cohort_number;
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

    public boolean isIs_eligible() {
        return is_eligible;
    }

    public void setIs_eligible(boolean is_eligible) {
        this.is_eligible = is_eligible;
    }

    public String getLate_reason() {
        return late_reason;
    }

    public void setLate_reason(String late_reason) {
        this.late_reason = late_reason;
    }

    public boolean isIs_subject_late() {
        return is_subject_late;
    }

    public void setIs_subject_late(boolean is_subject_late) {
        this.is_subject_late = is_subject_late;
    }

    public String getShow_up_time() {
        return show_up_time;
    }

    public void setShow_up_time(String show_up_time) {
        this.show_up_time = show_up_time;
    }
}
