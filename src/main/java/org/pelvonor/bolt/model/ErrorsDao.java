package org.pelvonor.bolt.model;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Room access to the errors table: the per-record errors of the last upload.
 */
@Dao
public interface ErrorsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertErrors(Errors errors);

    @Query("select * from errors")
    List<Errors> loadAllErrors();

    /**
     * The errors whose record is still stored locally.
     */
    @Query("select * from errors where local_id in (select ans_id from answers)")
    List<Errors> loadErrorsAndAns();
}
