// Stand-in for play-services-maps' Projection (the map renderer is not available here): one plain
// linear rule, the camera target at the centre of the map view and the same number of pixels per
// degree on both axes (doubling with each zoom level), so that fromScreenLocation undoes
// toScreenLocation and the visible region holds the camera target.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    static final float MIN_ZOOM = 2, MAX_ZOOM = 21;

    private final CameraPosition camera;
    private final int width, height;
    private final double pixelsPerDegree;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        pixelsPerDegree = pixelsPerDegree(camera.zoom, density);
    }

    /** A 256 dp wide world at zoom 0. */
    static double pixelsPerDegree(float zoom, float density) {
        // Latitude is linear here, unlike the real map, whose Mercator projection stretches
        // degrees of latitude towards the poles.
        return 256 * density * Math.pow(2, zoom) / 360;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(width / 2 + (location.longitude - camera.target.longitude) * pixelsPerDegree),
                (int) Math.round(height / 2 - (location.latitude - camera.target.latitude) * pixelsPerDegree));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(camera.target.latitude - (point.y - height / 2) / pixelsPerDegree,
                camera.target.longitude + (point.x - width / 2) / pixelsPerDegree);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(nearLeft, fromScreenLocation(new Point(width, height)), fromScreenLocation(new Point(0, 0)),
                farRight, new LatLngBounds(nearLeft, farRight));
    }
}
