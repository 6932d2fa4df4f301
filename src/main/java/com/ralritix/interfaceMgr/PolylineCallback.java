/*
 * Returns route points as a single string for drawing a polyline.
 */
package com.ralritix.interfaceMgr;

public interface PolylineCallback
{
    void onPolyline(String points);
}
