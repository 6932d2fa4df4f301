package com.ralritix.pojoResponce;

/**
 * Gson model of the customer's referral code.
 */
public class ReferralCodeResponsePojo {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Static nested, so the parser can create it without an enclosing instance.
     */
    public static class Data {

        private String referralCode;

        public String getReferralCode() {
            return referralCode;
        }
    }
}
