/*
 * Describes one form both as a Room row in the "forms" table and as a Parcelable, so the same
 * object can be stored locally, filled from JSON through Gson, and passed between Android
 * components. The parcel constructor and writeToParcel must handle the same fields in the same
 * order, so a new field has to go at the same position in both. The page list is kept in memory
 * and carries through the parcel, but it is not stored in the table.
 */
package org.pelvonor.bolt.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * Room makes one column for each field that is not ignored, and every column name below is given
 * explicitly, so renaming a Java field does not change the schema.
 */
@Entity(tableName = "forms")

public class Forms implements Parcelable {
    /**
     * Room fills in this local key on insert. It treats 0 as unset and generates the next key, so
     * a new Forms should leave formid at 0.
     */
    @PrimaryKey(autoGenerate = true)
    int formid;

     @ColumnInfo(name = "name")
    String name = "";
     @ColumnInfo(name = "type")
    String type = "";
     /**
      * This plain column is separate from the generated formid. Room never fills it in, so it
      * keeps whatever value is set.
      */
     @ColumnInfo(name = "id")
    int id = 0;
/**
 * Pages that make up this form.
 * {@link Pages}
 */

@Ignore
List<Pages> pages;

 @ColumnInfo(name = "complete")
    boolean complete = false;
     @ColumnInfo(name = "no_of_views")
    int no_of_views = 0;
     @ColumnInfo(name = "expected_views")
    int expected_views = 0;

     @ColumnInfo(name = "valid_to")
    Date valid_to;
     @ColumnInfo(name = "valid_from")
    Date valid_from;
     @ColumnInfo(name = "can_track_data")
    boolean can_track_data = false;
    /**
     * Gson maps the hyphenated JSON key "participant-treatment" to this field, because a Java
     * identifier cannot contain a hyphen. The default of -1 stays when the key is absent.
     */
    @SerializedName("participant-treatment")
     @ColumnInfo(name = "participant_treatment")
    int participant_treatment = -1;
 @ColumnInfo(name = "description")
   String description;
    @ColumnInfo(name = "node_type")
   String node_type;
       @ColumnInfo(name = "compensation")
    String compensation;
  @ColumnInfo(name = "estimated_time")
    String estimated_time;
    @ColumnInfo(name = "airtime_compensation")
    String airtime_compensation;
    @ColumnInfo(name = "cash_compensation")
    String cash_compensation;

    public Forms() {
    }

    /**
     * Rebuilds a form from a parcel in exactly the order writeToParcel wrote it. A mismatch in
     * order or type shifts every read that comes after it.
     */
    protected Forms(Parcel in) {
        formid = in.readInt();
        name = in.readString();
        type = in.readString();
        id = in.readInt();
        // Pages.CREATOR rebuilds each element. A null list written by writeTypedList comes back as
        // null, not as an empty list.
        pages = in.createTypedArrayList(Pages.CREATOR);
        description = in.readString();
        node_type = in.readString();
        compensation = in.readString();
        estimated_time = in.readString();
        airtime_compensation = in.readString();
        cash_compensation = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false, matching writeByte in
        // writeToParcel.
        complete = in.readByte() != 0;
        no_of_views = in.readInt();
        expected_views = in.readInt();
        can_track_data = in.readByte() != 0;
        participant_treatment = in.readInt();
    }

    /**
     * Lets Android rebuild Forms objects, and arrays of them, from a parcel. The field must be
     * public, static and named CREATOR.
     */
    public static final Creator<Forms> CREATOR = new Creator<Forms>() {
        @Override
        public Forms createFromParcel(Parcel in) {
            return new Forms(in);
        }

        @Override
        public Forms[] newArray(int size) {
            return new Forms[size];
        }
    };

    public int getFormid() {
        return formid;
    }

    public void setFormid(int formid) {
        this.formid = formid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<Pages> getPages() {
        return pages;
    }

    public void setPages(List<Pages> pages) {
        this.pages = pages;
    }

    public String getDescription() {
        return description;
    }

    public String getNode_type() {
        return node_type;
    }

    public void setNode_type(String node_type) {
        this.node_type = node_type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCompensation() {
        return compensation;
    }

    public void setCompensation(String compensation) {
        this.compensation = compensation;
    }

    public String getEstimated_time() {
        return estimated_time;
    }

    public void setEstimated_time(String estimated_time) {
        this.estimated_time = estimated_time;
    }

    public String getAirtime_compensation() {
        return airtime_compensation;
    }

    public void setAirtime_compensation(String airtime_compensation) {
        this.airtime_compensation = airtime_compensation;
    }

    public String getCash_compensation() {
        return cash_compensation;
    }

    public void setCash_compensation(String cash_compensation) {
        this.cash_compensation = cash_compensation;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public int getNo_of_views() {
        return no_of_views;
    }

    public void setNo_of_views(int no_of_views) {
        this.no_of_views = no_of_views;
    }

    public int getExpected_views() {
        return expected_views;
    }

    public void setExpected_views(int expected_views) {
        this.expected_views = expected_views;
    }

    public Date getValid_to() {
        return valid_to;
    }

    public void setValid_to(Date valid_to) {
        this.valid_to = valid_to;
    }

    public Date getValid_from() {
        return valid_from;
    }

    public void setValid_from(Date valid_from) {
        this.valid_from = valid_from;
    }

    public boolean isCan_track_data() {
        return can_track_data;
    }

    public void setCan_track_data(boolean can_track_data) {
        this.can_track_data = can_track_data;
    }

    public int getParticipant_treatment() {
        return participant_treatment;
    }

    public void setParticipant_treatment(int participant_treatment) {
        this.participant_treatment = participant_treatment;
    }

    /**
     * No file descriptors are packed, so the contents flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(formid);
        parcel.writeString(name);
        parcel.writeString(type);
        parcel.writeInt(id);
        // Each page is written through its own writeToParcel, so Pages must keep its own read and
        // write order in step as well.
        parcel.writeTypedList(pages);
        parcel.writeString(description);
        parcel.writeString(node_type);
        parcel.writeString(compensation);
        parcel.writeString(estimated_time);
        parcel.writeString(airtime_compensation);
        parcel.writeString(cash_compensation);
        parcel.writeByte((byte) (complete ? 1 : 0));
        parcel.writeInt(no_of_views);
        parcel.writeInt(expected_views);
        parcel.writeByte((byte) (can_track_data ? 1 : 0));
        parcel.writeInt(participant_treatment);
    }
}
