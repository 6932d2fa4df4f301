// Stand-in for play-services-maps' CameraPosition (the map renderer is not available here): the
// point at the centre of the map and its zoom.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    /**
     * The real CameraPosition also carries tilt and bearing; this stub keeps only target and zoom.
     */
    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
