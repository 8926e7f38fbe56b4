/*
 * Carries one error record: a local id, a survey id, a message and a JSONArray of errors. The
 * constructor sets all four and overrides the field defaults of 0 and empty string, so a null
 * message passed in stays null.
 */
package org.pelvonor.bolt.model;

import org.json.JSONArray;

public class Errors {

    int errorid;
    int local_id = 0;
    int survey = 0;
    String message = "";
    JSONArray errors;

    public Errors(int local_id, JSONArray errors, int survey, String message) {
        this.local_id = local_id;
        this.errors = errors;
        this.survey = survey;
        this.message = message;
    }

    public int getLocal_id() {
        return local_id;
    }

    public void setLocal_id(int local_id) {
        this.local_id = local_id;
    }

    public JSONArray getErrors() {
        return errors;
    }

    public void setErrors(JSONArray errors) {
        this.errors = errors;
    }

    public int getSurvey() {
        return survey;
    }

    public void setSurvey(int survey) {
        this.survey = survey;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
