/*
 * Models one set of campaign ad answers in three ways: as a Room row in campaignAdAnswers, as a
 * Gson-serializable object, and as a Parcelable passed between Android components. The
 * QuestionAnswers list and the JSONArray errors are not plain SQLite types, so storing them relies
 * on type converters registered on the database. Parcel writing and reading share one field order:
 * ans_id, answers, form_id, upload flag and error message. errors is not in that order, so a copy
 * rebuilt from a Parcel has null errors.
 */
package org.pelvonor.bolt.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONArray;

@Entity(tableName = "campaignAdAnswers")
public class CampaignAdAnswers implements Parcelable {

    /**
     * autoGenerate lets SQLite assign the key when the row is inserted with 0. The column is named
     * id, while the Java field is ans_id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    int ans_id;

    /**
     * Stored in the questionAnswers column but read and written in JSON under the key answers.
     */
    @Expose
    @SerializedName("answers")
    @ColumnInfo(name = "questionAnswers")
    private List<QuestionAnswers> questionAnswers = null;

    @ColumnInfo(name = "form_id")
    @Expose
    @SerializedName("form_id")
    private int form_id;

    @ColumnInfo(name = "upload_status")
    @Expose
    @SerializedName("upload_status")
    private boolean upload_status = false;

    @ColumnInfo(name = "errors")
    @Expose
    @SerializedName("errors")
    private JSONArray errors;

    /**
     * The column name error_message differs from the JSON key errormessage.
     */
    @ColumnInfo(name = "error_message")
    @Expose
    @SerializedName("errormessage")
    private String errormessage;

    public int getAns_id() {
        return ans_id;
    }

    public void setAns_id(int ans_id) {
        this.ans_id = ans_id;
    }

    public List<QuestionAnswers> getQuestionAnswers() {
        return questionAnswers;
    }

    public void setQuestionAnswers(List<QuestionAnswers> questionAnswers) {
        this.questionAnswers = questionAnswers;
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

    public CampaignAdAnswers() {
        super();
    }

    /**
     * Leaves ans_id at 0 so that an insert gets a generated key, and leaves errors and
     * errormessage null.
     */
    public CampaignAdAnswers(List<QuestionAnswers> questionAnswers, int formID, boolean upload_status) {
        super();
        this.questionAnswers = questionAnswers;
        this.form_id = formID;
        this.upload_status = upload_status;
    }

    /**
     * Sets every persisted field, including the key, so passing an existing id and inserting with
     * replace overwrites that row.
     */
    public CampaignAdAnswers(int ans_id, List<QuestionAnswers> questionAnswers, int form_id, boolean upload_status, JSONArray errors, String errormessage) {
        this.ans_id = ans_id;
        this.questionAnswers = questionAnswers;
        this.form_id = form_id;
        this.upload_status = upload_status;
        this.errors = errors;
        this.errormessage = errormessage;
    }

    /**
     * Reads must follow the exact order of writeToParcel. Any mismatch would shift every later
     * field.
     */
    protected CampaignAdAnswers(Parcel in) {
        ans_id = in.readInt();
        questionAnswers = in.createTypedArrayList(QuestionAnswers.CREATOR);
        form_id = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false.
        upload_status = in.readByte() != 0;
        errormessage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ans_id);
        // QuestionAnswers must be Parcelable for writeTypedList. A null list is written as a null
        // marker and read back as null by createTypedArrayList.
        dest.writeTypedList(questionAnswers);
        dest.writeInt(form_id);
        dest.writeByte((byte) (upload_status ? 1 : 0));
        dest.writeString(errormessage);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<CampaignAdAnswers> CREATOR = new Creator<CampaignAdAnswers>() {
        @Override
        public CampaignAdAnswers createFromParcel(Parcel in) {
            return new CampaignAdAnswers(in);
        }

        @Override
        public CampaignAdAnswers[] newArray(int size) {
            return new CampaignAdAnswers[size];
        }
    };
}
