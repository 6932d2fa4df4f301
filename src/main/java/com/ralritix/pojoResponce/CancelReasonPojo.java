/*
 * Holds the reply that lists why a booking can be cancelled and whether cancelling now costs a
 * fee. The reasons sit in data.reason as pairs of an integer id and a text.
 */
package com.ralritix.pojoResponce;

import java.util.ArrayList;

/**
 * Gson model of the cancellation reasons of a booking.
 */
public class CancelReasonPojo {

    private String message;
    private CancelReasonData data;

    public String getMessage() {
        return message;
    }

    public CancelReasonData getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints only the message and leaves data out.
        return "CancelReasonPojo{message='" + message + "'}";
    }

    public static class CancelReasonData {

        private boolean cancellationFeeApplied;
        private ArrayList<Reason> reason;

        public boolean getCancellationFeeApplied() {
            return cancellationFeeApplied;
        }

        public ArrayList<Reason> getReason() {
            return reason;
        }

        public static class Reason {

            /**
             * The integer id paired with the text in reason.
             */
            private int res_id;
            private String reason;

            public int getRes_id() {
                return res_id;
            }

            public String getReason() {
                return reason;
            }
        }
    }
}
