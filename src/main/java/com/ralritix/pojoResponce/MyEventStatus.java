/*
 * Wraps one job-status message whose update sits under data. data is null if the message has none,
 * so getData() needs a null check before its fields are read.
 */
package com.ralritix.pojoResponce;

/**
 * A booking status update from the job-status topic.
 */
public class MyEventStatus {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Static nested, so it is created without an enclosing MyEventStatus; numeric fields missing
     * from a message read as 0.
     */
    public static class Data {

        private long bookingId;
        private int status;
        private String statusMsg;
        private String msg;
        private int bookingType;
        private int businessType;
        private String proProfilePic;

        public long getBookingId() {
            return bookingId;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusMsg() {
            return statusMsg;
        }

        public String getMsg() {
            return msg;
        }

        public int getBookingType() {
            return bookingType;
        }

        public int getBusinessType() {
            return businessType;
        }

        public String getProProfilePic() {
            return proProfilePic;
        }
    }
}
