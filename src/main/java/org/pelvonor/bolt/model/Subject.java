/*
 * Holds one subject's profile as a Room row in the subject table. It can also travel between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel form a pair that
 * must read and write the same fields in the same order. The option lists cross the Parcel as JSON
 * text and are turned back into arrays by readJSONArray. The remaining members are plain field
 * getters and setters.
 */
package org.pelvonor.bolt.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A study participant: the identify reply's subject and the locally kept profile (row of the
 * subject table). The *_options lists are kept only in the database (JsonArrayConverter); they
 * are transient for Gson, which cannot read a JSON array into an org.json.JSONArray.
 */
@Entity(tableName = "subject", indices = {@Index(value = {"id", "subjectid"}, unique = true)})
public class Subject implements Parcelable {
    // Zero means not yet stored. With autoGenerate, Room assigns the row id on insert when the
    // value is 0.
    @PrimaryKey(autoGenerate = true)
    int id;
    String first_name;
    String last_name;
    String contact;
    String country;
    String county;
    String constituency;
    String ward;
    String village;
    String recruitment_start;
    String recruitment_end;
    String subject_photo;
    String survey;
    String universe;
    // A string identifier separate from the local numeric id. The class-level unique index is
    // declared over it together with id.
    String subjectid;
    String date_of_birth;
    String gender;
    String education;
    String self_employed;
    String incomestream;
    String marital;
    String native_language;
    String religion;
    String occupation;
    // These option lists keep the same field order in both Parcel methods as the plain strings
    // above them. Null is allowed and survives the round trip as null.
    transient JSONArray gender_options;
    transient JSONArray education_options;
    transient JSONArray self_employed_options;
    transient JSONArray incomestream_options;
    transient JSONArray marital_options;
    transient JSONArray native_language_options;
    transient JSONArray religion_options;
    transient JSONArray occupation_options;

    // The public no-argument constructor lets Room and Gson build an empty instance and fill its
    // fields afterwards.
    public Subject() {
    }

    /**
     * Reads back exactly what writeToParcel writes; the option lists travel as their JSON text.
     */
    protected Subject(Parcel in) {
        // Order is fixed: the int id first, then 23 strings from first_name to occupation, then
        // the 8 option lists. Any new field must be added at the same position here and in
        // writeToParcel, or every later value shifts into the wrong field.
        id = in.readInt();
        first_name = in.readString();
        last_name = in.readString();
        contact = in.readString();
        country = in.readString();
        county = in.readString();
        constituency = in.readString();
        ward = in.readString();
        village = in.readString();
        recruitment_start = in.readString();
        recruitment_end = in.readString();
        subject_photo = in.readString();
        survey = in.readString();
        universe = in.readString();
        subjectid = in.readString();
        date_of_birth = in.readString();
        gender = in.readString();
        education = in.readString();
        self_employed = in.readString();
        incomestream = in.readString();
        marital = in.readString();
        native_language = in.readString();
        religion = in.readString();
        occupation = in.readString();
        // Each call consumes exactly one string from the Parcel. A null string or unparseable text
        // gives a null list, so one bad entry does not stop the remaining lists from being read.
        gender_options = readJSONArray(in);
        education_options = readJSONArray(in);
        self_employed_options = readJSONArray(in);
        incomestream_options = readJSONArray(in);
        marital_options = readJSONArray(in);
        native_language_options = readJSONArray(in);
        religion_options = readJSONArray(in);
        occupation_options = readJSONArray(in);
    }

