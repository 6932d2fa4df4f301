// Stand-in for play-services-maps' OnMapReadyCallback (the map renderer is not available here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
