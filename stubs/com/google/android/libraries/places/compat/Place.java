// Stand-in for places-compat's com.google.android.libraries.places.compat.Place (not served by
// any Maven package): a picked place with the members the app calls.
package com.google.android.libraries.places.compat;

import com.google.android.gms.maps.model.LatLng;

public class Place {
    private final CharSequence name, address;
    private final LatLng latLng;

    public Place(CharSequence name, CharSequence address, LatLng latLng) {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public CharSequence getName() { return name; }

    public CharSequence getAddress() { return address; }

    public LatLng getLatLng() { return latLng; }
}
