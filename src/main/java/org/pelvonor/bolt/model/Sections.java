/*
 * Parcelable group of questions with an id and a name. It sits inside Pages.sections and carries
 * its own Questions list, so parceling a page recurses through its sections into their questions.
 */
package org.pelvonor.bolt.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A named group of questions on a page.
 */
public class Sections implements Parcelable {
    /**
     * Written to and read from the parcel, but it has no getter or setter in this class.
     */
    int id;
    String name;
    List<Questions> questions;

    public Sections() {
    }

    /**
     * Field order matches writeToParcel: id, name, then questions; a mismatch misreads every value
     * after it.
     */
    protected Sections(Parcel in) {
        id = in.readInt();
        name = in.readString();
        questions = in.createTypedArrayList(Questions.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeTypedList(questions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Sections> CREATOR = new Creator<Sections>() {
        @Override
        public Sections createFromParcel(Parcel in) {
            return new Sections(in);
        }

        @Override
        public Sections[] newArray(int size) {
            return new Sections[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Questions> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Questions> questions) {
        this.questions = questions;
    }
}
