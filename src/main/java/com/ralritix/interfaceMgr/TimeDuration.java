/*
 * Reports distance as a string, time as an int and the route Polyline.
 */
package com.ralritix.interfaceMgr;

import com.google.android.gms.maps.model.Polyline;

public interface TimeDuration
{
    void onDistanceTime(String distanceKm, final int time, final Polyline routePath);
}
