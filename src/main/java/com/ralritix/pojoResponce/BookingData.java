/*
 * Holds the dispatch duration and booking id parsed from a booking reply; both fields are boxed,
 * so a key absent from the JSON makes its getter return null, not zero.
 */
package com.ralritix.pojoResponce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookingData implements Serializable {

    @Expose
    @SerializedName("dispatchDuration")
    private Integer dispatchDuration;
    @Expose
    @SerializedName("bookingId")
    private Long bookingId;
    public Integer getDispatchDuration() {
        return dispatchDuration;
    }

    public void setDispatchDuration(Integer dispatchDuration) {
        this.dispatchDuration = dispatchDuration;
    }

    public Long getBookingId() {
        return bookingId;
    }

    public void setBookingId(Long bookingId) {
        this.bookingId = bookingId;
    }
}
