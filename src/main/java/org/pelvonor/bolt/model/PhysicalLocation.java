/*
 * Room entity for one location fix. It holds the coordinates, accuracy, bearing, speed, altitude,
 * provider and fix time, plus when the fix was logged and which form and local record it belongs
 * to. Room builds rows with the no-argument constructor, and application code uses the ignored
 * full constructor.
 */
package org.pelvonor.bolt.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * The device's location fix for one stored record (row of physicallocation), keyed by form_id and
 * the record's local id. PhysicalLocationDao_Impl reads and writes the fields directly.
 */
@Entity(tableName = "physicallocation")
public class PhysicalLocation {
    /**
     * Neither constructor sets this, so it stays 0 and the database assigns a key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    int locationid;
    double latitude;
    double longitude;
    float accuracy;
    float bearing;
    float speed;
    String provider;
    String time;
    float altitude;
    /**
     * The field name differs from the column; the table column is logged_time.
     */
    @ColumnInfo(name = "logged_time")
    String logged_date;
    /**
     * Stored in column form_id, which is the name the PhysicalLocationDao queries filter on.
     */
    @ColumnInfo(name = "form_id")
    int formid;
    int survey_local_id;

    public PhysicalLocation() {
    }

    /**
     * Room skips this constructor. locationid and altitude are not parameters, so both stay 0.
     */
    @Ignore
    public PhysicalLocation(double latitude, double longitude, float accuracy, float bearing, float speed, String provider, String time, String logged_date, int formid, int survey_local_id) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.bearing = bearing;
        this.speed = speed;
        this.provider = provider;
        this.time = time;
        this.logged_date = logged_date;
        this.formid = formid;
        this.survey_local_id = survey_local_id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public String getTime() {
        return time;
    }

    public int getSurvey_local_id() {
        return survey_local_id;
    }

    public void setSurvey_local_id(int survey_local_id) {
        this.survey_local_id = survey_local_id;
    }
}
