/*
 * Holds one saved card for the card lists: its logo bitmap, name, last four digits, id, brand,
 * funding, expiry and whether it is the default. Every value is set once by the constructor, and
 * the class has no setters, so a changed card needs a new object.
 */
package com.ralritix.pojoResponce;

import android.graphics.Bitmap;

/**
 * One saved card as shown in the card lists, with its brand logo.
 */
public class CardInfoPojo {

    /**
     * A Bitmap is not Serializable, and this class does not implement Serializable, so it cannot
     * go into an Intent the way the booking models do.
     */
    private Bitmap cardImage;
    private String name;
    private String last4;
    private String id;
    private String brand;
    private String funding;
    /**
     * In the constructor the year comes before the month, and because both are int, a call with
     * the two swapped still compiles.
     */
    private int expiryYear;
    private int expiryMonth;
    private boolean isDefault;

    public CardInfoPojo(Bitmap cardImage, String name, String last4, String id, String brand, String funding,
                        int expiryYear, int expiryMonth, boolean isDefault) {
        this.cardImage = cardImage;
        this.name = name;
        this.last4 = last4;
        this.id = id;
        this.brand = brand;
        this.funding = funding;
        this.expiryYear = expiryYear;
        this.expiryMonth = expiryMonth;
        this.isDefault = isDefault;
    }

    public Bitmap getCardImage() {
        return cardImage;
    }

    public String getName() {
        return name;
    }

    public String getLast4() {
        return last4;
    }

    public String getId() {
        return id;
    }

    public String getBrand() {
        return brand;
    }

    public int getExpiryYear() {
        return expiryYear;
    }

    public int getExpiryMonth() {
        return expiryMonth;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
