/*
 * Callback interface that reports whether the device is connected after a network change.
 */
package com.ralritix.utilities;

public interface MyNetworkChangeListner {
    void onNetworkStateChanges(boolean isConnected);
}
