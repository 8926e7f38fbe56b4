/*
 * Holds one question's answer for JSON exchange through Gson, mapping each field to a short wire
 * key such as q_id or q_ans, with plain getters and setters as the only access.
 */
package org.pelvonor.bolt.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnswersData {

    @Expose
    @SerializedName("q_id")
    private String question_id = "";

    /**
     * Typed as Object so the answer can carry a string, number, list or nested JSON value. It
     * starts as an empty string.
     */
    @Expose
    @SerializedName("q_ans")
    private Object question_answer = "";

    @Expose
    @SerializedName("column_match")
    private String column_match = "";

    /**
     * Unlike the fields above, this one has no default, so it stays null until set.
     */
    @Expose
    @SerializedName("track_data")
    List<?> track_data;

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public Object getQuestion_answer() {
        return question_answer;
    }

    public void setQuestion_answer(Object question_answer) {
        this.question_answer = question_answer;
    }

    public String getColumn_match() {
        return column_match;
    }

    public void setColumn_match(String column_match) {
        this.column_match = column_match;
    }

    public List<?> getTrack_data() {
        return track_data;
    }

    public void setTrack_data(List<?> track_data) {
        this.track_data = track_data;
    }

    @Override
    public String toString() {
        // track_data is left out of this text.
        return "AnswersData{" +
                "question_id='" + question_id + '\'' +
                ",question_answer=" + question_answer +
                ",column_match='" + column_match + '\'' +
                '}';
    }
}
