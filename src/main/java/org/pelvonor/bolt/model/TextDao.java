/*
 * Room data-access interface for the Text table: insert or replace, delete one row or all rows,
 * count rows, and look up rows by formid, pageid or qstn_id.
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
public interface TextDao {

    @Query("SELECT * FROM TEXT")
    List<Text> loadAllTexts();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRecord(Text text);

    @Delete
    void deleteText(Text text);

    @Query("DELETE FROM Text")
    void deleteAll();

    @Query("select COUNT (*) from Text")
    int getTextCount();

    /**
     * Returns the same count as getTextCount, but as LiveData that Room re-queries and pushes to
     * observers whenever the Text table changes; getTextCount returns once, on the calling thread.
     */
    @Query("select COUNT(*) from Text")
    LiveData<Integer> getTextNumberOfRows();

    @Query("select * from Text where formid = :formid")
    List<Text> loadTextByFormId(int formid);

    /**
     * Matches the given value against the pageid column and returns every matching row, or an
     * empty list.
     */
    @Query("select * from Text where pageid = :qid")
    List<Text> loadArticleTextByQid(String qid);

    /**
     * Matches qstn_id and returns at most one row, or null when none matches.
     */
    @Query("select * from Text where qstn_id = :tid LIMIT 1")
    Text loadTextById(int tid);
}
