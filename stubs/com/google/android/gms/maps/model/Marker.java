// Stand-in for play-services-maps' Marker (the map renderer is not available here): a marker's
// state, kept in memory by the GoogleMap stand-in that added it; nothing draws it.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final String id;
    private final List<Marker> owner;
    private LatLng position;
    private String title;
    private Object tag;
    private BitmapDescriptor icon;
    private boolean visible = true;
    private boolean flat;
    private float anchorU = 0.5f, anchorV = 1f;

    /**
     * This constructor is public here, while the library makes markers only through
     * GoogleMap.addMarker; only position, title, icon and flat are copied from the options.
     */
    public Marker(String id, MarkerOptions options, List<Marker> owner) {
        this.id = id;
        this.owner = owner;
        position = options.position;
        title = options.title;
        icon = options.icon;
        flat = options.flat;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public void setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }

    public void remove() {
        owner.remove(this);
    }

    @Override
    public String toString() {
        return "Marker " + id + " at " + position;
    }
}
