package com.ralritix.pojoResponce;

/**
 * A provider position from the live-track topic; pid is the provider id.
 */
public class LiveTackPojo {

    /**
     * No setters: the fields take values only when the topic payload is parsed into this object.
     */
    private String pid;
    /**
     * A coordinate missing from the payload stays 0.0, because a double cannot be null.
     */
    private double latitude;
    private double longitude;

    public String getPid() {
        return pid;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
