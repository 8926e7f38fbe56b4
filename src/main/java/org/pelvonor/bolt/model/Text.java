/*
 * Describes one text item of a form page or question: ids, optional start and end times, scroll
 * settings, and page and question ids. Gson maps it from the named JSON keys, and @Expose includes
 * every field when Gson is set to serialize only exposed fields. As a Parcelable, writeToParcel
 * and the Parcel constructor both walk id, formid, start and end time, the scroll flag, the offset
 * and pageid in that order. qstn_id is outside that sequence and is 0 on a rebuilt copy.
 */
package org.pelvonor.bolt.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Text implements Parcelable {
    @SerializedName("id")
    @Expose
    int id = 0;

    @SerializedName("formid")
    @Expose
    int formid = 0;

    /**
     * Null until set; both times are kept as strings, not parsed, and a null value passes through
     * a parcel as null.
     */
    @SerializedName("start_time")
    @Expose
    String startTime = null;

    @SerializedName("end_time")
    @Expose
    String endTime = null;

    /**
     * The field is a primitive boolean, but its getter and setter use Boolean, so passing null to
     * setIsscrollable throws a NullPointerException while unboxing.
     */
    @SerializedName("is_scrollable")
    @Expose
    boolean isscrollable = false;

    @SerializedName("scrolloffset")
    @Expose
    float scrolloffset = 0;

    @SerializedName("pageid")
    @Expose
    int pageid = 0;

    @SerializedName("qstn_id")
    @Expose
    int qstn_id = 0;

    public Text() {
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

    public Boolean getIsscrollable() {
        return isscrollable;
    }

    public void setIsscrollable(Boolean isscrollable) {
        this.isscrollable = isscrollable;
    }

    public float getScrolloffset() {
        return scrolloffset;
    }

    public void setScrolloffset(float scrolloffset) {
        this.scrolloffset = scrolloffset;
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

    /**
     * Reads two ints, two strings, a byte, a float and an int, the order writeToParcel writes
     * them.
     */
    protected Text(Parcel in) {
        id = in.readInt();
        formid = in.readInt();
        startTime = in.readString();
        endTime = in.readString();
        // 1 stands for true, anything else for false
        isscrollable = in.readByte() == 1;
        scrolloffset = in.readFloat();
        pageid = in.readInt();
    }

    public static final Creator<Text> CREATOR = new Creator<Text>() {
        @Override
        public Text createFromParcel(Parcel in) {
            return new Text(in);
        }

        @Override
        public Text[] newArray(int size) {
            return new Text[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(formid);
        parcel.writeString(startTime);
        parcel.writeString(endTime);
        // true is written as 1 and false as 0, matching the constructor's test for 1.
        parcel.writeByte((byte) (isscrollable ? 1 : 0));
        parcel.writeFloat(scrolloffset);
        parcel.writeInt(pageid);
    }
}
