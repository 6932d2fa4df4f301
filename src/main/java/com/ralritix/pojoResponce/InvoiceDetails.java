/*
 * Gson fills InvoiceData under "data" with the provider, address, time and money details. The
 * amounts reuse AllEventsDataPojo.Accounting and CartData, and the ratings come as a list of
 * CustomerRating entries. CustomerRating is the only class here with a setter, so ratings can be
 * changed in place after parsing.
 */
package com.ralritix.pojoResponce;

import java.util.ArrayList;

/**
 * Gson model of a completed booking's invoice, shown on the rating screen.
 */
public class InvoiceDetails {

    private InvoiceData data;

    public InvoiceData getData() {
        return data;
    }

    public static class InvoiceData {

        /**
         * status and businessType are int codes whose meanings are not defined in this class. Both
         * read 0 when their key is missing.
         */
        private int status;
        private int businessType;
        private String providerId;
        private String categoryId;
        private String firstName;
        private String lastName;
        private String profilePic;
        /**
         * A long, so epoch values do not overflow as they could in an int.
         */
        private long bookingRequestedFor;
        private String addLine1;
        private String dropAddress;
        private String currencySymbol;
        private AllEventsDataPojo.Accounting accounting;
        private CartData cart;
        private ArrayList<AdditionalService> additionalService;
        /**
         * Null when absent. Each entry carries its own _id, so a changed rating can be matched
         * back to its question.
         */
        private ArrayList<CustomerRating> customerRating;

        public int getStatus() {
            return status;
        }

        public int getBusinessType() {
            return businessType;
        }

        public String getProviderId() {
            return providerId;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getProfilePic() {
            return profilePic;
        }

        public long getBookingRequestedFor() {
            return bookingRequestedFor;
        }

        public String getAddLine1() {
            return addLine1;
        }

        public String getDropAddress() {
            return dropAddress;
        }

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public AllEventsDataPojo.Accounting getAccounting() {
            return accounting;
        }

        public CartData getCart() {
            return cart;
        }

        public ArrayList<AdditionalService> getAdditionalService() {
            return additionalService;
        }

        public ArrayList<CustomerRating> getCustomerRating() {
            return customerRating;
        }
    }

    /**
     * One rating question and the stars given to it.
     */
    public static class CustomerRating {

        private String _id;
        private String name;
        /**
         * Reads 0 until the JSON or setRatings gives it a value, so an unanswered question shows
         * as zero stars.
         */
        private float ratings;

        public String get_id() {
            return _id;
        }

        public String getName() {
            return name;
        }

        public float getRatings() {
            return ratings;
        }

        /**
         * Overwrites the value on the same object that sits in the list, with no range check, so
         * any float given is kept as is.
         */
        public void setRatings(float ratings) {
            this.ratings = ratings;
        }
    }
}
