package com.ralritix.main.location_from_map;

/**
 * Contract of the pick-a-location-on-the-map screen.
 */
public interface LocationFromMapContract {

    interface LocationFromMapView {
        /** The device location, to centre the map on. */
        void onLocationUpdate(double latitude, double longitude);

        /** The address under the map centre. */
        void onAddressFetched(String address);

        /**
         * This carries the message of a failed address lookup.
         */
        void onError(String message);
    }

    interface LocationFromMapPresenter {
        /** Gets the device location once and reports it to the view. */
        void startLocation();

        /** Reverse-geocodes a point; the address reaches the view through the address observer. */
        void getAddress(double latitude, double longitude);

        /**
         * The activity calls this from onDestroy. It ends location updates and all pending
         * subscriptions.
         */
        void onDestroy();
    }
}
