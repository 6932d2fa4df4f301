/*
 * Reacts to connectivity broadcasts by reading a comma-separated status from NetworkUtil, whose
 * second field equal to "1" is treated as connected. Each change is rebroadcast app-wide, handed
 * to one static listener shared by all receiver instances, and, when not connected, announced
 * through a system notification. A separate ConnectivityManager check opens NetworkErrorActivity
 * when there is no active connection, the error screen is not flagged as shown, and the app is in
 * the foreground.
 */
package com.ralritix.utilities;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ralritix.R;
import com.ralritix.main.SplashActivity;

public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Holds the last built notification; it is overwritten on each call to sendNotification.
     */
    private Notification notification;


    /**
     * No-op default so the call in onReceive works before any screen registers; being static, one
     * listener serves every receiver instance.
     */
    public static MyNetworkChangeListner myNetworkChangeListner=new MyNetworkChangeListner() {
        @Override
        public void onNetworkStateChanges(boolean isNetworkConnected) {

        }
    };

    public void onReceive(final Context context, final Intent intent) {

        Log.d("", " onRecieve  " + intent.getAction());
        String status = NetworkUtil.getConnectivityStatusString(context);
        // Only index 1 is used; a status string without a comma has no second element, so indexing
        // it throws.
        String status_arr[] = status.split(",");
        SharedPrefs.getInstance(context);

        // Global broadcast carrying the raw status value, not a boolean.
        Intent intent1 = new Intent("com.app.driverapp.internetStatus");
        intent1.putExtra("STATUS", status_arr[1]);
        context.sendBroadcast(intent1);


        Log.d("", "PK Network Status" + status);

        if (null != myNetworkChangeListner) {
            // Value is trimmed before comparison, so a padded "1" still counts as connected for
            // the listener.
            myNetworkChangeListner.onNetworkStateChanges("1".equals(status_arr[1].trim()));
        }


        if (!"1".equals(status_arr[1])) {

            // Called only for statuses other than "1", so from here the notification text is
            // always the no-connection message.
            sendNotification(context, status_arr[1]);
        }


        // Independent of the NetworkUtil string; isConnectedOrConnecting also counts a network
        // that is still connecting as connected.
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();
            Log.d("NetworkCheck", "onReceive: " + isConnected);
            if (!isConnected&&!VariableConstant.IS_NETWORK_ERROR_SHOWED && !Utilities.isAppIsInBackground(context)) {
                Intent homeIntent = new Intent(context, NetworkErrorActivity.class);
                // NEW_TASK is required to start an activity from a receiver's context.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(homeIntent);
            }
        }

    }

    /**
     * Writes the static field, so the listener is replaced for every receiver instance, not just
     * this one.
     */
    public void setMyNetworkChangeListner(MyNetworkChangeListner myNetworkChangeListner) {
        NetworkChangeReceiver.myNetworkChangeListner = myNetworkChangeListner;
    }


    /**
     * Tapping opens SplashActivity, clearing activities above it or reusing it if it is on top.
     */
    private void sendNotification(Context context, String status) {
        NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String notifiStatus = context.getString(R.string.app_name);
        SharedPrefs.getInstance(context);
        Intent notificationIntent = new Intent(context, SplashActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // FLAG_ONE_SHOT lets the pending intent fire only once; request code 0 is reused on every
        // call, with extras refreshed by FLAG_UPDATE_CURRENT.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

        {
            String channelId = "network_status";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Channels are needed only from Android 8.0; the app name doubles as the channel
                // name.
                nManager.createNotificationChannel(new NotificationChannel(channelId, notifiStatus, NotificationManager.IMPORTANCE_HIGH));
            }
            NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(context, channelId)
                    .setContentIntent(contentIntent)

                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentTitle(notifiStatus)
                    .setAutoCancel(true)
                    .setContentText("")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setLargeIcon(bitmap)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText("Alert").setBigContentTitle(notifiStatus));


            // Builds the message text, then posts the notification.
            if ("1".equals(status)) {
                notificationCompat.setContentText("Internet connected.");
            } else {
                notificationCompat.setContentText("No network connection found.");
            }
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notification = notificationCompat.build();
            // Fixed id 0, so each network alert replaces the previous one.
            notificationManager.notify(0, notification);
        }


    }

}
