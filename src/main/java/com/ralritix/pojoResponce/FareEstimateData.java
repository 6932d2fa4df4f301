/*
 * Filled from the estimate answer and read only through getters. Every money and distance part is
 * a string shown as sent, so no arithmetic happens here and nothing checks that the parts add up
 * to finalAmount. toString prints the fee parts but leaves out currencySymbol, timeMetrics and
 * distanceMetrics.
 */
package com.ralritix.pojoResponce;

/**
 * A fare estimate. The fee parts are shown as the server sends them; distanceMetrics 0 means
 * kilometres, any other value miles.
 */
public class FareEstimateData {

    private String estimateId;
    private String currencySymbol;
    private String finalAmount;
    private String baseFare;
    private String distanceFee;
    private String timeFee;
    private String visitFee;
    private String minFee;
    private String discountAmount;
    private String distance;
    private String duration;
    private String timeMetrics;
    /**
     * An Integer, not an int, so it is null when the key is missing. Unboxing getDistanceMetrics()
     * into an int, or comparing it with 0 as in getDistanceMetrics() == 0, then throws a
     * NullPointerException.
     */
    private Integer distanceMetrics;
    /**
     * An int flag, while isPromoCodeApplied is a boolean, so the two are tested differently: this
     * one against a number, the other directly.
     */
    private int isMinFeeApplied;
    /**
     * Gson matches the JSON key to this field name exactly as written. Renaming the field to drop
     * the "is" would stop it from being filled and leave it false.
     */
    private boolean isPromoCodeApplied;

    public String getEstimateId() {
        return estimateId;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getFinalAmount() {
        return finalAmount;
    }

    public String getBaseFare() {
        return baseFare;
    }

    public String getDistanceFee() {
        return distanceFee;
    }

    public String getTimeFee() {
        return timeFee;
    }

    public String getVisitFee() {
        return visitFee;
    }

    public String getMinFee() {
        return minFee;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getDistance() {
        return distance;
    }

    public String getDuration() {
        return duration;
    }

    public String getTimeMetrics() {
        return timeMetrics;
    }

    public Integer getDistanceMetrics() {
        return distanceMetrics;
    }

    public int getIsMinFeeApplied() {
        return isMinFeeApplied;
    }

    public boolean getIsPromoCodeApplied() {
        return isPromoCodeApplied;
    }

    @Override
    public String toString() {
        return "FareEstimateData{estimateId='" + estimateId + "', finalAmount='" + finalAmount + "', baseFare='" + baseFare
                + "', distanceFee='" + distanceFee + "', timeFee='" + timeFee + "', visitFee='" + visitFee + "', minFee='" + minFee
                + "', discountAmount='" + discountAmount + "', distance='" + distance + "', duration='" + duration
                + "', isMinFeeApplied=" + isMinFeeApplied + ", isPromoCodeApplied=" + isPromoCodeApplied + '}';
    }
}
