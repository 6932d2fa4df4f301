/*
 * Models a reply listing saved cards: data holds a cards list, and each entry carries id, brand,
 * last four digits, default flag, expiry, name and funding.
 */
package com.ralritix.pojoResponce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CardGetResponse {

    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private CardGetResponse.Data data;

    public CardGetResponse.Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public class Data implements Serializable {

        /**
         * No SerializedName, so the JSON key matched is the field name, cards.
         */
        private ArrayList<CardDetail> cards;

        public ArrayList<CardDetail> getCards() {
            return cards;
        }

    }

    public class CardDetail implements Serializable {

        @Expose
        @SerializedName("id")
        private String id;
        /**
         * The JSON key brand is stored in the field named type and returned by getBrand.
         */
        @Expose
        @SerializedName("brand")
        private String type;
        /**
         * Likewise last4 lands in last4digits and is read through getLast4.
         */
        @Expose
        @SerializedName("last4")
        private String last4digits;
        /**
         * These primitives default to false and 0 when their keys are missing, so an absent expiry
         * reads as month 0, year 0.
         */
        @Expose
        @SerializedName("isDefault")
        private boolean isDefault;
        @Expose
        @SerializedName("expMonth")
        private int expMonth;
        @Expose
        @SerializedName("expYear")
        private int expYear;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("funding")
        private String funding;

        public int getExpYear() {
            return expYear;
        }

        public int getExpMonth() {
            return expMonth;
        }

        public String getName() {
            return name;
        }

        public String getLast4() {
            return last4digits;
        }

        public String getId() {
            return id;
        }

        public String getBrand() {
            return type;
        }

        public String getFunding() {
            return funding;
        }

        public boolean isDefault() {
            return isDefault;
        }
    }
}
