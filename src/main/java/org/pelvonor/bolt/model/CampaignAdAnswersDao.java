/*
 * Declares the Room operations on campaignAdAnswers. They cover inserts with replace on conflict,
 * loads by form id, upload status or error presence, counts, status and error updates, and
 * deletes. The lists ordered by id come highest id first. getAnswerNumberOfRows returns a LiveData
 * count that Room refreshes after writes to the table. The other methods return their result
 * directly.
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

@Dao
    public interface CampaignAdAnswersDao {

        /**
         * Returns the SQLite row id of the insert. With REPLACE, an existing primary key
         * overwrites that row.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        long insertAnswers(CampaignAdAnswers campaignAdAnswers);
        /**
         * Finds the row by the passed object's primary key and ignores its other fields.
         */
        @Delete
        void deleteAnswers(CampaignAdAnswers campaignAdAnswers);

        @Query("DELETE FROM campaignAdAnswers")
        void deleteAll();


        @Query("SELECT * from campaignAdAnswers where form_id = :form_id")
        List<CampaignAdAnswers> loadAnswersById(final int form_id);

        @Query("select * from campaignAdAnswers where upload_status = :upload_status order by id desc")
        List<CampaignAdAnswers> fetchAnswers(boolean upload_status);

        @Query("UPDATE campaignAdAnswers SET upload_status=:status WHERE ans_id=:local_id and form_id=:form_id")
        void updateAnswers(boolean status, int local_id, int form_id);

        /**
         * Matches on form_id only, so every row of that form receives the same answer list and
         * status.
         */
        @Query("UPDATE campaignAdAnswers SET questionAnswers =:questionAnswers, upload_status=:upload_status WHERE form_id=:form_id ")
        void updateEditedAnswers( List<QuestionAnswers> questionAnswers, boolean upload_status, int form_id, int surveyLocalId);

        @Query("UPDATE campaignAdAnswers SET errors = :errors, errormessage = :error_message WHERE ans_id=:local_id and form_id=:form_id")
        void updateAnswersWithErrors(JSONArray errors, int local_id, int form_id, String error_message);

        /**
         * Counts rows across all forms for one status value.
         */
        @Query("select count(*) from campaignAdAnswers where upload_status = :status ")
        int getAnswersCountByStatus(boolean status);

        @Query("select count(*) from campaignAdAnswers")
        int getAnswersCount();

        /**
         * Returns the ans_id of the row with this ans_id and form id, or 0 when none matches.
         */
        @Query("select * from campaignAdAnswers where ans_id = :local_id and form_id = :survey_id")
        int getAnswersByID(int local_id,int survey_id);

        /**
         * Returns rows whose errors column holds any value.
         */
        @Query("select * from campaignAdAnswers where errors IS NOT NULL")
        List<CampaignAdAnswers> loadAnswersWithErrors();

        @Query("select * from campaignAdAnswers order by id desc")
        List<CampaignAdAnswers> loadAllAnswers();

        /**
         * Each form id appears once, wrapped in a SurveyIDs object.
         */
        @Query("SELECT DISTINCT form_id FROM campaignAdAnswers")
        List<SurveyIDs> getDistinctSurveys();

        /**
         * Combines both filters, e.g. form 3 with false counts only form 3's rows whose
         * upload_status is false.
         */
        @Query("select count(*) from campaignAdAnswers where form_id = :id and upload_status = :status")
        int getSurveyCountByID(int id, boolean status);

        /**
         * Deletes the row with this ans_id and form id.
         */
        @Query("DELETE FROM campaignAdAnswers WHERE ans_id=:local_id and form_id=:form_id")
        public void deleteAnswersByID(int local_id,  int form_id);

        /**
         * Overload that deletes by the id column alone.
         */
        @Query("DELETE FROM campaignAdAnswers WHERE id=:id")
        public void deleteAnswersByID(int id);

        /**
         * Observable row count that Room re-queries after writes to campaignAdAnswers.
         */
        @Query("SELECT COUNT(*) FROM campaignAdAnswers")
        LiveData<Integer> getAnswerNumberOfRows();
    }
