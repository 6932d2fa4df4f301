// Stand-in for play-services-maps' CameraUpdate (the map renderer is not available here): a move
// of the camera, applied by the GoogleMap stand-in.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int width, height, padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /** The camera after this update, on a map view of the given size (used when none was given). */
    CameraPosition apply(CameraPosition camera, int mapWidth, int mapHeight, float density) {
        if (bounds == null) {
            return new CameraPosition(target != null ? target : camera.target, Float.isNaN(zoom) ? camera.zoom : zoom);
        }
        int w = (width > 0 ? width : mapWidth) - 2 * padding;
        int h = (height > 0 ? height : mapHeight) - 2 * padding;
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        float fit = camera.zoom;
        // A map not yet laid out keeps its zoom here; Google Maps throws IllegalStateException
        // instead.
        if (w > 0 && h > 0) {
            double pixelsPerDegree = Math.min(w / lngSpan, h / latSpan);
            fit = (float) Math.log(pixelsPerDegree / Projection.pixelsPerDegree(0, density)) / (float) Math.log(2);
            fit = Math.max(Projection.MIN_ZOOM, Math.min(Projection.MAX_ZOOM, fit));
        }
        return new CameraPosition(bounds.getCenter(), fit);
    }
}
