package ru.welsavia.aladdin.api.model;

import java.io.Serializable;

/**
 * A point as sent to and read from the server, in degrees.
 */
public class Location implements Serializable {

    /**
     * Sent as given, with no range check, so any double goes to the server.
     */
    private double latitude;
    private double longitude;

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
