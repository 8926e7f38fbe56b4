/*
 * Room entity for one viewing session of a form: its start and end times, the list of page visits,
 * two completion flags and a view count. PageActivityDataDao_Impl writes and reads it only through
 * these getters and setters. The visit list lives in a single text column, converted by
 * PageTrackerConverter on the way in and out.
 */
package org.pelvonor.bolt.model;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * Page-by-page viewing record of one campaign form (row of page_activity_data).
 */
@Entity(tableName = "page_activity_data", indices = {@Index(value = {"id"}, unique = true)})
public class PageActivityData {
    // Left at 0 for a new record; the insert binds it through nullif(?, 0), so SQLite assigns a
    // fresh key instead of writing row 0.
    @PrimaryKey(autoGenerate = true)
    int id;
    int formid;
    String startTime;
    String endTime;
    // Serialized by PageTrackerConverter.PageListToString on insert and rebuilt by
    // stringToPageList on load.
    List<PageActivityTracker> data;
    // Both flags are stored as 1 or 0, and any nonzero value reads back as true.
    boolean is_completed;
    boolean is_last_page;
    int no_of_views;

    public PageActivityData() {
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

    public List<PageActivityTracker> getData() {
        return data;
    }

    public void setData(List<PageActivityTracker> data) {
        this.data = data;
    }

    public boolean isIs_completed() {
        return is_completed;
    }

    public void setIs_completed(boolean is_completed) {
        this.is_completed = is_completed;
    }

    public boolean isIs_last_page() {
        return is_last_page;
    }

    public void setIs_last_page(boolean is_last_page) {
        this.is_last_page = is_last_page;
    }

    public int getNo_of_views() {
        return no_of_views;
    }

    public void setNo_of_views(int no_of_views) {
        this.no_of_views = no_of_views;
    }
}
