/*
 * Declares the single-row writes, the whole-table and id-range deletes, the lookup of one record's
 * fix and the row counts over physicallocation.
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
 * Room access to the physicallocation table. A record's fix is looked up by form_id together with
 * the record's local id.
 */
@Dao
public interface PhysicalLocationDao {

    /**
     * IGNORE means an insert that conflicts with an existing row is dropped silently, and the old
     * fix is kept.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertRecord(PhysicalLocation loc);

    @Delete
    void deleteLocation(PhysicalLocation loc);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateLocation(PhysicalLocation loc);

    @Query("DELETE FROM physicallocation")
    void deleteAll();

    /**
     * Both bounds are inclusive: min_id 3 and max_id 5 delete ids 3, 4 and 5. Returns the number
     * of rows removed.
     */
    @Query("DELETE  from physicallocation where locationid BETWEEN :min_id AND :max_id ")
    int DeleteLocationRecords(int min_id, int max_id);

    @Query("select * from physicallocation")
    List<PhysicalLocation> loadAllPhysicalLocations();

    /**
     * Returns the first matching row, or null when no row matches.
     */
    @Query("select * from physicallocation where form_id = :formid and survey_local_id =:survey_local_id")
    PhysicalLocation loadLocationByID(int formid, int survey_local_id);

    /**
     * The LiveData form emits the count again whenever the table changes; getLocationCount reads
     * it once.
     */
    @Query("SELECT COUNT(*) FROM physicallocation")
    LiveData<Integer> getLocationNumberOfRows();

    @Query("SELECT COUNT(*) FROM physicallocation")
    int getLocationCount();

    @Query("Select MIN(locationid) from physicallocation LIMIT 1")
    int getMinID();
}
