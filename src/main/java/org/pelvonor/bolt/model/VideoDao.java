/*
 * Declares the blocking operations on the video table: insert-or-replace of one record, reading
 * all records or those of one question, and deleting every row; each returns only once the
 * database work is done.
 */
package org.pelvonor.bolt.model;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Room access to the video table.
 */
@Dao
public interface VideoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRecord(Video video);

    @Query("select * from video")
    List<Video> loadAllVideo();

    @Query("select * from video where qstn_id = :q_id")
    List<Video> loadVideoByQid(String q_id);

    @Query("DELETE FROM video")
    void deleteAll();
}
