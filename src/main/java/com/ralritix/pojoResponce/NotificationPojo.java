/*
 * Booking updates and chat messages share this one class. With no constructor or setters, only
 * reflective parsing fills it, so any field a payload lacks stays 0 or null.
 */
package com.ralritix.pojoResponce;

/**
 * The data of a push notification: a booking status change or a chat message.
 */
public class NotificationPojo {

    /**
     * bid and bookingId are read from the payload as separate fields; neither is derived from the
     * other here.
     */
    private long bid;
    private long bookingId;
    private long bookingRequestedFor;
    private int bookingType;
    private int businessType;
    private int status;
    private String reminderId;
    private String fromID;
    private String name;
    private String profilePic;

    public long getBid() {
        return bid;
    }

    public long getBookingId() {
        return bookingId;
    }

    public long getBookingRequestedFor() {
        return bookingRequestedFor;
    }

    public int getBookingType() {
        return bookingType;
    }

    public int getBusinessType() {
        return businessType;
    }

    public int getStatus() {
        return status;
    }

    public String getReminderId() {
        return reminderId;
    }

    public String getFromID() {
        return fromID;
    }

    public String getName() {
        return name;
    }

    public String getProfilePic() {
        return profilePic;
    }
}
