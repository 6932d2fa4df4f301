/*
 * Holds a booking's cart: its category name, currency symbol, total amount and checked-out items,
 * readable only through getters once deserialized.
 */
package com.ralritix.pojoResponce;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The cart of a booking: category, checked-out items and amount.
 */
public class CartData implements Serializable {

    private String categoryName;
    private String currencySymbol;
    private double totalAmount;
    /**
     * Item has to be Serializable too, because the cart is written out inside a serialized
     * booking.
     */
    private ArrayList<Item> checkOutItem;

    public String getCategoryName() {
        return categoryName;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public ArrayList<Item> getCheckOutItem() {
        return checkOutItem;
    }
}
