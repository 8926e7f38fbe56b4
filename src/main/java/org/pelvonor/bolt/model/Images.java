/*
 * Room entity for the images table, recording how one image page was viewed: its form, page and
 * question ids, start and end times as text, whether it could scroll on each axis, and the scroll
 * offsets. Room reads and writes each column through these getters and setters.
 */
package org.pelvonor.bolt.model;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * How one image page of a campaign was viewed (row of the images table); sent as track_data.
 */
@Entity(tableName = "images", indices = {@Index(value = {"id"}, unique = true)})
public class Images {
    // An id of 0 lets SQLite choose the key on insert.
    @PrimaryKey(autoGenerate = true)
    int id;
    int formid;
    String startTime;
    String endTime;
    // Written by either setIs_XScrollable or setXScrollable; both assign this field.
    boolean is_XScrollable;
    boolean is_YScrollable;
    // Stored as given; no range is enforced here.
    float x_offset;
    float y_offset;
    int pageid;
    int qstn_id;

    public Images() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFormid() {
        return formid;
    }

    public void setFormid(int formid) {
        this.formid = formid;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isIs_XScrollable() {
        return is_XScrollable;
    }

    public void setIs_XScrollable(boolean is_XScrollable) {
        this.is_XScrollable = is_XScrollable;
    }

    // Takes a boxed Boolean and unboxes it on assignment, so passing null throws
    // NullPointerException.
    public void setXScrollable(Boolean xScrollable) {
        this.is_XScrollable = xScrollable;
    }

    public boolean isIs_YScrollable() {
        return is_YScrollable;
    }

    public void setIs_YScrollable(boolean is_YScrollable) {
        this.is_YScrollable = is_YScrollable;
    }

    // Same unboxing as setXScrollable: a null argument throws.
    public void setYScrollable(Boolean yScrollable) {
        this.is_YScrollable = yScrollable;
    }

    public float getX_offset() {
        return x_offset;
    }

    public void setX_offset(float x_offset) {
        this.x_offset = x_offset;
    }

    public float getY_offset() {
        return y_offset;
    }

    public void setY_offset(float y_offset) {
        this.y_offset = y_offset;
    }

    public int getPageid() {
        return pageid;
    }

    public void setPageid(int pageid) {
        this.pageid = pageid;
    }

    public int getQstn_id() {
        return qstn_id;
    }

    public void setQstn_id(int qstn_id) {
        this.qstn_id = qstn_id;
    }
}
