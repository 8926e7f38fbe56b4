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
 * Room access to campaignAdAnswers. The queries follow the same shapes as AnswersDao.
 */
@Dao
    public interface CampaignAdAnswersDao {

        /**
         * REPLACE overwrites any row with the same id. The returned long is the rowid.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        long insertAnswers(CampaignAdAnswers campaignAdAnswers);
        @Delete
        void deleteAnswers(CampaignAdAnswers campaignAdAnswers);

        @Query("DELETE FROM campaignAdAnswers")
        void deleteAll();


        @Query("SELECT * from campaignAdAnswers where form_id = :form_id")
        List<CampaignAdAnswers> loadAnswersById(final int form_id);

        /**
         * Newest rows come first, by descending id.
         */
        @Query("select * from campaignAdAnswers where upload_status = :upload_status order by id desc")
        List<CampaignAdAnswers> fetchAnswers(boolean upload_status);

        @Query("UPDATE campaignAdAnswers SET upload_status=:status WHERE form_id=:form_id and survey_local_id=:survey_local_id")
        void updateAnswers(boolean status, int form_id, int survey_local_id);

        /**
         * This matches on form_id only, so every row of that form gets the new list and upload
         * status.
         */
        @Query("UPDATE campaignAdAnswers SET questionAnswers =:questionAnswers, upload_status=:upload_status WHERE form_id=:form_id ")
        void updateEditedAnswers( List<QuestionAnswers> questionAnswers, boolean upload_status, int form_id, int surveyLocalId);

        @Query("UPDATE campaignAdAnswers SET errors = :errors, error_message = :error_message WHERE form_id=:form_id and survey_local_id=:survey_local_id")
        void updateAnswersWithErrors(JSONArray errors, int form_id, int survey_local_id, String error_message);

        @Query("select count(*) from campaignAdAnswers where upload_status = :status ")
        int getAnswersCountByStatus(boolean status);

        @Query("select count(*) from campaignAdAnswers")
        int getAnswersCount();

        /**
         * Returns the primary key of the uploaded row for this form and local survey id.
         */
        @Query("select id from campaignAdAnswers where upload_status = 1 and form_id = :survey_id and survey_local_id = :local_id")
        int getAnswersByID(int survey_id,int local_id);

        @Query("select * from campaignAdAnswers where errors IS NOT NULL")
        List<CampaignAdAnswers> loadAnswersWithErrors();

        @Query("select * from campaignAdAnswers order by id desc")
        List<CampaignAdAnswers> loadAllAnswers();

        @Query("select distinct form_id, survey_local_id, campaign_id, concat(form_id || survey_local_id || campaign_id) as form_local_camp_id from campaignAdAnswers order by form_id asc")
        List<SurveyIDs> getDistinctSurveys();

        @Query("select count(*) from campaignAdAnswers where upload_status = :upload_no ")
        int getSurveyCountByID(int upload_no, boolean flag);

        /**
         * Deletes every row of one survey instance.
         */
        @Query("DELETE FROM campaignAdAnswers WHERE form_id=:form_id and survey_local_id=:survey_local_id")
        public void deleteAnswersByID(int form_id,  int survey_local_id);

        /**
         * Overload that deletes a single row by its primary key.
         */
        @Query("DELETE FROM campaignAdAnswers WHERE id=:id")
        public void deleteAnswersByID(int id);

        /**
         * Emits a new count whenever campaignAdAnswers changes.
         */
        @Query("SELECT COUNT(*) FROM campaignAdAnswers")
        LiveData<Integer> getAnswerNumberOfRows();
    }
