// Stand-in for Twilio Client's Connection: one call, connected until either side disconnects.
package com.twilio.client;

import android.os.Handler;

public class Connection {
    private final ConnectionListener listener;
    private final Handler main;
    private boolean disconnected;

    Connection(ConnectionListener listener, Handler main) {
        this.listener = listener;
        this.main = main;
    }

    /** The other side picks up, unless the call was ended first. */
    void answered() {
        if (!disconnected) {
            listener.onConnected(this);
        }
    }

    public void disconnect() {
        if (!disconnected) {
            disconnected = true;
            main.post(() -> listener.onDisconnected(this));
        }
    }
}
