/*
 * Holds the server's reply listing the customer's saved addresses: a message and a list of
 * AddressData that Gson fills by field name.
 */
package com.ralritix.pojoResponce;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson model for the customer's saved addresses.
 */
public class AddressPojo {

    private String message;
    /**
     * Gson leaves this null when the reply has no data key.
     */
    private ArrayList<AddressData> data;

    public String getMessage() {
        return message;
    }

    public ArrayList<AddressData> getData() {
        return data;
    }

    /**
     * Serializable so that a single address can travel in an Intent or Bundle. Latitude and
     * longitude arrive as strings and must be parsed before they are used as numbers.
     */
    public static class AddressData implements Serializable {

        private String _id;
        private String addLine1;
        private String city;
        private String latitude;
        private String longitude;
        private String taggedAs;

        public String get_id() {
            return _id;
        }

        public String getAddLine1() {
            return addLine1;
        }

        public String getCity() {
            return city;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getTaggedAs() {
            return taggedAs;
        }
    }
}
