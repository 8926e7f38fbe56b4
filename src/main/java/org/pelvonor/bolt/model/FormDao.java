/*
 * Declares the queries Room runs on the forms table. Every lookup, update and count that takes an
 * id matches the id column, and the insert and update methods resolve a key clash by replacing the
 * stored row rather than failing.
 */
package org.pelvonor.bolt.model;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * Room access to the forms table. Forms are looked up by their server id (id), not by the local
 * key formid.
 */
@Dao
public interface FormDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRecord(Forms form);

    @Delete
    void deleteForms(Forms form);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateFormData(Forms form);

    @Query("DELETE FROM Forms")
    void deleteAll();

    /**
     * Sets the flag on every row with this server id; Room stores the boolean as 0 or 1.
     */
    @Query("UPDATE forms set complete = :complete where id = :form_id ")
    void updateForm(boolean complete, int form_id);

    /**
     * Writes count as the new total rather than adding to it, so callers pass the already
     * incremented value.
     */
    @Query("UPDATE forms set no_of_views = :count where id = :node ")
    void updateFormViewCount(int count, int node);

    @Query("select * from Forms")
    List<Forms> loadAllForms();

    /**
     * strftime('%s','now') is the current Unix time in seconds, and multiplying by 1000 compares
     * it with valid_from and valid_to in milliseconds; both bounds are inclusive. Example: at 1000
     * s, now is 1000000, so a form valid from 999000 to 1000000 is returned and one valid from
     * 1000001 is not.
     */
    @Query("select * from Forms where node_type = :type and complete = :iscomplete and valid_to >= strftime('%s','now') * 1000 and valid_from <= strftime('%s','now') * 1000")
    List<Forms> loadFormsByType(String type, boolean iscomplete);

    @Query("select * from Forms where node_type = :type ")
    List<Forms> loadFormsByType(String type);

    /**
     * Counts without the validity window, so the result can exceed the size of
     * loadFormsByType(type, iscomplete).
     */
    @Query("select COUNT(*) from Forms where node_type = :type and complete = :iscomplete")
    int loadFormsCountByType(String type, boolean iscomplete);

    /**
     * Null when no row has this id.
     */
    @Query("select * from Forms where id = :id")
    Forms loadFormsById(int id);

    @Query("select count(*) from Forms where id = :id")
    int CheckFormExistence(int id);

    /**
     * Emits again whenever the forms table changes while it is observed.
     */
    @Query("SELECT COUNT(*) FROM Forms")
    LiveData<Integer> getFormsNumberOfRows();

    @Query("SELECT COUNT(*) FROM Forms")
    int getFormsCount();

    @Query("select * from Forms where id =:form_id")
    Forms getSurveyDetails(int form_id);

    @Query("select * from Forms where description =:desc")
    Forms getSurveyDetailsbyDesc(String desc);

    /**
     * With no ORDER BY, which matching row is returned is not fixed.
     */
    @Query("select * from forms where complete =:iscomplete")
    Forms getSurvey(boolean iscomplete);
}
