/*
 * Lists what the booking status screen asks of its presenter. This covers cancelling a booking and
 * fetching cancel reasons, fare estimates, drop-location updates, live booking and tracking,
 * booking details, map points, provider details and calling the provider.
 */
package com.ralritix.main.booking_status;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.ralritix.pojoResponce.BookingRequestPojo;
import com.ralritix.pojoResponce.CancelReasonPojo;

import java.util.ArrayList;

public interface BookingStatusPresenter {
    void cancelBookingApi(long bookingId);

    void stopLiveTrack();

    void cancelReasonDialog(ArrayList<CancelReasonPojo.CancelReasonData.Reason> reasonArrayList, long bookingId);

    void cancellationReasonApi(long bookingId);

    /**
     * Coordinates arrive here as strings, unlike the double coordinates taken by
     * updateDropLocationApi and setDropLatLng.
     */
    void getFareEstimate(int id, int id1, String currentLatitude, String currentLongitude, String destinationLatitude, String destinationLongitude, String couponId);

    void updateDropLocationApi(long id, String dropAddress, double dropLatitude, double dropLongitude);

    void makeCallToProvider(String providerPhone, Context context);

    void doLiveBookingApi(BookingRequestPojo bookingRequestPojo);

    void getBookingDetails(String isScrollToTop);

    void setDropLatLng(double latitude, double longitude, GoogleMap gMap, int updateTab);

    void setPickupLatLng(double latitude, double longitude);

    void subscribeBookingDetails();

    void setUpLiveTrack(int tripStatus);

    void setProviderDetails(String providerId, String name, String phone);
}
