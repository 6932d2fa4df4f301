package com.ralritix.pojoResponce;

import java.io.Serializable;

/**
 * A bookable service of a category. is_unit is its price; quantity "1" marks services sold by
 * count. tempQuant is the count picked in the list. Serializable for the "SERVICES" extra.
 */
public class ServicePojo implements Serializable {

    private String _id;
    private String ser_name;
    private String ser_desc;
    private double is_unit;
    private String unit;
    private String currencySymbol;
    private String bannerImageApp;
    /**
     * A String, so test it with "1".equals(quantity), which is false for null.
     */
    private String quantity;
    /**
     * Reads 0 when the answer omits it.
     */
    private int maxquantity;
    /**
     * These are Strings, not numbers. Double.parseDouble throws on null or on an empty value.
     */
    private String plusOneCost;
    private String additionalPrice;
    /**
     * Not transient, so the picked count travels with the "SERVICES" extra. It starts at 0.
     */
    private int tempQuant;

    public String get_id() {
        return _id;
    }

    public String getSer_name() {
        return ser_name;
    }

    public String getSer_desc() {
        return ser_desc;
    }

    public double getIs_unit() {
        return is_unit;
    }

    public String getUnit() {
        return unit;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getBannerImageApp() {
        return bannerImageApp;
    }

    public String getQuantity() {
        return quantity;
    }

    public int getMaxquantity() {
        return maxquantity;
    }

    public String getPlusOneCost() {
        return plusOneCost;
    }

    public String getAdditionalPrice() {
        return additionalPrice;
    }

    public int getTempQuant() {
        return tempQuant;
    }

    public void setTempQuant(int tempQuant) {
        this.tempQuant = tempQuant;
    }
}
