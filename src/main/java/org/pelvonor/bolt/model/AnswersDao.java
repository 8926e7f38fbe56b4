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
 * Room access to the answers table. Every update and delete that targets one survey instance
 * matches on form_id together with survey_local_id.
 */
@Dao
public interface AnswersDao {

    /**
     * REPLACE deletes any row whose key conflicts and then inserts this one. The returned long is
     * the rowid of the inserted row.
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
     * Newest rows come first, by descending id.
     */
    @Query("select * from answers where upload_status = :upload_status order by id desc")
    List<Answers> fetchAnswers(boolean upload_status);

    @Query("UPDATE answers SET upload_status=:status WHERE form_id=:form_id and survey_local_id=:survey_local_id")
    void updateAnswers(boolean status, int form_id, int survey_local_id);

    /**
     * The list parameter is stored through the database's type converter for
     * List<QuestionAnswers>.
     */
    @Query("UPDATE answers SET question_answer =:questionAnswers,start_time=:startTime,end_time=:endTime,email=:name,upload_status=:upload_status WHERE form_id=:form_id and survey_local_id=:survey_local_id ")
    void updateEditedAnswers(String startTime, String endTime, String name, List<QuestionAnswers> questionAnswers, boolean upload_status, int form_id, int survey_local_id);

    @Query("UPDATE answers SET errors = :errors, errormessage = :error_message WHERE form_id=:form_id and survey_local_id=:survey_local_id")
    void updateAnswersWithErrors(JSONArray errors, int form_id, int survey_local_id, String error_message);

    @Query("select count(*) from answers where upload_status = :upload_no ")
    int getSurveyCountByID(int upload_no, boolean flag);

    @Query("select count(*) from answers  where upload_status = :status")
    int getAnswersCountByStatus(boolean status);

    @Query("select count(*) from answers ")
    int getAnswersCount();

    @Query("select form_id from answers where upload_status = 1 and form_id = :survey_id and survey_local_id = :local_id")
    int getAnswersByID(int survey_id,int local_id);

    /**
     * Returns only the rows that have had errors stored by updateAnswersWithErrors.
     */
    @Query("select * from answers where errors IS NOT NULL")
    List<Answers> loadAnswersWithErrors();

    @Query("select * from answers order by id desc")
    List<Answers> loadAllAnswers();

    @Query("select distinct form_id, survey_local_id, campaign_id, concat(form_id || survey_local_id || campaign_id) as form_local_camp_id from answers order by form_id asc")
    List<SurveyIDs> getDistinctSurveys();

    @Query("DELETE FROM answers WHERE form_id=:form_id and survey_local_id=:survey_local_id")
    public void deleteAnswersByID(int form_id,  int survey_local_id);

    /**
     * Room re-runs this count and emits a new value whenever the answers table changes.
     */
    @Query("SELECT COUNT(*) FROM answers")
    LiveData<Integer> getAnswerNumberOfRows();
}
