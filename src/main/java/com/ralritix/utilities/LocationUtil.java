/*
 * isUpdating is the state shared by the methods. checkLocationSettings sets it once updates are
 * requested, stoppingLocationUpdate clears it, and onLocationChanged passes fixes on only while it
 * is set, so a fix already queued when updates stop is dropped. The class never stops the updates
 * by itself; the screen must call stoppingLocationUpdate or stop_Location_Update.
 * animateMarkerToGB uses none of this state and only moves a map marker.
 */
package com.ralritix.utilities;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.ralritix.R;

/**
 * Device location for a screen, from the GPS and network providers. The caller checks the
 * location permission first. checkLocationSettings starts the updates, which reach the notifier
 * asynchronously until they are stopped; when location is switched off the notifier gets a
 * message instead. "Google API connected" means the updates are running.
 */
public class LocationUtil implements LocationListener {

    public interface LocationNotifier {
        void updateLocation(Location location);

        void locationMsg(String msg);
    }

    /**
     * These limits are passed to requestLocationUpdates: a new fix only after 5 s and 10 m of
     * movement.
     */
    private static final long MIN_TIME_MS = 5000;
    private static final float MIN_DISTANCE_M = 10;

    private final Activity mActivity;
    private final LocationNotifier notifier;
    private final LocationManager locationManager;
    private boolean isUpdating = false;

    public LocationUtil(Activity activity, LocationNotifier notifier) {
        mActivity = activity;
        this.notifier = notifier;
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean isGoogleApiConnected() {
        return isUpdating;
    }

    public void checkLocationSettings() {
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // With both providers off there is nothing to request, so the caller gets the location-off
        // message and isUpdating stays false.
        if (!gps && !network) {
            notifier.locationMsg(mActivity.getString(R.string.util_location_off));
            return;
        }
        try {
            // Each enabled provider is registered on the same listener, so fixes from GPS and the
            // network can arrive interleaved.
            if (gps)
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
            if (network)
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
            isUpdating = true;
            // The last known fix is delivered like an update, after this call has returned.
            final Location last = locationManager.getLastKnownLocation(gps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
            if (last != null) {
                // The fix is posted rather than passed on directly, so the notifier hears of it
                // only after this method returns. If updates are stopped before the post runs, the
                // isUpdating check drops it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onLocationChanged(last);
                    }
                });
            }
        } catch (SecurityException e) {
            // A missing location permission ends up here, and its message goes to the notifier.
            notifier.locationMsg(e.getMessage());
        }
    }

    public void stoppingLocationUpdate() {
        locationManager.removeUpdates(this);
        isUpdating = false;
    }

    /**
     * Another name for stoppingLocationUpdate.
     */
    public void stop_Location_Update() {
        stoppingLocationUpdate();
    }

    @Override
    public void onLocationChanged(Location location) {
        if (isUpdating) notifier.updateLocation(location);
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

    /**
     * Slides the marker from where it is to the new position over 1.5 s.
     */
    public static void animateMarkerToGB(final Marker marker, final LatLng finalPosition, final LatLngInterpolator latLngInterpolator) {
        // The animation starts from wherever the marker is at the time of the call.
        final LatLng startPosition = marker.getPosition();
        final Handler handler = new Handler(Looper.getMainLooper());
        final long start = SystemClock.uptimeMillis();
        final Interpolator interpolator = new AccelerateDecelerateInterpolator();
        final float durationInMs = 1500;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // t is the share of the 1.5 s that has passed, capped at 1. At 750 ms, t is 0.5,
                // which the accelerate-decelerate curve maps to 0.5, so the marker is halfway.
                float t = Math.min((SystemClock.uptimeMillis() - start) / durationInMs, 1f);
                marker.setPosition(latLngInterpolator.interpolate(interpolator.getInterpolation(t), startPosition, finalPosition));
                // Re-posts about every 16 ms, roughly once per frame, until t reaches 1, so the
                // last step uses fraction 1.
                if (t < 1f) handler.postDelayed(this, 16);
            }
        });
    }
}
