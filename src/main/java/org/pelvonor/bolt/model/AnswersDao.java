/*
 * Declares the Room queries for the answers table. It inserts with replace on conflict and deletes
 * rows. It loads rows by form id, by upload status, by error presence or all at once. It counts
 * rows and updates upload status, edited contact fields or error details. getAnswerNumberOfRows
 * returns a LiveData count that Room re-runs after writes to the table. Every other method returns
 * its result directly to the caller.
 */
package org.pelvonor.bolt.model;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import org.json.JSONArray;

/**
 * Room access to the answers table. Every update and delete that targets one record matches on
 * its ans_id together with its form_id.
 */
@Dao
public interface AnswersDao {

    /**
     * With REPLACE, inserting a record whose primary key already exists overwrites that row. The
     * returned long is the SQLite row id of the inserted row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertAnswers(Answers answers);
    @Delete
    void deleteAnswers(Answers answers);

    @Query("DELETE FROM answers")
    void deleteAll();


    @Query("SELECT * from answers where form_id = :form_id")
    List<Answers> loadAnswersById(final int form_id);

    /**
     * Results come back highest ans_id first.
     */
    @Query("select * from answers where upload_status = :upload_status order by ans_id desc")
    List<Answers> fetchAnswers(boolean upload_status);

    @Query("UPDATE answers SET upload_status=:status WHERE ans_id=:local_id and form_id=:form_id")
    void updateAnswers(boolean status, int local_id, int form_id);

    /**
     * Rewrites name, contact, the answer list and upload status in one statement. The answer list
     * is stored through the type converter the database registers for List<QuestionAnswers>.
     */
    @Query("UPDATE answers SET first_name=:first_name,last_name=:last_name,contact=:contact,answers =:questionAnswers,upload_status=:upload_status WHERE ans_id=:local_id and form_id=:form_id ")
    void updateEditedAnswers(String first_name, String last_name, String contact, List<QuestionAnswers> questionAnswers, boolean upload_status, int local_id, int form_id);

    @Query("UPDATE answers SET errors = :errors, errormessage = :error_message WHERE ans_id=:local_id and form_id=:form_id")
    void updateAnswersWithErrors(JSONArray errors, int local_id, int form_id, String error_message);

    /**
     * Counts one form's rows with one status value, e.g. form 7 with false counts only form 7's
     * rows whose upload_status is false.
     */
    @Query("select count(*) from answers where form_id = :id and upload_status = :status")
    int getSurveyCountByID(int id, boolean status);

    @Query("select count(*) from answers  where upload_status = :status")
    int getAnswersCountByStatus(boolean status);

    @Query("select count(*) from answers ")
    int getAnswersCount();

    @Query("select * from answers where ans_id = :local_id and form_id = :survey_id")
    int getAnswersByID(int local_id,int survey_id);

    /**
     * Returns rows whose errors column holds any value, such as those set by
     * updateAnswersWithErrors.
     */
    @Query("select * from answers where errors IS NOT NULL")
    List<Answers> loadAnswersWithErrors();

    @Query("select * from answers order by ans_id desc")
    List<Answers> loadAllAnswers();

    /**
     * Each form id appears once, wrapped in a SurveyIDs object.
     */
    @Query("SELECT DISTINCT form_id FROM answers")
    List<SurveyIDs> getDistinctSurveys();

    @Query("DELETE FROM answers WHERE ans_id=:local_id and form_id=:form_id")
    public void deleteAnswersByID(int local_id,  int form_id);

    /**
     * Room re-runs this count and emits it to active observers after each write to answers.
     */
    @Query("SELECT COUNT(*) FROM answers")
    LiveData<Integer> getAnswerNumberOfRows();
}
