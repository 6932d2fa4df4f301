/*
 * Collects everything sent when placing a booking: booking model and type, payment choices, pickup
 * and drop addresses with coordinates, schedule, category, provider, promo and card ids, plus
 * receiver, item and photo details. Callers fill it through setters and a converter turns the
 * fields into the JSON body; Gson reads fields directly, so setter-only fields are sent too.
 * toString gives a one-line view of most of the fields.
 */
package com.ralritix.pojoResponce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable, which holds because each field type here, String, boxed numbers,
 * primitives and ArrayList, is itself serializable.
 */
public class BookingRequestPojo implements Serializable {

    /**
     * Expose takes effect only in a Gson built with excludeFieldsWithoutExposeAnnotation; the
     * plain Gson from GsonConverterFactory.create() writes every non-transient field, naming it by
     * SerializedName or else by the field name.
     */
    @Expose
    @SerializedName("bookingModel")
    private Integer bookingModel;
    @Expose
    @SerializedName("bookingType")
    private Integer bookingType;
    @Expose
    @SerializedName("paymentMethod")
    private Integer paymentMethod;
    @Expose
    @SerializedName("paidByWallet")
    private Integer paidByWallet;
    @Expose
    @SerializedName("placeName")
    private String placeName;
    @Expose
    @SerializedName("dropAddress")
    private String dropAddress;
    @Expose
    @SerializedName("addLine1")
    private String addLine1;
    /**
     * Unannotated, so plain Gson writes these under their Java names, e.g. bookingDate and
     * endTimeStamp.
     */
    private String bookingDate;
    /**
     * Primitive: always written, as 0 when never set, while boxed or object fields left null are
     * omitted because plain Gson skips nulls by default.
     */
    private long scheduleTime;
    private String endTimeStamp;
    /**
     * Serialized as a JSON array, e.g. a list of two strings gives a two-element array; the setter
     * keeps the caller's list, not a copy.
     */
    private ArrayList<String> days;
    @Expose
    @SerializedName("latitude")
    private Double latitude;
    @Expose
    @SerializedName("longitude")
    private Double longitude;

    /**
     * Drop coordinates are boxed like the pickup ones, so leaving them unset removes both keys
     * from the JSON rather than sending 0.
     */
    @Expose
    @SerializedName("dropLatitude")
    private Double dropLatitude;
    @Expose
    @SerializedName("dropLongitude")
    private Double dropLongitude;
    @Expose
    @SerializedName("businessType")
    private Integer businessType;
    /**
     * A Double, so an id of 12 is written as 12.0 in the JSON.
     */
    @Expose
    @SerializedName("estimatesId")
    private Double estimatesId;
    @Expose
    @SerializedName("specialRequirement")
    private String specialRequirement;
    @Expose
    @SerializedName("dependent")
    private String dependent;

    @Expose
    @SerializedName("categoryId")
    private String categoryId;
    @Expose
    @SerializedName("jobDescription")
    private String jobDescription;
    @Expose
    @SerializedName("promoCode")
    private String promoCode;
    @Expose
    @SerializedName("paymentCardId")
    private String paymentCardId;
    /**
     * deviceTime is a String, so whatever text the caller formats is sent unchanged.
     */
    @Expose
    @SerializedName("deviceTime")
    private String deviceTime;
    @Expose
    @SerializedName("providerId")
    private String providerId;
    /**
     * From here to jobImages the fields have no annotations; those with setters but no getter,
     * such as stuffTypeId, quantity and the receiver fields, leave the object only through field
     * serialization such as Gson's or Java's.
     */
    private String stuffTypeId;
    private String quantity;
    /**
     * Primitives again: an unset count is sent as 0 and sameAsSender as false.
     */
    private int handlersCount;
    private boolean sameAsSender;
    private String receiverName;
    private String receiverCountryCode;
    private String receiverPhone;
    private String receiverCountryCodeSymbol;
    private String cartId;
    /**
     * photos is a single String while jobImages is a list; both travel under their field names.
     */
    private String photos;
    private ArrayList<String> jobImages;

