/*
 * Declares the Room operations on the images table: insert or replace, delete one row or all rows,
 * load by id, form or question id, and count rows either once or as observable data.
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
public interface ImageDao {
    /**
     * REPLACE overwrites a row whose primary key already exists instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRecord(Images images);

    @Delete()
    void deleteImages(Images images);

    @Query("DELETE FROM images")
    void deleteAll();

    @Query("select * from images")
    List<Images> loadAllImages();

    @Query("select * from images where id = :id")
    Images loadImagesById(int id);

    @Query("select * from images where formid = :formid")
    List<Images> loadImagesByFormId(int formid);

    /**
     * The LiveData re-runs the count whenever the images table changes.
     */
    @Query("SELECT COUNT(*) FROM images")
    LiveData<Integer> getImageNumberOfRows();

    @Query("SELECT COUNT(*) FROM images")
    int getImageCount();

    @Query("select * from images where qstn_id = :qid")
    List<Images> loadImagesByQueID(String qid);
}
