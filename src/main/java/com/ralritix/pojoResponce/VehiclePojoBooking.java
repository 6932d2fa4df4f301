/*
 * Three strings parsed for a ride booking's vehicle, with no setters; each is null when its key is
 * missing.
 */
package com.ralritix.pojoResponce;

/**
 * The provider's vehicle on a ride booking.
 */
public class VehiclePojoBooking {

    private String plateNumber;
    private String model;
    private String image;

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getModel() {
        return model;
    }

    public String getImage() {
        return image;
    }
}
