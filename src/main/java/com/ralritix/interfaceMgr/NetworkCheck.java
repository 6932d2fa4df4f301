/*
 * Two parameterless notices for the network becoming unavailable or available.
 */
package com.ralritix.interfaceMgr;

public interface NetworkCheck
{
    void onNetworkNotAvailble();
    void onNetworkAvailble();
}
