/*
 * Holds one viewing record of a campaign video: the form, page and question it belongs to, start
 * and end times as text, playback figures as floats, and four flags. Room maps each of the
 * seventeen fields to a column of the same name in the video table. VideoDao_Impl writes them in
 * one fixed column order and reads them back by column name through the setters.
 */
package org.pelvonor.bolt.model;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * How one video page of a campaign was watched (row of the video table); sent as track_data.
 */
@Entity(tableName = "video", indices = {@Index(value = {"id"}, unique = true)})
public class Video {
    // Left at 0 for a new record because the insert binds it through nullif(?, 0), so SQLite
    // assigns the next row id. A record read back keeps its id, so inserting it again replaces
    // that row instead of adding a second one.
    @PrimaryKey(autoGenerate = true)
    int id;
    int formid;
    int pageid;
    int qstn_id;
    String startTime;
    String endTime;
    // Stored as REAL through bindDouble and read back with getFloat. The same holds for
    // bufferedPosition, duration and volume, so they keep float precision.
    float elapsedTime;
    float bufferedPosition;
    float duration;
    float volume;
    String type;
    // Stored as 1 or 0 and read back as true for any nonzero value, as are fastforward, rewind and
    // download_completed.
    boolean finished;
    // Nullable text, like startTime, endTime, type and videoEndTime. A null is written as SQL NULL
    // and comes back as null.
    String videoStartTime;
    String videoEndTime;
    boolean fastforward;
    boolean rewind;
    boolean download_completed;

    // The DAO creates each row object with this constructor and then calls one setter per column,
    // so a new persisted field needs both a setter and a getter.
    public Video() {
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

    public float getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(float elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public float getBufferedPosition() {
        return bufferedPosition;
    }

    public void setBufferedPosition(float bufferedPosition) {
        this.bufferedPosition = bufferedPosition;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public String getVideoStartTime() {
        return videoStartTime;
    }

    public void setVideoStartTime(String videoStartTime) {
        this.videoStartTime = videoStartTime;
    }

    public String getVideoEndTime() {
        return videoEndTime;
    }

    public void setVideoEndTime(String videoEndTime) {
        this.videoEndTime = videoEndTime;
    }

    public boolean isFastforward() {
        return fastforward;
    }

    public void setFastforward(boolean fastforward) {
        this.fastforward = fastforward;
    }

    public boolean isRewind() {
        return rewind;
    }

    public void setRewind(boolean rewind) {
        this.rewind = rewind;
    }

    public boolean isDownload_completed() {
        return download_completed;
    }

    public void setDownload_completed(boolean download_completed) {
        this.download_completed = download_completed;
    }
}
