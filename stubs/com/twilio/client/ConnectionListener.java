// Stand-in for Twilio Client's ConnectionListener: the states of one call.
package com.twilio.client;

public interface ConnectionListener {
    void onConnecting(Connection connection);

    void onConnected(Connection connection);

    void onDisconnected(Connection connection);
}
