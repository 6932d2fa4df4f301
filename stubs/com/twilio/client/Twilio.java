// Stand-in for Twilio Client's com.twilio.client.Twilio (not served by any Maven package): keeps
// the initialise/log-level calls the app makes and hands out a Device for a capability token;
// places no real calls.
package com.twilio.client;

import android.content.Context;

public class Twilio {
    public interface InitListener {
        void onInitialized();

        void onError(Exception e);
    }

    private static boolean initialized;
    private static int logLevel;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Context context, InitListener listener) {
        initialized = true;
        listener.onInitialized();
    }

    public static void setLogLevel(int level) {
        // Stored only; the real call sets how much the SDK logs.
        logLevel = level;
    }

    /** A device that may place calls with this capability token; an empty token is refused through the listener. */
    public static Device createDevice(String capabilityToken, DeviceListener listener) {
        return new Device(capabilityToken, listener);
    }
}
