// Stand-in for Twilio Client's DeviceListener: told when a device cannot place calls.
package com.twilio.client;

public interface DeviceListener {
    void onStopListening(Device device, int errorCode, String errorMessage);
}
