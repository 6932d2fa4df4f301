/*
 * The callbacks through which the booking status presenter drives its screen. They cover the
 * progress and loading indicators, the shimmer and retry state, and back-press locking. They also
 * deliver live booking results and failures, fare estimates, cancellation reasons, drop-location
 * and rejection events, and closing the screen.
 */
package com.ralritix.main.booking_status;

import com.ralritix.pojoResponce.BookingResponsePojo;
import com.ralritix.pojoResponce.CancelReasonPojo;
import com.ralritix.pojoResponce.FareEstimateResponse;
import com.ralritix.pojoResponce.LiveBookingStatusPojo;

/**
 * What BookingStatusPresenterImpl asks of the booking status screen.
 */
public interface BookingStatusView {
    void setMaxBookingTime(int progressMax);

    void setStatus(int progress);

    void showProgress();

    void hideProgress();

    void startWaveDrawableAndShimmer();

    void hideShimmer();

    void showRetryUI();

    void disableOnBackPress();

    void enableBackPress();

    void bookingOnSuccessLiveBooking(BookingResponsePojo bookingResponsePojo);

    void onFailureLiveBooking(String errMsg);

    void setToolbarStatus(int bookingstatus, String bookingstatusMsg);

    void onSuccessLiveBookingDetails(LiveBookingStatusPojo liveBookingDetailsPojo);

    void onError(String errMsg);

    void onSessionError();

    void onSuccess();

    void onFareEstimate(FareEstimateResponse fareEstimateResponse);

    /**
     * The reasons arrive together with the id of the booking they belong to, so the view knows
     * which booking a chosen reason applies to.
     */
    void onCancellationReasonSuccess(CancelReasonPojo cancelReasonPojo, long bookingId);

    void onDropLocationChanged();

    void onBookingRejected();

    void onDistanceTime(String distanceAndTime, double time);

    void uploadImagesToAmazon();

    void closeBookingStatusActivity();

    void onFailurePaymentIntentDetails(String failurecode, String errormsg);

    void cancelBooking();

    void showTick(String status);

    void showBookingDetails();
}
