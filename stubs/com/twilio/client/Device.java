// Stand-in for Twilio Client's Device: with a capability token it "places" a call, which goes
// through connecting and connected on the main thread without reaching any telephone network.
package com.twilio.client;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class Device {
    /** Error code given when the capability token is missing. */
    public static final int INVALID_TOKEN = 31204;
    private final String capabilityToken;
    private final DeviceListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    Device(String capabilityToken, DeviceListener listener) {
        this.capabilityToken = capabilityToken;
        this.listener = listener;
    }

    /** Calls parameters' "To" (no call is placed); null, after telling the device listener, without a token. */
    public Connection connect(Map<String, String> parameters, ConnectionListener connectionListener) {
        if (capabilityToken == null || capabilityToken.isEmpty()) {
            main.post(() -> listener.onStopListening(this, INVALID_TOKEN, "No capability token"));
            return null;
        }
        Connection connection = new Connection(connectionListener, main);
        main.post(() -> connectionListener.onConnecting(connection));
        main.post(connection::answered);
        return connection;
    }
}
