/*
 * Room data-access interface for the Subject table: load every row, insert or replace, delete one
 * row or all rows, and fetch one row by subject_id.
 */
package org.pelvonor.bolt.model;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface SubjectDao {
    @Query("SELECT * FROM Subject")
    List<Subject> loadAllSubject();

    /**
     * REPLACE removes any row with the same primary key before inserting, so inserting a changed
     * Subject acts as an update.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRecord(Subject subject);

    @Delete
    void deleteSubject(Subject subject);

    @Query("DELETE FROM Subject")
    void deleteAll();

    @Query("select * from Subject where subject_id = :subjectid LIMIT 1")
    Subject loadSubjectById(int subjectid);

    /**
     * Runs the same query as the int overload with the id bound as a string; both return null when
     * no row matches.
     */
    @Query("select * from Subject where subject_id = :subjectid LIMIT 1")
    Subject loadSubjectById(String subjectid);

}
