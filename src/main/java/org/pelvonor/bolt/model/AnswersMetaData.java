/*
 * Room entity for one answers_metadata row, built through the public no-argument constructor,
 * which is the only constructor and so the one Room must use for each row it loads.
 */
package org.pelvonor.bolt.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Start and end time of one stored record (row of answers_metadata), keyed by form_id and the
 * record's local id (survey_local_id).
 */
@Entity(tableName = "answers_metadata")
public class AnswersMetaData {
    @PrimaryKey(autoGenerate = true)
    int id;
    /**
     * Both times are plain strings, and nothing here checks their format or that the end time
     * falls after the start time.
     */
    String start_time;
    String end_time;
    int form_id;
    int survey_local_id;

    public AnswersMetaData() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getForm_id() {
        return form_id;
    }

    public void setForm_id(int form_id) {
        this.form_id = form_id;
    }

    public int getSurvey_local_id() {
        return survey_local_id;
    }

    public void setSurvey_local_id(int survey_local_id) {
        this.survey_local_id = survey_local_id;
    }
}
