/*
 * Pushes live booking state to a view: provider details, status logs, distance and time, booking
 * timer, accounting, cart data, and success, error or session notices.
 */
package com.ralritix.interfaceMgr;

import com.google.android.gms.maps.model.LatLng;
import com.ralritix.pojoResponce.AllEventsDataPojo;
import com.ralritix.pojoResponce.CartData;
import com.ralritix.pojoResponce.LiveBookingStatusPojo;

public interface LiveBookingStatusInt {
    void onProviderDtls(LiveBookingStatusPojo.LiveBookingData.ProviderDetail providerDtls);

    void setJobTimer();

    void onJobStatusTime(LiveBookingStatusPojo.LiveBookingData.JobStatusLogs jobStatusLogs);

    void onDistanceTime(String distance, final int time);

    /**
     * Bundles the booking status code with a page number, an id, the destination LatLng and a date
     * string.
     */
    void onStatus(int bookingStatus, String pageNum, String id, LatLng destinationAddress, String date);

    void onBookingTimer(LiveBookingStatusPojo.LiveBookingData.BookingTimer bookingTimer);

    /**
     * Accounting comes from AllEventsDataPojo, while the other booking data uses
     * LiveBookingStatusPojo types.
     */
    void onAccounting(AllEventsDataPojo.Accounting liveBookingData);
    void onGigTimeServices(CartData result);
    void onSessionError();

    void onError(String message);

    void onSuccess();
}
