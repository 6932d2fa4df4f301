/*
 * A write-only request holder: callers set each field through its setter, and the only thing that
 * reads them back is toString, which prints every field for logging.
 */
package com.ralritix.pojoResponce;

/**
 * Request body of the fare estimate. The lat-long fields are "latitude,longitude" strings.
 */
public class FareEstimatePostPojo {

    private String categoryId;
    /**
     * A double, so a whole booking type such as 1 is held and printed as 1.0.
     */
    private double bookingType;
    private String promoCode;
    private String paymentMethod;
    /**
     * A string rather than a boolean, so the caller decides its exact text.
     */
    private String payByWallet;
    private String providerId;
    /**
     * pickupLatLong and dropLatLong are single strings that the caller must format itself; for
     * example, latitude 12.9 and longitude 77.6 go in as "12.9,77.6".
     */
    private String pickupLatLong;
    private String pickup;
    private String dropLatLong;
    private String drop;

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setBookingType(double bookingType) {
        this.bookingType = bookingType;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPayByWallet(String payByWallet) {
        this.payByWallet = payByWallet;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setPickupLatLong(String pickupLatLong) {
        this.pickupLatLong = pickupLatLong;
    }

    public void setPickup(String pickup) {
        this.pickup = pickup;
    }

    public void setDropLatLong(String dropLatLong) {
        this.dropLatLong = dropLatLong;
    }

    public void setDrop(String drop) {
        this.drop = drop;
    }

    @Override
    public String toString() {
        // A null field prints as 'null' inside the quotes, as in promoCode='null', so in the log
        // an unset string looks the same as the text "null".
        return "FareEstimatePostPojo{categoryId='" + categoryId + "', bookingType=" + bookingType
                + ", promoCode='" + promoCode + "', paymentMethod='" + paymentMethod + "', payByWallet='" + payByWallet
                + "', providerId='" + providerId + "', pickupLatLong='" + pickupLatLong + "', pickup='" + pickup
                + "', dropLatLong='" + dropLatLong + "', drop='" + drop + "'}";
    }
}
