package com.ralritix.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Describes the active connection as "text,state", where state is "1" when connected and "0"
 * otherwise; NetworkChangeReceiver splits on the comma.
 */
public class NetworkUtil {

    public static String getConnectivityStatusString(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected counts as not connected.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            // Any connected type other than Wi-Fi, such as ethernet, is reported as mobile data.
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                return "Wifi enabled,1";
            return "Mobile data enabled,1";
        }
        return "Not connected to Internet,0";
    }
}