    public ArrayList<String> getDays() {
        return days;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show up in this
     * request.
     */
    public void setDays(ArrayList<String> days) {
        this.days = days;
    }

    public String getEndTimeStamp() {
        return endTimeStamp;
    }

    public void setEndTimeStamp(String endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public ArrayList<String> getJobImages() {
        return jobImages;
    }

    /**
     * Keeps the caller's list by reference, like setDays.
     */
    public void setJobImages(ArrayList<String> jobImages) {
        this.jobImages = jobImages;
    }

    public Integer getBusinessType() {
        return businessType;
    }

    public void setBusinessType(Integer businessType) {
        this.businessType = businessType;
    }

    public Integer getBookingModel() {
        return bookingModel;
    }

    public void setBookingModel(Integer bookingModel) {
        this.bookingModel = bookingModel;
    }

    public Integer getBookingType() {
        return bookingType;
    }

    public void setBookingType(Integer bookingType) {
        this.bookingType = bookingType;
    }

    public Integer getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(Integer paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public Integer getPaidByWallet() {
        return paidByWallet;
    }

    public void setPaidByWallet(Integer paidByWallet) {
        this.paidByWallet = paidByWallet;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getAddLine1() {
        return addLine1;
    }

    public void setAddLine1(String addLine1) {
        this.addLine1 = addLine1;
    }

    public Double getLatitude() {
        return latitude;
    }

    /**
     * Stores the value as given; no range or null check is applied here.
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getEstimatesId() {
        return estimatesId;
    }

    public void setEstimatesId(Double estimatesId) {
        this.estimatesId = estimatesId;
    }

    public String getDropAddress() {
        return dropAddress;
    }

    public void setDropAddress(String dropAddress) {
        this.dropAddress = dropAddress;
    }

    public Double getDropLatitude() {
        return dropLatitude;
    }

    public void setDropLatitude(Double dropLatitude) {
        this.dropLatitude = dropLatitude;
    }

    public Double getDropLongitude() {
        return dropLongitude;
    }

    public void setDropLongitude(Double dropLongitude) {
        this.dropLongitude = dropLongitude;
    }

    public String getSpecialRequirement() {
        return specialRequirement;
    }

    public void setSpecialRequirement(String specialRequirement) {
        this.specialRequirement = specialRequirement;
    }

    public String getDependent() {
        return dependent;
    }

    public void setDependent(String dependent) {
        this.dependent = dependent;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getPaymentCardId() {
        return paymentCardId;
    }

    public void setPaymentCardId(String paymentCardId) {
        this.paymentCardId = paymentCardId;
    }

    public String getDeviceTime() {
        return deviceTime;
    }

    public void setDeviceTime(String deviceTime) {
        this.deviceTime = deviceTime;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    /**
     * Returns 0 when setScheduleTime was never called.
     */
    public long getScheduleTime() {
        return scheduleTime;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    public void setScheduleTime(long scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    /**
     * The setters from here through setHandlersCount have no getter, so their values can't be read
     * back through this class's methods.
     */
    public void setSameAsSender(boolean sameAsSender) {
        this.sameAsSender = sameAsSender;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverCountryCode(String receiverCountryCode) {
        this.receiverCountryCode = receiverCountryCode;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public void setReceiverCountryCodeSymbol(String receiverCountryCodeSymbol) {
        this.receiverCountryCodeSymbol = receiverCountryCodeSymbol;
    }

    public void setStuffTypeId(String stuffTypeId) {
        this.stuffTypeId = stuffTypeId;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setHandlersCount(int handlersCount) {
        this.handlersCount = handlersCount;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    /**
     * Builds one line of 26 fields: text values are wrapped in single quotes and numbers left
     * bare, so a null placeName prints placeName:'null' while a null latitude prints
     * latitude:null; endTimeStamp is unquoted although it is text, and days prints through
     * ArrayList.toString as [a, b].
     */
    @Override
    public String toString() {
        // Leaves out the receiver, stuffTypeId, quantity, handlersCount, sameAsSender, photos and
        // jobImages fields, so they never show in this output.
        return "BookingRequestPojo{" +
                "businessType:" + businessType +
                ", bookingModel:" + bookingModel +
                ", bookingType:" + bookingType +
                ", paymentMethod:" + paymentMethod +
                ", paidByWallet:" + paidByWallet +
                ", placeName:'" + placeName + '\'' +
                ", cartId:'" + cartId + '\'' +
                ", addLine1:'" + addLine1 + '\'' +
                ", bookingDate:'" + bookingDate + '\'' +
                ", scheduleTime:" + scheduleTime +
                ", endTimeStamp:" + endTimeStamp +
                ", latitude:" + latitude +
                ", longitude:" + longitude +
                ", days:" + days +
                ", estimatesId:" + estimatesId +
                ", dropAddress:'" + dropAddress + '\'' +
                ", dropLatitude:" + dropLatitude +
                ", dropLongitude:" + dropLongitude +
                ", specialRequirement:'" + specialRequirement + '\'' +
                ", dependent:'" + dependent + '\'' +
                ", categoryId:'" + categoryId + '\'' +
                ", jobDescription:'" + jobDescription + '\'' +
                ", promoCode:'" + promoCode + '\'' +
                ", paymentCardId:'" + paymentCardId + '\'' +
                ", deviceTime:'" + deviceTime + '\'' +
                ", providerId:'" + providerId + '\'' +
                '}';
    }
}
