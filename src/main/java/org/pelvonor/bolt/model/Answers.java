/*
 * Holds one form record both as a Room row and as a Parcelable. The DAO fills it through the
 * no-argument constructor and setters, and turns questionAnswers and errors into text with
 * converters. The parcel constructor must read fields in exactly the order writeToParcel writes
 * them, since the parcel carries no field names.
 */
package org.pelvonor.bolt.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One locally stored form record (row of the answers table). It travels to the edit screens as the
 * "AnswerData" extra.
 */
@Entity(tableName = "answers")
public class Answers implements Parcelable {

    /**
     * 0 until stored; the insert then lets SQLite assign the key.
     */
    @PrimaryKey(autoGenerate = true)
    int ans_id;

    /**
     * Stored in the answers column as a single text value, which the DAO produces with
     * AnswersConverter.
     */
    @ColumnInfo(name = "answers")
    List<QuestionAnswers> questionAnswers;

    /**
     * The names and contact start as empty strings, but rows read back with NULL columns set them
     * to null, so readers have to handle both.
     */
    String first_name = "";
    String last_name = "";
    String contact = "";
    int form_id;
    /**
     * Stored as 1 or 0; the DAO's counts and fetches filter records on this value.
     */
    boolean upload_status = false;
    /**
     * Kept as a JSONArray in memory and as text in the table and in the parcel; it stays null
     * while no errors are stored.
     */
    JSONArray errors;
    String errormessage;

    public Answers() {
    }

    public Answers(List<QuestionAnswers> answers, String contact, String first_name, String last_name, int form_id, boolean upload_status) {
        this.questionAnswers = answers;
        this.contact = contact;
        this.first_name = first_name;
        this.last_name = last_name;
        this.form_id = form_id;
        this.upload_status = upload_status;
    }

    /**
     * Reads back exactly what writeToParcel writes; the errors travel as their JSON text.
     */
    protected Answers(Parcel in) {
        ans_id = in.readInt();
        // Reads the list back in the order writeTypedList wrote it; a list written as null comes
        // back as null.
        questionAnswers = in.createTypedArrayList(QuestionAnswers.CREATOR);
        first_name = in.readString();
        last_name = in.readString();
        contact = in.readString();
        form_id = in.readInt();
        upload_status = in.readByte() != 0;
        // Error text that fails to parse becomes null instead of failing the whole parcel read; a
        // null string leaves errors at its default, also null.
        String errorText = in.readString();
        if (errorText != null) {
            try {
                errors = new JSONArray(errorText);
            } catch (JSONException e) {
                errors = null;
            }
        }
        errormessage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ans_id);
        dest.writeTypedList(questionAnswers);
        dest.writeString(first_name);
        dest.writeString(last_name);
        dest.writeString(contact);
        dest.writeInt(form_id);
        dest.writeByte((byte) (upload_status ? 1 : 0));
        // JSONArray is not Parcelable, so its text is written here and parsed again in the Parcel
        // constructor.
        dest.writeString(errors == null ? null : errors.toString());
        dest.writeString(errormessage);
    }

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors, so no content flags are reported.
        return 0;
    }

    public static final Creator<Answers> CREATOR = new Creator<Answers>() {
        @Override
        public Answers createFromParcel(Parcel in) {
            return new Answers(in);
        }

        @Override
        public Answers[] newArray(int size) {
            return new Answers[size];
        }
    };

    public int getAns_id() {
        return ans_id;
    }

    public void setAns_id(int ans_id) {
        this.ans_id = ans_id;
    }

    /**
     * The edit screens cast this list to ArrayList; rows read back through Gson and the parcel
     * both give one.
     */
    public List<QuestionAnswers> getQuestionAnswers() {
        return questionAnswers;
    }

    public void setQuestionAnswers(List<QuestionAnswers> questionAnswers) {
        this.questionAnswers = questionAnswers;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public int getForm_id() {
        return form_id;
    }

    public void setForm_id(int form_id) {
        this.form_id = form_id;
    }

    public boolean isUpload_status() {
        return upload_status;
    }

    public void setUpload_status(boolean upload_status) {
        this.upload_status = upload_status;
    }

    public JSONArray getErrors() {
        return errors;
    }

    public void setErrors(JSONArray errors) {
        this.errors = errors;
    }

    public String getErrormessage() {
        return errormessage;
    }

    public void setErrormessage(String errormessage) {
        this.errormessage = errormessage;
    }
}
