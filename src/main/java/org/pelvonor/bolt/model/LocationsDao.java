/*
 * Declares the Room operations on the locations table. They include a drill-down where each level
 * filters on the parameter column plus every parent chosen so far: county, then constituency, then
 * ward, then village. Each level is sorted by display_name in ascending order.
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
public interface LocationsDao {

    /**
     * REPLACE overwrites an existing row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRecord(Locations locations);

    @Delete()
    void deleteLocations(Locations locations);

    @Query("DELETE FROM locations")
    void deleteAll();

    @Query("select * from locations")
    List<Locations> loadAllLocations();

    /**
     * Returns null when no row has that location_id.
     */
    @Query("select * from locations where location_id = :locationsId")
    Locations loadLocationsById(int locationsId);

    @Query("select * from locations where parameter = :parameter order by display_name ASC")
    List<Locations> loadLocationByCounty (String parameter);

    @Query("select * from locations where parameter = :parameter and parent_county = :county order by display_name ASC")
    List<Locations> loadLocationByConstituency (String parameter, String county);

    @Query("select * from locations where parameter = :parameter and parent_county = :county and parent_constituency = :constituency order by display_name ASC")
    List<Locations> loadLocationByWard (String parameter, String county, String constituency);

    /**
     * Every argument must match exactly. A null argument returns no rows, because a comparison
     * with NULL is never true in SQL.
     */
    @Query("select * from locations where parameter = :parameter and parent_county = :county and parent_constituency = :constituency and parent_ward = :ward order by display_name ASC")
    List<Locations> loadLocationByVillage (String parameter, String county, String constituency, String ward);

    @Query("SELECT COUNT(*) FROM locations")
    int getLocationsCount();

    @Query("SELECT COUNT(*) FROM locations")
    LiveData<Integer> getLocationsNumberOfRows();
}
