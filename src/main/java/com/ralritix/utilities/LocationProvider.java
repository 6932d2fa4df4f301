/*
 * Listens as a LocationListener on the main looper, with fixes limited to at least 5 s and 10 m
 * apart. Only providers enabled at start are requested, so a provider switched on later is not
 * used until startLocationUpdates is called again. A missing permission only logs the
 * SecurityException, and nothing is emitted.
 */
package com.ralritix.utilities;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.ralritix.pojoResponce.RxLocationObserver;

/**
 * Device locations for the location-from-map screen: between startLocationUpdates and
 * stopLocationUpdates every fix from the GPS and network providers (the last known one first)
 * is emitted on the shared RxLocationObserver. The location permission must already be granted.
 */
public class LocationProvider implements LocationListener {

    private static final String TAG = "LocationProvider";
    private final LocationManager locationManager;
    private final RxLocationObserver locationObserver;

    public LocationProvider(Context context, RxLocationObserver locationObserver) {
        this.locationObserver = locationObserver;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void startLocationUpdates() {
        try {
            Location last = null;
            // GPS is tried first, so its last known fix is preferred. The network's fix is used
            // only when GPS is off or has none.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (!locationManager.isProviderEnabled(provider)) continue;
                // 5000 ms and 10 m are the minimum time and distance between updates, and the
                // callbacks run on the main thread.
                locationManager.requestLocationUpdates(provider, 5000, 10, this, Looper.getMainLooper());
                if (last == null) last = locationManager.getLastKnownLocation(provider);
            }
            // This cached fix is emitted synchronously within this call, before any live update
            // arrives.
            if (last != null) locationObserver.emitData(last);
        } catch (SecurityException e) {
            Log.e(TAG, "startLocationUpdates: " + e);
        }
    }

    public void stopLocationUpdates() {
        // Removes this listener from every provider it was registered with.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        locationObserver.emitData(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
