package com.ralritix.pojoResponce;

/**
 * Gson model of a validated promo code.
 */
public class PromocodePojo {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Reads 0.0 when absent, which is the same as a zero discount.
         */
        private double discountAmount;

        public double getDiscountAmount() {
            return discountAmount;
        }
    }
}
