/*
 * Declares the Room operations on answers_metadata, whose rows hold a start and end time per form
 * id and local survey id. A row is inserted with replace, its end_time is set later by form id,
 * and the row count is offered both as a one-off int and as observable LiveData.
 */
package org.pelvonor.bolt.model;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface AnswersMetaDataDao
{
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertAnswersMetaData(AnswersMetaData answersMetaData);

    @Delete
    public void deleteAnswersMetadata(AnswersMetaData answersMetaData);

    @Query("DELETE FROM answers_metadata")
    public void deleteAll();

    @Query("select * from answers_metadata")
    public List<AnswersMetaData> loadAllAnswersMetadata();

    /**
     * Matches on form_id alone, so every metadata row of that form receives the same end_time.
     */
    @Query("UPDATE answers_metadata SET end_time=:end_time WHERE form_id=:form_id ")
    public void updateAnswersMetaData(int form_id, String end_time);




    /**
     * Returns null when no row matches both ids. If several match, only the first is returned.
     */
    @Query("select * from answers_metadata where form_id = :form_id and survey_local_id = :survey_local_id")
    public AnswersMetaData loadAnswersMetadataById(final int form_id,int survey_local_id);

    @Query("SELECT COUNT(*) FROM answers_metadata")
    LiveData<Integer> getAnswerMetadataNumberOfRows();

    @Query("SELECT COUNT(*) FROM answers_metadata")
    public int getAnswersMetadataCount();
}
