/*
 * Holds one filled-in form for upload to the server: its start and end times, the form id, the
 * location, and the list of answers. Gson writes each field under its own name except survey_id.
 */
package org.pelvonor.bolt.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One record in the body of answers/submit. The server names the form "survey" and the record
 * "local_id", in the body and in its per-record errors.
 */
public class FormDataAnswers {
    /**
     * Sent exactly as the caller's string; this class imposes no time format.
     */
    String start_time;
    String end_time;
    @SerializedName("survey")
    int survey_id;
    LocationAns location;
    int local_id;
    /**
     * Setters keep the reference they are given, so changes made to the list after setAnswers
     * change what is sent.
     */
    ArrayList<AnswersData> answers;

    public FormDataAnswers() {
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getSurvey_id() {
        return survey_id;
    }

    public void setSurvey_id(int survey_id) {
        this.survey_id = survey_id;
    }

    public LocationAns getLocation() {
        return location;
    }

    public void setLocation(LocationAns location) {
        this.location = location;
    }

    public int getLocal_id() {
        return local_id;
    }

    public void setLocal_id(int local_id) {
        this.local_id = local_id;
    }

    public ArrayList<AnswersData> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<AnswersData> answers) {
        this.answers = answers;
    }
}
