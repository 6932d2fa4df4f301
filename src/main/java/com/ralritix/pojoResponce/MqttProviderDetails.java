/*
 * Holds one provider as parsed from the snapshot. It has no constructor or setters, so every value
 * comes from Gson, which matches JSON keys to these field names. Keys missing from the JSON leave
 * object fields null and numbers 0, so a provider sent without status reads as offline.
 */
package com.ralritix.pojoResponce;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A provider of the MQTT provider snapshot. status is 1 online, 0 offline; distanceMatrix 0
 * means kilometres, any other value miles. Serializable because provider lists go in Bundles.
 */
public class MqttProviderDetails implements Serializable {

    private String id;
    private String firstName;
    private String lastName;
    private String image;
    private String youtubeUrlLink;
    /**
     * Null, not empty, when the JSON has no workImage key.
     */
    private ArrayList<String> workImage;
    private int status;
    /**
     * Gson matches the JSON key isFavouriteProvider, which is the field name itself, not
     * favouriteProvider.
     */
    private boolean isFavouriteProvider;
    private float averageRating;
    private double amount;
    private String currencySymbol;
    private double distance;
    private int distanceMatrix;
    /**
     * Null when the provider comes without a location in the JSON.
     */
    private Location location;

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getImage() {
        return image;
    }

    public String getYoutubeUrlLink() {
        return youtubeUrlLink;
    }

    public ArrayList<String> getWorkImage() {
        return workImage;
    }

    public int getStatus() {
        return status;
    }

    public boolean isFavouriteProvider() {
        return isFavouriteProvider;
    }

    public float getAverageRating() {
        return averageRating;
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public double getDistance() {
        return distance;
    }

    public int getDistanceMatrix() {
        return distanceMatrix;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Static, so it is built without an outer instance. It is Serializable because Java
     * serialization of a provider fails on any field whose type cannot be serialized.
     */
    public static class Location implements Serializable {

        private double latitude;
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
