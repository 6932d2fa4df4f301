// Stand-in for places-compat's com.google.android.libraries.places.compat.ui.PlaceAutocomplete
// (not served by any Maven package). It reads a picked place back from a result Intent carrying
// the extras EXTRA_NAME, EXTRA_ADDRESS, EXTRA_LATITUDE and EXTRA_LONGITUDE; when the coordinates
// are missing, the address is geocoded with android.location.Geocoder.
package com.google.android.libraries.places.compat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.compat.Place;

import java.util.List;

public class PlaceAutocomplete {
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;
    public static final String EXTRA_NAME = "place_name", EXTRA_ADDRESS = "place_address",
            EXTRA_LATITUDE = "place_latitude", EXTRA_LONGITUDE = "place_longitude",
            EXTRA_STATUS = "place_status";

    public static Place getPlace(Context context, Intent intent) {
        String name = intent.getStringExtra(EXTRA_NAME), address = intent.getStringExtra(EXTRA_ADDRESS);
        LatLng latLng = null;
        if (intent.hasExtra(EXTRA_LATITUDE)) {
            latLng = new LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, 0), intent.getDoubleExtra(EXTRA_LONGITUDE, 0));
        } else if (address != null) {
            try {
                List<Address> found = new Geocoder(context).getFromLocationName(address, 1);
                if (found != null && !found.isEmpty())
                    latLng = new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude());
            } catch (Exception ignored) {
            }
        }
        return new Place(name, address, latLng);
    }

    public static Status getStatus(Context context, Intent intent) {
        String message = intent == null ? null : intent.getStringExtra(EXTRA_STATUS);
        // This always gives an ERROR status, while the library returns the status the Intent
        // carried.
        return new Status(CommonStatusCodes.ERROR, message == null ? "Place search failed" : message);
    }
}
