/*
 * The parsed provider profile: scalar stats sit beside lists of services, reviews, events and meta
 * data, and a nested Vehicle holds the image, plate and special requirements. All access is
 * through getters, so values change only by parsing again.
 */
package com.ralritix.pojoResponce;

import java.util.ArrayList;

/**
 * A provider's profile as shown on the provider details screen. distanceMatrix 0 means
 * kilometres, any other value miles.
 */
public class GeneralProviderData {

    private String firstName;
    private String lastName;
    private String profilePic;
    /**
     * rating is a double, noOfReview a string and totalBooking an int, so each needs its own
     * conversion for display.
     */
    private double rating;
    private String noOfReview;
    private int totalBooking;
    /**
     * A float, so amounts carry float precision; 0.1f, for example, is not exactly 0.1.
     */
    private float amount;
    private double distance;
    /**
     * Pairs with distance: that number is in whichever unit this code names, so the two must be
     * read together.
     */
    private int distanceMatrix;
    /**
     * Each list is null, not empty, when its key is missing, so callers must check before
     * iterating.
     */
    private ArrayList<ProviderServiceDtls> services;
    private ArrayList<RateReviews> review;
    private ArrayList<ProviderEvents> events;
    private ArrayList<ProMetaData> metaDataArr;
    private Vehicle vehicle;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public double getRating() {
        return rating;
    }

    public String getNoOfReview() {
        return noOfReview;
    }

    public int getTotalBooking() {
        return totalBooking;
    }

    public float getAmount() {
        return amount;
    }

    public double getDistance() {
        return distance;
    }

    public int getDistanceMatrix() {
        return distanceMatrix;
    }

    public ArrayList<ProviderServiceDtls> getServices() {
        return services;
    }

    public ArrayList<RateReviews> getReview() {
        return review;
    }

    public ArrayList<ProviderEvents> getEvents() {
        return events;
    }

    public ArrayList<ProMetaData> getMetaDataArr() {
        return metaDataArr;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public static class Vehicle {

        private String image;
        private String plateNumber;
        /**
         * Uses the same element type as the dependents' requirement list. It is null when the
         * vehicle JSON lacks the key.
         */
        private ArrayList<SpecialRequirementsData> specialRequirement;

        public String getImage() {
            return image;
        }

        public String getPlateNumber() {
            return plateNumber;
        }

        public ArrayList<SpecialRequirementsData> getSpecialRequirement() {
            return specialRequirement;
        }
    }
}
