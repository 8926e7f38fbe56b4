/*
 * Holds one survey question as read from JSON with Gson and passed between Android components as a
 * Parcelable. SerializedName maps the JSON keys default, widget, q_options, show_if and uploads
 * onto the fields. writeToParcel and the Parcel constructor must handle the fields in the same
 * order and with matching types, because a Parcel carries values by position, not by name.
 * treatment travels through the parcel but has no getter or setter here.
 */
package org.pelvonor.bolt.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Questions implements  Parcelable {
    /**
     * These initial values (id 0, empty text and description, treatment -1, empty widget) are
     * replaced by whatever the parcel or JSON supplies.
     */
    int id = 0;
    String text = "";
    String description = "";
    int treatment = -1;
    boolean is_visible;
    String error_message;
    boolean is_mandatory;
    String column_match;
    /**
     * The JSON key default is a Java keyword, so the value is stored in a field called defaults.
     */
    @SerializedName("default")
    String defaults;
    boolean is_enabled;
    boolean has_skip;
    int field_length;
    String validation_rule;
    boolean is_unique;
    /**
     * Carried through the parcel with writeStringArray and createStringArray, so a null array
     * comes back as null.
     */
    String[] is_unique_with;
    int order;
    @SerializedName("widget")
    String widget = "";
    @SerializedName("q_options")
    List<Options> options;
    @SerializedName("show_if")
    List<ShowIf> show_if;
    @SerializedName("uploads")
    List<Uploads> uploads;
    boolean show_description;

    /**
     * Reads must follow writeToParcel step by step. show_description comes before show_if and
     * treatment is read last. If one read is moved or its type changed, every value after it is
     * read from the wrong position.
     */
    protected Questions(Parcel in) {
        id = in.readInt();
        text = in.readString();
        description = in.readString();
        // Booleans travel as one byte; any non-zero byte reads back as true.
        is_visible = in.readByte() != 0;
        error_message = in.readString();
        is_mandatory = in.readByte() != 0;
        column_match = in.readString();
        defaults = in.readString();
        is_enabled = in.readByte() != 0;
        has_skip = in.readByte() != 0;
        field_length = in.readInt();
        validation_rule = in.readString();
        is_unique = in.readByte() != 0;
        is_unique_with = in.createStringArray();
        order = in.readInt();
        widget = in.readString();
        // Each nested list is rebuilt through its element type's CREATOR; a list written as null
        // comes back as null.
        options = in.createTypedArrayList(Options.CREATOR);
        uploads = in.createTypedArrayList(Uploads.CREATOR);
        show_description = in.readByte() != 0;
        show_if = in.createTypedArrayList(ShowIf.CREATOR);
        treatment = in.readInt();
    }

    public boolean isShow_description() {
        return show_description;
    }

    public void setShow_description(boolean show_description) {
        this.show_description = show_description;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isIs_visible() {
        return is_visible;
    }

    public void setIs_visible(boolean is_visible) {
        this.is_visible = is_visible;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public boolean isIs_mandatory() {
        return is_mandatory;
    }

    public void setIs_mandatory(boolean is_mandatory) {
        this.is_mandatory = is_mandatory;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getColumn_match() {
        return column_match;
    }

    public void setColumn_match(String column_match) {
        this.column_match = column_match;
    }

    public String getDefaults() {
        return defaults;
    }

    public void setDefaults(String defaults) {
        this.defaults = defaults;
    }

    public boolean isIs_enabled() {
        return is_enabled;
    }

    public void setIs_enabled(boolean is_enabled) {
        this.is_enabled = is_enabled;
    }

    public boolean isHas_skip() {
        return has_skip;
    }

    public void setHas_skip(boolean has_skip) {
        this.has_skip = has_skip;
    }

    public int getField_length() {
        return field_length;
    }

    public void setField_length(int field_length) {
        this.field_length = field_length;
    }

    public String getValidation_rule() {
        return validation_rule;
    }

    public void setValidation_rule(String validation_rule) {
        this.validation_rule = validation_rule;
    }

    public boolean isIs_unique() {
        return is_unique;
    }

    public void setIs_unique(boolean is_unique) {
        this.is_unique = is_unique;
    }

    public String[] getIs_unique_with() {
        return is_unique_with;
    }

    public void setIs_unique_with(String[] is_unique_with) {
        this.is_unique_with = is_unique_with;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getWidget() {
        return widget;
    }

    public void setWidget(String widget) {
        this.widget = widget;
    }

    public List<Options> getOptions() {
        return options;
    }

    public void setOptions(List<Options> options) {
        this.options = options;
    }

    public List<Uploads> getUploads() {
        return uploads;
    }

    public void setUploads(List<Uploads> uploads) {
        this.uploads = uploads;
    }

    public List<ShowIf> getShow_if() {
        return show_if;
    }

    public void setShow_if(List<ShowIf> show_if) {
        this.show_if = show_if;
    }

    @Override
    public int describeContents() {
        // 0 because the object carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(text);
        parcel.writeString(description);
        parcel.writeByte((byte) (is_visible ? 1 : 0));
        parcel.writeString(error_message);
        parcel.writeByte((byte) (is_mandatory ? 1 : 0));
        parcel.writeString(column_match);
        parcel.writeString(defaults);
        parcel.writeByte((byte) (is_enabled ? 1 : 0));
        parcel.writeByte((byte) (has_skip ? 1 : 0));
        parcel.writeInt(field_length);
        parcel.writeString(validation_rule);
        parcel.writeByte((byte) (is_unique ? 1 : 0));
        // Writes the array length before its strings, which createStringArray on the reading side
        // depends on.
        parcel.writeStringArray(is_unique_with);
        parcel.writeInt(order);
        parcel.writeString(widget);
        parcel.writeTypedList(options);
        parcel.writeTypedList(uploads);
        parcel.writeByte((byte) (show_description ? 1 : 0));
        parcel.writeTypedList(show_if);
        parcel.writeInt(treatment);
    }

    /**
     * Parcelable needs this static field to rebuild instances. createFromParcel hands the parcel
     * to the constructor above, and newArray only allocates an empty array of the requested size.
     */
    public static final Creator<Questions> CREATOR = new Creator<Questions>() {
        @Override
        public Questions createFromParcel(Parcel in) {
            return new Questions(in);
        }

        @Override
        public Questions[] newArray(int size) {
            return new Questions[size];
        }
    };
}
