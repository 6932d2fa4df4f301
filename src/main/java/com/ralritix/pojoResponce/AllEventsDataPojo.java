/*
 * Carries one booking as the server sends it: the person's name, photo and rating, addresses,
 * notes and images, the cart, the fare breakdown in Accounting, extra services and the provider's
 * rating. Every field is private and has only a getter, so the values come from deserialization
 * and the app can only read them. The nested Accounting and ReviewByProvider are Serializable
 * along with the outer class, which putting a whole booking into an Intent extra requires.
 */
package com.ralritix.pojoResponce;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One booking of the customer's booking lists. Serializable because whole bookings travel in
 * Intents and Bundles ("ALLPOJO", "BOOKINGDETAILS"). Times are epoch seconds.
 */
public class AllEventsDataPojo implements Serializable {

    private long bookingId;
    private int bookingModel;
    private int businessType;
    private int status;
    private String statusMsg;
    /**
     * These four times are in seconds. Subtracting serverTime from bookingExpireTime gives the
     * seconds left, for example 1000 minus 940 leaves 60.
     */
    private long bookingRequestedFor;
    private long bookingRequestedAt;
    private long bookingExpireTime;
    private long serverTime;
    private String firstName;
    private String lastName;
    private String profilePic;
    /**
     * A float, while ReviewByProvider.rating is a double.
     */
    private float averageRating;
    private String addLine1;
    private String addLine2;
    private String dropAddress;
    private double distance;
    private String currencySymbol;
    private String paymentMethod;
    private double totalAmount;
    private String cancellationReason;
    private String jobDescription;
    private String pickupNotes;
    private String dropNotes;
    /**
     * Pickup and drop images are arrays, but jobImages is an ArrayList. Any of them is null when
     * the JSON leaves it out.
     */
    private String[] pickupImages;
    private String[] dropImages;
    private ArrayList<String> jobImages;
    /**
     * These nested objects are written out with the booking when it is serialized, so their
     * classes have to implement Serializable as well, and Gson leaves any of them null when its
     * key is missing.
     */
    private CartData cart;
    private Accounting accounting;
    private ArrayList<AdditionalService> additionalService;
    private ReviewByProvider reviewByProvider;
    private StuffDetail stuffDetail;
    private ReceiverDetail receiverDetail;

    public long getBookingId() {
        return bookingId;
    }

    public int getBookingModel() {
        return bookingModel;
    }

    public int getBusinessType() {
        return businessType;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public long getBookingRequestedFor() {
        return bookingRequestedFor;
    }

    public long getBookingRequestedAt() {
        return bookingRequestedAt;
    }

    public long getBookingExpireTime() {
        return bookingExpireTime;
    }

    public long getServerTime() {
        return serverTime;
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

    public float getAverageRating() {
        return averageRating;
    }

    public String getAddLine1() {
        return addLine1;
    }

    public String getAddLine2() {
        return addLine2;
    }

    public String getDropAddress() {
        return dropAddress;
    }

    public double getDistance() {
        return distance;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public String getCancellationReason() {
        return cancellationReason;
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

    public String[] getPickupImages() {
        return pickupImages;
    }

    public String[] getDropImages() {
        return dropImages;
    }

    public ArrayList<String> getJobImages() {
        return jobImages;
    }

    public CartData getCart() {
        return cart;
    }

    public Accounting getAccounting() {
        return accounting;
    }

    public ArrayList<AdditionalService> getAdditionalService() {
        return additionalService;
    }

    public ReviewByProvider getReviewByProvider() {
        return reviewByProvider;
    }

    public StuffDetail getStuffDetail() {
        return stuffDetail;
    }

    public ReceiverDetail getReceiverDetail() {
        return receiverDetail;
    }

    /**
     * The fare breakdown of a booking; amounts are in the booking's currency, job times in
     * minutes (totalActualJobTimeMinutes) and seconds (totalJobTime).
     */
    public static class Accounting implements Serializable {

        private double amount;
        private double total;
        private double baseFare;
        private double visitFee;
        private double travelFee;
        private double timeFee;
        private double distanceFee;
        private double minFee;
        private double discount;
        private double lastDues;
        private double cancellationFee;
        private double captureAmount;
        private double remainingAmount;
        private double totalActualHourFee;
        /**
         * Minutes, while totalJobTime is in seconds: a 90-minute job reads 90 here and 5400 there.
         */
        private double totalActualJobTimeMinutes;
        private double totalJobTime;
        private String totalDistanceTravelText;
        private String timeMetrics;
        private int paidByWallet;
        private int serviceType;
        private String brand;
        private String last4;
        /**
         * Gson matches JSON keys to field names exactly, so these two flags are read only from
         * keys that keep the "is" prefix.
         */
        private boolean isMinimumFeeApplied;
        private boolean isPromoCodeApplied;

        public double getAmount() {
            return amount;
        }

        public double getTotal() {
            return total;
        }

        public double getBaseFare() {
            return baseFare;
        }

        public double getVisitFee() {
            return visitFee;
        }

        public double getTravelFee() {
            return travelFee;
        }

        public double getTimeFee() {
            return timeFee;
        }

        public double getDistanceFee() {
            return distanceFee;
        }

        public double getMinFee() {
            return minFee;
        }

        public double getDiscount() {
            return discount;
        }

        public double getLastDues() {
            return lastDues;
        }

        public double getCancellationFee() {
            return cancellationFee;
        }

        public double getCaptureAmount() {
            return captureAmount;
        }

        public double getRemainingAmount() {
            return remainingAmount;
        }

        public double getTotalActualHourFee() {
            return totalActualHourFee;
        }

        public double getTotalActualJobTimeMinutes() {
            return totalActualJobTimeMinutes;
        }

        public double getTotalJobTime() {
            return totalJobTime;
        }

        public String getTotalDistanceTravelText() {
            return totalDistanceTravelText;
        }

        public String getTimeMetrics() {
            return timeMetrics;
        }

        public int getPaidByWallet() {
            return paidByWallet;
        }

        public int getServiceType() {
            return serviceType;
        }

        public String getBrand() {
            return brand;
        }

        public String getLast4() {
            return last4;
        }

        public boolean isMinimumFeeApplied() {
            return isMinimumFeeApplied;
        }

        public boolean isPromoCodeApplied() {
            return isPromoCodeApplied;
        }
    }

    /**
     * Only the rating is kept from the provider's review.
     */
    public static class ReviewByProvider implements Serializable {

        private double rating;

        public double getRating() {
            return rating;
        }
    }
}
