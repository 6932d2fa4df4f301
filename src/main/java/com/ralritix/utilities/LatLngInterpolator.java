package com.ralritix.utilities;

import com.google.android.gms.maps.model.LatLng;

/**
 * Position between two points for an animation fraction from 0 to 1.
 */
public interface LatLngInterpolator {

    LatLng interpolate(float fraction, LatLng a, LatLng b);

    /**
     * Straight line in latitude/longitude; the longitude takes the short way across 180 degrees.
     */
    class Linear implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double lat = (b.latitude - a.latitude) * fraction + a.latitude;
            double lngDelta = b.longitude - a.longitude;
            // From 170 to -170 the raw delta is -340, which becomes +20, so the halfway point is
            // 180 rather than 0.
            if (Math.abs(lngDelta) > 180) lngDelta -= Math.signum(lngDelta) * 360;
            double lng = lngDelta * fraction + a.longitude;
            return new LatLng(lat, lng);
        }
    }
}
