package org.pelvonor.bolt.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One village with the whole path above it (row of the locations table). The JSON keys are the
 * field names; the columns carry the names LocationsDao's queries use: the country is the
 * parameter, the village the display_name.
 */
@Entity(tableName = "locations")
public class Locations {
    @PrimaryKey(autoGenerate = true)
    int location_id;

    @ColumnInfo(name = "parameter")
    String country;

    @ColumnInfo(name = "parent_county")
    String county;

    @ColumnInfo(name = "parent_constituency")
    String constituency;

    @ColumnInfo(name = "parent_ward")
    String ward;

    @ColumnInfo(name = "display_name")
    String village;

    public Locations() {
    }

    public int getLocation_id() {
        return location_id;
    }

    public void setLocation_id(int location_id) {
        this.location_id = location_id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getConstituency() {
        return constituency;
    }

    public void setConstituency(String constituency) {
        this.constituency = constituency;
    }

    public String getWard() {
        return ward;
    }

    public void setWard(String ward) {
        this.ward = ward;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }
}
