/*
 * Holds the server's reply after a cart change: a message and Data with the cart id, currency,
 * service type, item count, amount, tax and items. Data is Serializable along with the outer
 * class, so the whole reply can be put into an Intent.
 */
package com.ralritix.pojoResponce;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson model of the cart after an item was added or removed. Serializable because it is passed
 * on as the "CARTDATA" extra.
 */
public class CartModifiedPojo implements Serializable {

    private String message;
    private Data data;

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        private String _id;
        private String currencySymbol;
        private int serviceType;
        /**
         * Gson fills this only from a JSON key spelled exactly totalQuntity.
         */
        private int totalQuntity;
        private double totalAmount;
        private double totalTax;
        /**
         * Same Item type as CartData.checkOutItem.
         */
        private ArrayList<Item> item;

        public String get_id() {
            return _id;
        }

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public int getServiceType() {
            return serviceType;
        }

        public int getTotalQuntity() {
            return totalQuntity;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public double getTotalTax() {
            return totalTax;
        }

        public ArrayList<Item> getItem() {
            return item;
        }
    }
}
