/*
 * Describes one service category: its billing model, fees, ride and drop options, icons and the
 * booking types it allows, plus a selection flag for a list. Only isSelected has a setter; every
 * other field is read from deserialized JSON.
 */
package com.ralritix.pojoResponce;

/**
 * A service category with its billing settings. isSelected is the list's selection state only.
 */
public class CategoryData {

    /**
     * Field names follow the server's snake_case keys because Gson matches them by name, which is
     * why getters such as getCat_name keep the underscores.
     */
    private String _id;
    private String cat_name;
    private String billing_model;
    private String service_type;
    /**
     * The two fees are float but minimum_fees is double, so a sum that mixes them is widened to
     * double.
     */
    private float price_per_fees;
    private float visit_fees;
    private double minimum_fees;
    private int businessType;
    private boolean enableRide;
    private boolean dropLocation;
    private String mapIcon;
    private String sel_img;
    private String unsel_img;
    /**
     * Null when the JSON leaves it out, so check it before calling getNow or the other two
     * getters.
     */
    private BookingTypeAction bookingTypeAction;
    /**
     * Never sent by the server, so it is false after each deserialization and a selection has to
     * be set again after a reload.
     */
    private boolean isSelected;

    public String get_id() {
        return _id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getBilling_model() {
        return billing_model;
    }

    public String getService_type() {
        return service_type;
    }

    public float getPrice_per_fees() {
        return price_per_fees;
    }

    public float getVisit_fees() {
        return visit_fees;
    }

    public double getMinimum_fees() {
        return minimum_fees;
    }

    public int getBusinessType() {
        return businessType;
    }

    public boolean getEnableRide() {
        return enableRide;
    }

    public boolean isDropLocation() {
        return dropLocation;
    }

    public String getMapIcon() {
        return mapIcon;
    }

    public String getSel_img() {
        return sel_img;
    }

    public String getUnsel_img() {
        return unsel_img;
    }

    public BookingTypeAction getBookingTypeAction() {
        return bookingTypeAction;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