    // The flags are ignored. Every field is written the same way regardless of how the Parcel is
    // used.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(first_name);
        dest.writeString(last_name);
        dest.writeString(contact);
        dest.writeString(country);
        dest.writeString(county);
        dest.writeString(constituency);
        dest.writeString(ward);
        dest.writeString(village);
        dest.writeString(recruitment_start);
        dest.writeString(recruitment_end);
        dest.writeString(subject_photo);
        dest.writeString(survey);
        dest.writeString(universe);
        dest.writeString(subjectid);
        dest.writeString(date_of_birth);
        dest.writeString(gender);
        dest.writeString(education);
        dest.writeString(self_employed);
        dest.writeString(incomestream);
        dest.writeString(marital);
        dest.writeString(native_language);
        dest.writeString(religion);
        dest.writeString(occupation);
        // A null list is written as a null string, which readJSONArray turns back into null. A
        // list is written as its compact JSON text, for example ["a","b"], which parses back to a
        // two-element array.
        dest.writeString(gender_options == null ? null : gender_options.toString());
        dest.writeString(education_options == null ? null : education_options.toString());
        dest.writeString(self_employed_options == null ? null : self_employed_options.toString());
        dest.writeString(incomestream_options == null ? null : incomestream_options.toString());
        dest.writeString(marital_options == null ? null : marital_options.toString());
        dest.writeString(native_language_options == null ? null : native_language_options.toString());
        dest.writeString(religion_options == null ? null : religion_options.toString());
        dest.writeString(occupation_options == null ? null : occupation_options.toString());
    }

    // Returns null both when the stored string is null and when JSONArray cannot parse it. Callers
    // therefore cannot tell a missing list from a malformed one.
    private static JSONArray readJSONArray(Parcel in) {
        String text = in.readString();
        if (text == null) {
            return null;
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }

    // Returns 0 because the Parcel holds only an int and strings, with no file descriptors.
    @Override
    public int describeContents() {
        return 0;
    }

    // Android uses this field to rebuild instances. createFromParcel delegates to the protected
    // constructor. newArray returns an array of the requested size whose slots are all null.
    public static final Creator<Subject> CREATOR = new Creator<Subject>() {
        @Override
        public Subject createFromParcel(Parcel in) {
            return new Subject(in);
        }

        @Override
        public Subject[] newArray(int size) {
            return new Subject[size];
        }
    };

    // Before the row is inserted, this returns 0 unless setId was called.
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getConstituency() {
        return constituency;
    }

    public void setConstituency(String constituency) {
        this.constituency = constituency;
    }

    public String getWard() {
        return ward;
    }

    public void setWard(String ward) {
        this.ward = ward;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public String getRecruitment_start() {
        return recruitment_start;
    }

    public void setRecruitment_start(String recruitment_start) {
        this.recruitment_start = recruitment_start;
    }

    public String getRecruitment_end() {
        return recruitment_end;
    }

    public void setRecruitment_end(String recruitment_end) {
        this.recruitment_end = recruitment_end;
    }

    public String getSubject_photo() {
        return subject_photo;
    }

    public void setSubject_photo(String subject_photo) {
        this.subject_photo = subject_photo;
    }

    public String getSurvey() {
        return survey;
    }

    public void setSurvey(String survey) {
        this.survey = survey;
    }

    public String getUniverse() {
        return universe;
    }

    public void setUniverse(String universe) {
        this.universe = universe;
    }

    public String getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(String subjectid) {
        this.subjectid = subjectid;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getSelf_employed() {
        return self_employed;
    }

    public void setSelf_employed(String self_employed) {
        this.self_employed = self_employed;
    }

    public String getIncomestream() {
        return incomestream;
    }

    public void setIncomestream(String incomestream) {
        this.incomestream = incomestream;
    }

    public String getMarital() {
        return marital;
    }

    public void setMarital(String marital) {
        this.marital = marital;
    }

    public String getNative_language() {
        return native_language;
    }

    public void setNative_language(String native_language) {
        this.native_language = native_language;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    // Returns the stored array itself, not a copy. Changes the caller makes to it change this
    // subject's list too.
    public JSONArray getGender_options() {
        return gender_options;
    }

    // Stores the caller's array as given, without copying. Later changes made through that
    // reference show up here.
    public void setGender_options(JSONArray gender_options) {
        this.gender_options = gender_options;
    }

    public JSONArray getEducation_options() {
        return education_options;
    }

    public void setEducation_options(JSONArray education_options) {
        this.education_options = education_options;
    }

    public JSONArray getSelf_employed_options() {
        return self_employed_options;
    }

    public void setSelf_employed_options(JSONArray self_employed_options) {
        this.self_employed_options = self_employed_options;
    }

    public JSONArray getIncomestream_options() {
        return incomestream_options;
    }

    public void setIncomestream_options(JSONArray incomestream_options) {
        this.incomestream_options = incomestream_options;
    }

    public JSONArray getMarital_options() {
        return marital_options;
    }

    public void setMarital_options(JSONArray marital_options) {
        this.marital_options = marital_options;
    }

    public JSONArray getNative_language_options() {
        return native_language_options;
    }

    public void setNative_language_options(JSONArray native_language_options) {
        this.native_language_options = native_language_options;
    }

    public JSONArray getReligion_options() {
        return religion_options;
    }

    public void setReligion_options(JSONArray religion_options) {
        this.religion_options = religion_options;
    }

    public JSONArray getOccupation_options() {
        return occupation_options;
    }

    public void setOccupation_options(JSONArray occupation_options) {
        this.occupation_options = occupation_options;
    }
}
