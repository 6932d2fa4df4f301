/*
 * Starts the Twilio Client SDK for an activity, raising its log level to debug once setup succeeds
 * and logging any setup error instead.
 */
package com.example.twiliocallmodule;

import android.app.Activity;
import android.util.Log;

import com.twilio.client.Twilio;

public class TwilioInitializationClass {

    public void initializeTwilioClientSDK(Activity activity) {
        // Calls after setup has succeeded do nothing, so initialize runs only while the SDK
        // reports itself uninitialized.
        if (Twilio.isInitialized() == false) {
            Twilio.initialize(activity, new Twilio.InitListener() {
                @Override
                public void onInitialized() {
                    Twilio.setLogLevel(Log.DEBUG);

                }

                @Override
                public void onError(Exception e) {
                    Log.d("", "Twilio Activity exception " + e);
                }
            });
        }
    }
}
