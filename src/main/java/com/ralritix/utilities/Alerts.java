package com.ralritix.utilities;

import android.content.Context;

/**
 * Older call form of the network alert; the alert itself is AlertProgress's, shown on the Context
 * given to showNetworkAlert.
 */
public class Alerts {

    /**
     * The context is not kept; each showNetworkAlert call passes its own.
     */
    public Alerts(Context context) {
    }

    public void showNetworkAlert(Context context) {
        AlertProgress.getInstance(context).showNetworkAlert();
    }
}
