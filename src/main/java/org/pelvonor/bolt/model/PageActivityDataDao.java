/*
 * Declares how page viewing records are saved, listed and removed; PageActivityDataDao_Impl
 * implements each method.
 */
package org.pelvonor.bolt.model;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Room access to the page_activity_data table.
 */
@Dao
public interface PageActivityDataDao {

    /**
     * REPLACE means inserting a record whose id already exists overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRecord(PageActivityData pageActivityData);

    @Query("DELETE FROM page_activity_data where id = :id")
    void deleteByID(int id);

    @Query("select * from page_activity_data")
    List<PageActivityData> loadAllPageData();

    @Query("DELETE FROM page_activity_data")
    void deleteAll();
}
