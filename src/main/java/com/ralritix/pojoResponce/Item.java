/*
 * One cart line, read only through getters. Being Serializable lets carts be passed whole, which
 * works because every field is a String, int or double.
 */
package com.ralritix.pojoResponce;

import java.io.Serializable;

/**
 * One service line of a cart.
 */
public class Item implements Serializable {

    private String serviceId;
    private String serviceName;
    /**
     * Nothing here keeps quntity at or below maxquantity; both values are kept exactly as sent.
     */
    private int quntity;
    private int maxquantity;
    private String quantityAction;
    private double amount;

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public int getQuntity() {
        return quntity;
    }

    public int getMaxquantity() {
        return maxquantity;
    }

    public String getQuantityAction() {
        return quantityAction;
    }

    public double getAmount() {
        return amount;
    }
}
