/*
 * Two-sided location hookup: a provider registers a CallBacks instance, which then receives
 * Location updates and text messages.
 */
package com.ralritix.interfaceMgr;

import android.location.Location;

public interface LocationManagerCallback
{
    interface ProvideCallBacks
    {
        void registerCallbacks(CallBacks callBacks);
    }

    interface CallBacks
    {
        void onUpdateLocation(Location location);
        void locationMsg(String msg);
    }

}
