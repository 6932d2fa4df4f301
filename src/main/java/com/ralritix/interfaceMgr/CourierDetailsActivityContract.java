/*
 * Pairs a View, which shows progress and receives the service and live booking results, with a
 * Model that fetches services and submits a live booking.
 */
package com.ralritix.interfaceMgr;

import org.json.JSONObject;

public interface CourierDetailsActivityContract {

    interface View {
        void showProgress();

        void hideProgress();

        void onServiceSuccess(String response);

        void onServiceFailed(String msg);

        void onSuccessLiveBooking(String bookingId, String src);

        void onFailureLiveBooking(String msg);

    }

    interface Model {
        void getServices(String customerId, String categrySubCategoryId);

        /**
         * The request body comes in as a JSONObject, and the target URL is passed separately.
         */
        void doLiveBooking(JSONObject jsonObject, String url);
    }

}
