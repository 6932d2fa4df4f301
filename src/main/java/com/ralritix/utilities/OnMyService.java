/*
 * Started service that clears the app's MQTT subscriptions when the user removes the app's task.
 * On onTaskRemoved it reads the customer sid and, if MQTT is connected and the sid is non-empty,
 * it unsubscribes the per-customer topics and any live-track topic, then disconnects. The service
 * stops itself afterwards. It cannot be bound, and START_NOT_STICKY keeps the system from
 * recreating it after it is killed.
 */
package com.ralritix.utilities;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.ralritix.main.ApplicationController;

public class OnMyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    SharedPrefs sharedPrefs;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sharedPrefs = SharedPrefs.getInstance(this);
        Log.e("ClearFromRecentService", "Service Started");
        // The system will not restart the service after killing it, so it runs only while
        // explicitly started.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("ClearFromRecentService", "Service Destroyed");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Loads the preferences here if onStartCommand has not set them on this instance.
        if (sharedPrefs == null){
            sharedPrefs = SharedPrefs.getInstance(this);
        }
        String sid = sharedPrefs.getCustomerSid();
        // Handle application closing
        Log.e("ClearFromRecentService", "END " + sid + " MQTTRESPO " + ApplicationController.getInstance().isMqttConnected());
        // sid must be non-null for this check; an empty sid skips every unsubscribe and the
        // disconnect.
        if(ApplicationController.getInstance().isMqttConnected() && !sid.equals("")){
            Log.d("ONMYSERVICE SHIJENTEST", "onTaskRemoved: unsubscribing");
            // Topics follow the "<event>/<sid>" pattern, and each must be unsubscribed before the
            // disconnect below.
            ApplicationController.getInstance().unsubscribeToTopic(MqttEvents.JobStatus.value + "/" + sid);
            ApplicationController.getInstance().unsubscribeToTopic(MqttEvents.Provider.value + "/" + sid);
            ApplicationController.getInstance().unsubscribeToTopic(MqttEvents.Message.value + "/" + sid);

            // The live-track topic uses the booking id instead of the sid and exists only while
            // that id is non-empty.
            if(!VariableConstant.LiveTrackBooking.equals("")){
                ApplicationController.getInstance().unsubscribeToTopic(MqttEvents.LiveTrack.value + "/" + VariableConstant.LiveTrackBooking);
            }
            ApplicationController.getInstance().disconnect(sid);
        }
        // Runs in every case, so the service ends once the task is gone.
        stopSelf();
    }
}
