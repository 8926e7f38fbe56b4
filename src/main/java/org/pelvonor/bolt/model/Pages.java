/*
 * Parcelable page of a form holding an id, a name and its ordered sections. Each section is itself
 * Parcelable, so a whole page tree can be passed between Android components in one parcel.
 */
package org.pelvonor.bolt.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of a form, read from the server's JSON and handed to the survey page as Gson JSON.
 */
public class Pages implements Parcelable {
    int id;
    String name;
    List<Sections> sections;

    public Pages() {
    }

    /**
     * Reads in the exact order writeToParcel writes: id, name, then sections. Changing one order
     * without the other corrupts every value read after the change.
     */
    protected Pages(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // Sections.CREATOR rebuilds each element; a null list written by writeTypedList comes back
        // as null.
        sections = in.createTypedArrayList(Sections.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeTypedList(sections);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR field by name when it rebuilds a Pages or an array of them
     * from a Parcel.
     */
    public static final Creator<Pages> CREATOR = new Creator<Pages>() {
        @Override
        public Pages createFromParcel(Parcel in) {
            return new Pages(in);
        }

        @Override
        public Pages[] newArray(int size) {
            return new Pages[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Sections> getSections() {
        return sections;
    }

    public void setSections(List<Sections> sections) {
        this.sections = sections;
    }
}
