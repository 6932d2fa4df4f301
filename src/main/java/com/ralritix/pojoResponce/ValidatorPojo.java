package com.ralritix.pojoResponce;

import java.util.ArrayList;

/**
 * Gson model of a message answer (OTP, validation, review pages); data carries the review page.
 */
public class ValidatorPojo {

    private String errMsg;
    private SignUpDataSid data;

    public String getErrMsg() {
        return errMsg;
    }

    public SignUpDataSid getData() {
        return data;
    }

    public static class SignUpDataSid {

        /**
         * A String here, unlike the float rating in RateReviews. Parse it before comparing.
         */
        private String averageRating;
        private ArrayList<RateReviews> reviews;

        public String getAverageRating() {
            return averageRating;
        }

        public ArrayList<RateReviews> getReviews() {
            return reviews;
        }
    }
}
