/*
 * Holds one location fix for upload. Setters only: unset numbers stay 0 and time stays null.
 */
package org.pelvonor.bolt.model;

/**
 * The location part of an uploaded record (FormDataAnswers.location).
 */
public class LocationAns {
    float accuracy;
    double latitude;
    double longitude;
    String time;

    public LocationAns() {
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
