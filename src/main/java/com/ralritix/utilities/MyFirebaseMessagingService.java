/*
 * Receives Firebase Cloud Messaging pushes and token refreshes, turning each data payload into a
 * notification, a broadcast or a launched activity according to its numeric "action" field.
 * onMessageReceived copies the payload into shared instance fields (action, message, title, bid,
 * timestamp) and creates a fresh TaskStackBuilder, and every handler then reads those fields
 * instead of taking them as parameters, so they must be set before any handler runs. Most booking
 * actions pass through handleDataMessage, which first syncs reminders through addOrDeleteReminder
 * and then drops any action that is not above the status stored in SharedPrefs for that booking.
 * Chat pushes bump a per-booking unread counter and broadcast, and refreshed tokens are saved to
 * SharedPrefs.
 */
package com.ralritix.utilities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.ralritix.R;
import com.ralritix.interfaceMgr.RemainderCallback;
import com.ralritix.main.ChattingActivity;
import com.ralritix.main.LiveStatus;
import com.ralritix.main.MenuActivity;
import com.ralritix.main.NotificationHandler;
import com.ralritix.main.booking_status.BookingStatusActivity;
import com.ralritix.pojoResponce.NotificationPojo;
import com.ralritix.zendesk.zendesk.HelpIndex;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Assigned in onCreate and again in onNewToken; every handler reads it for booking status,
     * chat counts and session data.
     */
    private SharedPrefs prefs;
    /**
     * Rebuilt for each data message, so parent stacks and intents from an earlier push do not pile
     * up; handlers add to it and the show methods pass it on to NotificationUtils. information and
     * sendNotification have a non-null builder only because they are called from the data branch
     * after it is created.
     */
    private TaskStackBuilder stackBuilder;
    private String TAG = MyFirebaseMessagingService.class.getSimpleName();
    private NotificationUtils notificationUtils;
    private Gson gson = new Gson();
    private int action;
    private long bid;
    private String picUrl = "";
    private String message;
    private String timestamp;
    /**
     * Default title, overwritten by the "title" field of every data message.
     */
    private String title="Go Tasker";

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = SharedPrefs.getInstance(getApplicationContext());

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Stamp uses the device locale with dot-separated year-to-second fields; handlers refresh
        // it again before showing a notification.
        timestamp = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss", Locale.getDefault()).format(new Date());

        if (remoteMessage == null)
            return;

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Notification Data: " + remoteMessage.getData());
            // Created before dispatch because every handler path below expects it to exist.
            stackBuilder = TaskStackBuilder.create(this);
            // Parsed before the try block, so a missing or non-numeric "action" is not caught in
            // this method.
            action = Integer.parseInt(remoteMessage.getData().get("action"));
            message = remoteMessage.getData().get("msg");
            String notificatioData = remoteMessage.getData().get("data");
            // Cuts everything after the last closing brace so Gson sees only the JSON object; for
            // example "{\"bookingId\":5}xx" becomes "{\"bookingId\":5}". With no brace,
            // lastIndexOf gives -1 and the result is an empty string.
            String demodata = notificatioData.substring(0, notificatioData.lastIndexOf("}") + 1);
            title = remoteMessage.getData().get("title");
            // A blank title, including whitespace only, falls back to the app name resource.
            if (title.trim().equals("")){
                title=getResources().getString(R.string.app_name);
            }

            try {
                if (action==23){
                    // Action 23 skips JSON parsing and passes a fixed booking id with no payload
                    // object, so addOrDeleteReminder returns at once and the status gate checks
                    // that fixed id.
                    handleDataMessage(action,picUrl,12,null);
                }else if (action==70){
                    // The help push is suppressed while the help screen reports itself open.
                    if (!VariableConstant.isHelpIndexOpen){
                        sendNotification(message);
                    }

                }else if (action==111) {
                    information();

                } else {
                    try {

                        // Any parse failure or null result lands in the catch below and the push
                        // is silently dropped.
                        NotificationPojo notificationPojo = gson.fromJson(demodata, NotificationPojo.class);

                        bid = notificationPojo.getBookingId();


                        //handling chat notification..
                        if (action == 1) {
                            // Action 1 is a chat message and bypasses the booking-status gate in
                            // handleDataMessage.
                            handleChatNotification(notificationPojo);
                        } else {
                            //handling rest notification here....
                            handleDataMessage(action,picUrl, bid,notificationPojo);


                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Both branches build the same MenuActivity intent, so the result does not depend on whether
     * the app is in the foreground; the notification is shown without a ring.
     */
    private void information() {
        if (!Utilities.isAppIsInBackground(getApplicationContext())) {
            Intent resultIntent = new Intent(getApplicationContext(), MenuActivity.class);
            stackBuilder.addParentStack(MenuActivity.class);
            // Adds the Intent to the top of the stack
            stackBuilder.addNextIntent(resultIntent);
            showNotificationMessage(getApplicationContext(), title, message, timestamp, resultIntent,false);
        } else {
            Intent resultIntent = new Intent(getApplicationContext(), MenuActivity.class);
            stackBuilder.addParentStack(MenuActivity.class);
            // Adds the Intent to the top of the stack
            stackBuilder.addNextIntent(resultIntent);

            showNotificationMessage(getApplicationContext(), title, message, timestamp, resultIntent,false);
        }


    }

    /**
     * Does nothing while the chat screen is open: no counter increment, no broadcast and no
     * notification.
     */
    private void handleChatNotification(NotificationPojo notificationPojo) {

        timestamp = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss", Locale.getDefault()).format(new Date());

        if (!VariableConstant.isChattingOpen) {
            Intent resultIntent = new Intent(getApplicationContext(), ChattingActivity.class);

            stackBuilder.addParentStack(ChattingActivity.class);
            // Adds the Intent to the top of the stack
            stackBuilder.addNextIntent(resultIntent);
            resultIntent.putExtra("BID", notificationPojo.getBid());
            resultIntent.putExtra("PROIMAGE", notificationPojo.getProfilePic());
            resultIntent.putExtra("PROID", notificationPojo.getFromID());
            resultIntent.putExtra("PRONAME", notificationPojo.getName());


            // Unread count is keyed by the booking id as a string and goes up by one per push, for
            // example 2 to 3.
            prefs.setChatCount(String.valueOf(notificationPojo.getBid()),prefs.getChatCount(String.valueOf(notificationPojo.getBid()))+1);

            // System-wide broadcast with a bare action string, sent so other components can
            // refresh their chat state.
            Intent intent = new Intent();
            intent.setAction("com.ralritix.customer.newchat");
            sendBroadcast(intent);

            // A message body holding an S3 URL is treated as an image: the URL becomes the big
            // picture and the text is the fixed word "Notary".
            if (message.contains("https://s3.amazonaws.com")) {
                showNotificationMessageWithBigImage(getApplicationContext(), title, "Notary", timestamp, resultIntent, message,true);
            } else {
                showNotificationMessage(getApplicationContext(), "Msg from " + notificationPojo.getName(), message, timestamp, resultIntent, true);
            }
        }
    }


    /**
     * Reminder sync runs before the gate, so it still happens for stale statuses. The gate
     * compares stored status with the incoming action: stored 6 with incoming 3 returns early,
     * incoming 7 goes on.
     */
    private void handleDataMessage(int actionReceived,  String picUrl,long setBid,NotificationPojo notificationPojo) {

        addOrDeleteReminder(notificationPojo);
        if (prefs.getBookingStatus(setBid)>=actionReceived){
            return ;
        }
        action=actionReceived;
        this.picUrl=picUrl;
        bid=setBid;
        timestamp = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss", Locale.getDefault()).format(new Date());



        Log.e(TAG, "action " + action);
        Log.e(TAG, "message: " + message);
        Log.e(TAG, "bid: " + bid);
        Log.e(TAG, "timestamp: " + timestamp);

        // Status actions open a booking screen. notificationPojo is non-null here because the only
        // caller passing null uses action 23, which takes the next branch.
        if (action==3||action==6||action==7||action==8||action==9||action==11) {
            //redirect to the booking status screen
          Intent resultIntent;
            // Business type 1 opens LiveStatus and every other type opens BookingStatusActivity,
            // each with its declared parent stack.
            if (notificationPojo.getBusinessType() == 1) {
                resultIntent = new Intent(getApplicationContext(), LiveStatus.class);
                stackBuilder.addParentStack(LiveStatus.class);
            } else {
                resultIntent = new Intent(getApplicationContext(), BookingStatusActivity.class);
                stackBuilder.addParentStack(BookingStatusActivity.class);
            }
            stackBuilder.addNextIntent(resultIntent);
            resultIntent.putExtra("NOTIFICATION", true);
            resultIntent.putExtra("BID", bid);
            resultIntent.putExtra("STATUS", action);

            VariableConstant.isSplashCalled = true;
            Log.e(TAG, "initializehandleDataMessage: "+setBid+" BID "+bid+" action "+action );

            if (TextUtils.isEmpty(picUrl)) {
                showNotificationMessage(getApplicationContext(), title, message, timestamp, resultIntent,true);
            } else {
                showNotificationMessageWithBigImage(getApplicationContext(), title, message, timestamp, resultIntent, picUrl,true);
            }
        }else if (action==23){

            // Action 23 opens NotificationHandler directly instead of posting a notification.
            genralmethod();
        }else {
            // While the live booking screen is open, remaining actions produce no notification at
            // all.
            if (VariableConstant.isLiveBokinOpen){

            }else{

                Intent resultIntent;
                resultIntent = new Intent(getApplicationContext(), MenuActivity.class);
                stackBuilder.addParentStack(MenuActivity.class);
                stackBuilder.addNextIntent(resultIntent);
                resultIntent.putExtra("BID", bid);
                resultIntent.putExtra("STATUS", action);

                VariableConstant.isSplashCalled = true;
                Log.e(TAG, "initializehandleDataMessage: "+setBid+" BID "+bid+" action "+action );

                if (TextUtils.isEmpty(picUrl)) {
                    showNotificationMessage(getApplicationContext(), title, message, timestamp, resultIntent,true);
                } else {
                    showNotificationMessageWithBigImage(getApplicationContext(), title, message, timestamp, resultIntent, picUrl,true);
                }
            }




        }
    }


    /**
     * Acts only in the foreground and for actions other than 2, sending a local "pushNotification"
     * broadcast with message, status code and booking id, then playing the sound.
     */
    private void handleNotification(String message) {
        if (!Utilities.isAppIsInBackground(getApplicationContext())) {
            if (action != 2) {
                // app is in foreground, broadcast the push message
                Intent pushNotification = new Intent("pushNotification");
                pushNotification.putExtra("message", message);
                pushNotification.putExtra("statcode", action);
                pushNotification.putExtra("bid", bid);
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

                // play notification sound
                notificationUtils = new NotificationUtils(getApplicationContext());
                notificationUtils.playNotificationSound();
            }
        }

    }

    /**
     * Showing notification with text only
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent,boolean playRing) {
        notificationUtils = new NotificationUtils(context);

        // NEW_TASK is needed because the activity may be started from this service's context,
        // which has no task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent,playRing, stackBuilder);
    }

    /**
     * Showing notification with text and image
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl,boolean playRing) {
        // Unlike the text-only variant, no launch flags are set on the intent here.
        notificationUtils  = new NotificationUtils(context);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl,playRing, stackBuilder);
    }


    /**
     * Builds the help notification here instead of through NotificationUtils. The back stack is
     * HelpIndex's parents followed by MenuActivity, and toHelpFrag is set before the tap intent is
     * created.
     */
    private void sendNotification(String message) {

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle();
        inbox.setSummaryText("" + getResources().getString(R.string.livemAppLink));
        inbox.setBigContentTitle(message);
        String[] events = new String[6];
        stackBuilder.addParentStack(HelpIndex.class);
        for (int i = 0; i < events.length; i++) {
            inbox.addLine(events[i]);
        }

        Intent resultIntent = new Intent(this, MenuActivity.class);
        VariableConstant.toHelpFrag = true;

        stackBuilder.addNextIntent(resultIntent);

        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means each help push refreshes the extras of the
        // same pending intent.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String channelId = "help_push";
        // Notification channels exist only from Android 8.0, so older devices skip channel
        // creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(bitmap)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(inbox)
                .setNumber(1)
                .setContentIntent(resultPendingIntent);


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Fixed id 1, so a new help push replaces the previous one instead of stacking.
        notificationManager.notify(1 /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Starts the activity straight from the service, which needs NEW_TASK, using the shared
     * message, action and bid fields set in onMessageReceived.
     */
    public void genralmethod() {

        Intent resultIntent = new Intent(getApplicationContext(), NotificationHandler.class);
        resultIntent.putExtra("message", message);
        resultIntent.putExtra("statcode", action);
        resultIntent.putExtra("bid", bid);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(resultIntent);


        // play notification sound
        notificationUtils = new NotificationUtils(getApplicationContext());
        notificationUtils.playNotificationSound();

    }
    /**
     * Sends a PATCH with bookingId and reminderId, authenticated with the stored session and the
     * selected language. The response is only logged and errors are ignored; a JSONException from
     * building the body is printed and no request is made.
     */
    public void setReminderId(final SharedPrefs prefs, long bookingId, String reminderId) {
        String url = "https://api.backend.example/customer/reminderBooking";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bookingId",bookingId);
            jsonObject.put("reminderId",reminderId);
            String session = prefs.getSession();

            OkHttpConnection.requestOkHttpConnection(url, OkHttpConnection.Request_type.PATCH, jsonObject, session, VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
                @Override
                public void onSuccess(String url, String response) {
                    Log.d(TAG, "onSuccess: "+response);
                }

                @Override
                public void onError(String url, String error) {

                }
            });

        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Adds a reminder only for a status-3 push of booking type 2 whose stored status is at most 3,
     * and sends the reminder id from the callback to the server. A status-11 push with a non-empty
     * reminder id removes it. Long.parseLong throws on a non-numeric id, and that exception is
     * caught by the caller's catch in onMessageReceived.
     */
    public void addOrDeleteReminder(NotificationPojo notificationPojo){
        if (notificationPojo == null) {
            return;
        }

        if (notificationPojo.getStatus()==3 && notificationPojo.getBookingType()==2 && prefs.getBookingStatus(notificationPojo.getBid())<=3){
            Utilities.checkAndAddEvent(this, notificationPojo.getBookingId(), notificationPojo.getBookingRequestedFor(), prefs, new RemainderCallback() {
                @Override
                public void onEventCreated(int reminderId, long bookingId) {
                    Log.d(TAG, "onEventCreated: "+reminderId+" bookingId:"+bookingId);
                    setReminderId(prefs,bookingId,""+reminderId);
                }
            });
        }

        if (notificationPojo.getStatus()==11 && notificationPojo.getReminderId()!=null && !notificationPojo.getReminderId().isEmpty()){
            Log.d(TAG, "addOrDeleteReminder: "+notificationPojo.getReminderId()+" bookingId: "+notificationPojo.getBookingId());
            Utilities.checkAndRemoveEvent(this, Long.parseLong(notificationPojo.getReminderId()));
        }
    }

    @Override
    public void onNewToken(String s) {
        // Fetched again here so the token can be stored even if this runs before the field is set.
        prefs = SharedPrefs.getInstance(this);

        String refreshedToken = s;

        Log.d(TAG, "Refreshed token: " + refreshedToken);
        sendRegistrationToServer(refreshedToken);


    }

    /**
     * Only stores the token in SharedPrefs; nothing is sent over the network in this method.
     */
    private void sendRegistrationToServer(String refreshedToken) {
        prefs.setRegistrationId(refreshedToken);
        Log.i("Regist", "GCMTOKEN: " + prefs.getRegistrationId());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: FIREBASE DESTROYED");
    }

}
