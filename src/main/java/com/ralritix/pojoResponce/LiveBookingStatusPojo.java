/*
 * Gson builds LiveBookingData from the answer's "data" key. Nested classes cover the fare
 * estimate, provider, status-log times and timer, while Accounting, CartData,
 * DependentsLiveBookingResponse and VehiclePojoBooking are reused from elsewhere. The outer
 * message has no getter, so only data is reachable. Everything is read through getters, and any
 * missing key leaves its field null, 0 or false.
 */
package com.ralritix.pojoResponce;

import java.util.ArrayList;

/**
 * Gson model of the details of a live booking. Status-log times are epoch seconds.
 */
public class LiveBookingStatusPojo {

    private String message;
    /**
     * Null when the answer has no "data" key, so a call such as getData().getStatus() would throw;
     * check it first.
     */
    private LiveBookingData data;

    public LiveBookingData getData() {
        return data;
    }

    public static class LiveBookingData {

        /**
         * status is the int code and statusMsg the server's text for it. This class does not map
         * one to the other.
         */
        private int status;
        private String statusMsg;
        /**
         * bookingModel and businessType are int codes passed through as sent, reading 0 when
         * absent.
         */
        private int bookingModel;
        private int businessType;
        private String categoryId;
        private String categoryName;
        private String currencySymbol;
        private String paymentMethod;
        /**
         * signURL, trackingUrl and mapIcon are kept as plain strings, and nothing here checks that
         * they are valid URLs.
         */
        private String signURL;
        private String reminderId;
        private String trackingUrl;
        private String mapIcon;
        private String addLine1;
        /**
         * Pickup and drop coordinates are primitive doubles, so a missing key reads as 0.0 rather
         * than null. Since 0.0 is a real point on the map, callers cannot tell an absent
         * coordinate from a zero one.
         */
        private double latitude;
        private double longitude;
        private String dropAddress;
        private double dropLatitude;
        private double dropLongitude;
        /**
         * Free-text fields, each null when its key is missing.
         */
        private String jobDescription;
        private String pickupNotes;
        private String dropNotes;
        /**
         * Pickup and drop images are arrays while jobImages is an ArrayList. All three are null,
         * not empty, when their keys are missing.
         */
        private String[] pickupImages;
        private String[] dropImages;
        private ArrayList<String> jobImages;
        /**
         * Shares AllEventsDataPojo.Accounting with InvoiceDetails, so a change to that class
         * affects both models.
         */
        private AllEventsDataPojo.Accounting accounting;
        private CartData cart;
        private FareEstimate fareEstimate;
        private ProviderDetail providerDetail;
        private JobStatusLogs jobStatusLogs;
        /**
         * Its class declares no fields, so Gson creates an empty object and ignores every key
         * inside it. The only information kept is whether the key was present (non-null) or absent
         * (null).
         */
        private BookingTimer bookingTimer;
        /**
         * Null, not empty, when no dependents key is sent.
         */
        private ArrayList<DependentsLiveBookingResponse> dependent;
        private VehiclePojoBooking vehicle;
        private StuffDetail stuffDetail;
        private ReceiverDetail receiverDetail;

        public int getStatus() {
            return status;
        }

        public String getStatusMsg() {
            return statusMsg;
        }

        public int getBookingModel() {
            return bookingModel;
        }

        public int getBusinessType() {
            return businessType;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public String getPaymentMethod() {
            return paymentMethod;
        }

        public String getSignURL() {
            return signURL;
        }

        public String getReminderId() {
            return reminderId;
        }

        public String getTrackingUrl() {
            return trackingUrl;
        }

        public String getMapIcon() {
            return mapIcon;
        }

        public String getAddLine1() {
            return addLine1;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getDropAddress() {
            return dropAddress;
        }

        public double getDropLatitude() {
            return dropLatitude;
        }

        public double getDropLongitude() {
            return dropLongitude;
        }

        public String getJobDescription() {
            return jobDescription;
        }

        public String getPickupNotes() {
            return pickupNotes;
        }

        public String getDropNotes() {
            return dropNotes;
        }

        /**
         * Returns the array itself, so a caller that writes into it changes this object's
         * contents.
         */
        public String[] getPickupImages() {
            return pickupImages;
        }

        public String[] getDropImages() {
            return dropImages;
        }

        public ArrayList<String> getJobImages() {
            return jobImages;
        }

        public AllEventsDataPojo.Accounting getAccounting() {
            return accounting;
        }

        public CartData getCart() {
            return cart;
        }

        public FareEstimate getFareEstimate() {
            return fareEstimate;
        }

        public ProviderDetail getProviderDetail() {
            return providerDetail;
        }

        public JobStatusLogs getJobStatusLogs() {
            return jobStatusLogs;
        }

        public BookingTimer getBookingTimer() {
            return bookingTimer;
        }

        public ArrayList<DependentsLiveBookingResponse> getDependent() {
            return dependent;
        }

        public VehiclePojoBooking getVehicle() {
            return vehicle;
        }

        public StuffDetail getStuffDetail() {
            return stuffDetail;
        }

        public ReceiverDetail getReceiverDetail() {
            return receiverDetail;
        }

        public static class FareEstimate {

            /**
             * duration is a string but totalTax a double, so only the tax can be summed directly.
             */
            private String duration;
            private double totalTax;

            public String getDuration() {
                return duration;
            }

            public double getTotalTax() {
                return totalTax;
            }
        }

        public static class ProviderDetail {

            private String providerId;
            private String firstName;
            private String lastName;
            private String phone;
            private String profilePic;
            /**
             * A float, unlike the double rating in GeneralProviderData, so the two need separate
             * handling when displayed together.
             */
            private float averageRating;
            private int distanceMatrix;

            public String getProviderId() {
                return providerId;
            }

            public String getFirstName() {
                return firstName;
            }

            public String getLastName() {
                return lastName;
            }

            public String getPhone() {
                return phone;
            }

            public String getProfilePic() {
                return profilePic;
            }

            public float getAverageRating() {
                return averageRating;
            }

            public int getDistanceMatrix() {
                return distanceMatrix;
            }
        }

        public static class JobStatusLogs {

            /**
             * A step whose key is missing reads 0, so a test such as time > 0 shows whether the
             * booking reached it. To build a millisecond time, multiply by 1000L: 1,600,000,000 s
             * becomes 1,600,000,000,000 ms, which needs a long.
             */
            private long requestedTime;
            private long acceptedTime;
            private long onthewayTime;
            private long arrivedTime;
            private long startedTime;
            private long completedTime;

            public long getRequestedTime() {
                return requestedTime;
            }

            public long getAcceptedTime() {
                return acceptedTime;
            }

            public long getOnthewayTime() {
                return onthewayTime;
            }

            public long getArrivedTime() {
                return arrivedTime;
            }

            public long getStartedTime() {
                return startedTime;
            }

            public long getCompletedTime() {
                return completedTime;
            }
        }

        /**
         * The job timer of the booking; nothing reads a field of it yet.
         */
        public static class BookingTimer {
        }
    }
}
