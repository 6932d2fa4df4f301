// Stand-in for play-services-maps' Polyline (the map renderer is not available here): a line's
// points, kept in memory by the GoogleMap stand-in that added it; nothing draws it.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    private final List<LatLng> points;

    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.owner = owner;
        // Width, color and geodesic from the options are dropped, though the real Polyline keeps
        // them.
        points = new ArrayList<>(options.points);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        owner.remove(this);
    }
}
