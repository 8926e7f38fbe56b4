/*
 * Parcelable holder for one answer: the question id, the answer text, the column it maps to and
 * the question type, all kept as strings. The parcel constructor and writeToParcel must keep the
 * same field order so an answer survives being passed between components. Every field has a getter
 * and a setter, so the object can be built empty and filled field by field.
 */
package org.pelvonor.bolt.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One answer as the survey page reports it. The field names are the JSON keys the page sends
 * (q_id, question_answer, column_match, type) and the keys AnswersConverter stores.
 */
public class QuestionAnswers implements Parcelable {
    String q_id;
    String question_answer;
    String column_match;
    String type;

    public QuestionAnswers() {
    }

    /**
     * Order must match writeToParcel: q_id, question_answer, column_match, type. Null strings come
     * back as null.
     */
    protected QuestionAnswers(Parcel in) {
        q_id = in.readString();
        question_answer = in.readString();
        column_match = in.readString();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(q_id);
        dest.writeString(question_answer);
        dest.writeString(column_match);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<QuestionAnswers> CREATOR = new Creator<QuestionAnswers>() {
        @Override
        public QuestionAnswers createFromParcel(Parcel in) {
            return new QuestionAnswers(in);
        }

        @Override
        public QuestionAnswers[] newArray(int size) {
            return new QuestionAnswers[size];
        }
    };

    public String getQ_id() {
        return q_id;
    }

    public void setQ_id(String q_id) {
        this.q_id = q_id;
    }

    public String getQuestion_answer() {
        return question_answer;
    }

    public void setQuestion_answer(String question_answer) {
        this.question_answer = question_answer;
    }

    public String getColumn_match() {
        return column_match;
    }

    public void setColumn_match(String column_match) {
        this.column_match = column_match;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
