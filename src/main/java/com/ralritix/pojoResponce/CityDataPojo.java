/*
 * Gson fills the nested classes from the city answer. Data carries the server time, the tax list
 * and CityData, and CityData in turn carries the currency, payment modes, home-page interval, push
 * topics and polygons. Every class exposes getters only, so values come only from parsing. Any key
 * absent from the JSON leaves its field null, zero or false.
 */
package com.ralritix.pojoResponce;

import java.util.ArrayList;

/**
 * Gson model of the city settings for the current location: server time, taxes and the city's
 * currency, payment modes, zone polygon and push topics. Also cached as text in SharedPrefs.
 */
public class CityDataPojo {

    /**
     * Null when the answer has no "data" key, so a chain such as getData().getCityData() must
     * guard each level before reading further.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * A long, so epoch values above 2,147,483,647 fit where an int would overflow. The unit is
         * whatever the server sends.
         */
        private long serverGmtTime;
        private ArrayList<TaxData> taxData;
        private CityData cityData;

        public long getServerGmtTime() {
            return serverGmtTime;
        }

        public ArrayList<TaxData> getTaxData() {
            return taxData;
        }

        public CityData getCityData() {
            return cityData;
        }
    }

    public static class CityData {

        private String currencySymbol;
        private String currencyAbbrText;
        private String encryptionKey;
        private String secretKey;
        private int distanceMatrix;
        private PaymentMode paymentMode;
        private CustomerFrequency customerFrequency;
        private PushTopics pushTopics;
        private Polygons polygons;

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public String getCurrencyAbbrText() {
            return currencyAbbrText;
        }

        public String getEncryptionKey() {
            return encryptionKey;
        }

        public String getSecretKey() {
            return secretKey;
        }

        public int getDistanceMatrix() {
            return distanceMatrix;
        }

        public PaymentMode getPaymentMode() {
            return paymentMode;
        }

        public CustomerFrequency getCustomerFrequency() {
            return customerFrequency;
        }

        public PushTopics getPushTopics() {
            return pushTopics;
        }

        public Polygons getPolygons() {
            return polygons;
        }
    }

    public static class PaymentMode {

        /**
         * Primitive booleans default to false when their key is missing, so a payment mode left
         * out of the JSON reads as switched off rather than unknown.
         */
        private boolean card;
        private boolean cash;
        private boolean wallet;

        public boolean getCard() {
            return card;
        }

        public boolean getCash() {
            return cash;
        }

        public boolean getWallet() {
            return wallet;
        }
    }

    public static class CustomerFrequency {

        /**
         * Zero when the key is absent. This class states no unit for the interval.
         */
        private int customerHomePageInterval;

        public int getCustomerHomePageInterval() {
            return customerHomePageInterval;
        }
    }

    public static class PushTopics {

        /**
         * Each topic name is null when the server leaves it out, so a subscriber must skip nulls
         * rather than pass them on.
         */
        private String city;
        private String allCustomers;
        private String allCitiesCustomers;
        private String outZoneCustomers;

        public String getCity() {
            return city;
        }

        public String getAllCustomers() {
            return allCustomers;
        }

        public String getAllCitiesCustomers() {
            return allCitiesCustomers;
        }

        public String getOutZoneCustomers() {
            return outZoneCustomers;
        }
    }
}
