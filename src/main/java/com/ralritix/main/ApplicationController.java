/*
 * Application class that builds the Dagger graph, routes image loading through the backend OkHttp
 * rules, and owns the single MQTT client. createMQttConnection, disconnect, subscribe and
 * unsubscribe all work on the one mqttClient field. Connect and disconnect are synchronized on the
 * application, while subscribe and unsubscribe only check isMqttConnected first. Incoming messages
 * arrive on the MQTT client's thread, are reposted to the main thread, and are routed by topic
 * prefix to an event observable or to the shared HomeFragmentModel.
 */
package com.ralritix.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.google.gson.Gson;
import com.ralritix.R;
import com.ralritix.dagger.DaggerAppComponent;
import com.ralritix.models.HomeFragmentModel;
import com.ralritix.networking.BackendUrlInterceptor;
import com.ralritix.pojoResponce.ChatData;
import com.ralritix.pojoResponce.ChatDataObervable;
import com.ralritix.pojoResponce.LiveTackPojo;
import com.ralritix.pojoResponce.LiveTrackObservable;
import com.ralritix.pojoResponce.MyEventStatus;
import com.ralritix.pojoResponce.MyEventStatusObservable;
import com.ralritix.utilities.MqttEvents;
import com.ralritix.utilities.NetworkChangeReceiver;
import com.ralritix.utilities.OnMyService;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.InputStream;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;
import okhttp3.OkHttpClient;

/**
 * The application: builds the Dagger graph, holds the shared home model and the MQTT connection,
 * and hands each arriving MQTT message to the event bus or model of its topic.
 */
public class ApplicationController extends DaggerApplication implements MqttCallback {
    private static final String TAG = "ApplicationController";
    /**
     * Set before super.onCreate, so anything DaggerApplication injects during that call can
     * already use getInstance.
     */
    private static ApplicationController instance;
    private HomeFragmentModel hModel;
    /**
     * Changed only under the application's lock. It is null when no connection attempt is live.
     */
    private MqttAsyncClient mqttClient;
    private final Gson gson = new Gson();
    /**
     * messageArrived is called on the MQTT client's thread, so its handlers are posted here to run
     * on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ApplicationController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        hModel = new HomeFragmentModel();
        // Pictures (a profile picture on Amazon S3) are fetched by the same rules as the backend calls.
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(
                new OkHttpClient.Builder().addInterceptor(new BackendUrlInterceptor()).build()));
        registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The service is started once, when the process starts.
        startService(new Intent(this, OnMyService.class));
    }

    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        return DaggerAppComponent.builder().application(this).build();
    }

    public HomeFragmentModel gethModel() {
        return hModel;
    }

    /**
     * Connects to the broker named by the setting R.string.mqtt_broker, as this customer. One client
     * per customer: a client that is still connecting (or reconnecting) is kept, since a second one
     * under the same id would make the broker drop both in turn; one whose connect failed is not.
     */
    public synchronized void createMQttConnection(String customerSid) {
        // For example, sid "42" gives client id "customer_42". A repeat call for that sid returns
        // at the next check.
        String clientId = "customer_" + customerSid;
        if (mqttClient != null && mqttClient.getClientId().equals(clientId)) {
            return;
        }
        // For a different customer, the old client is dropped before the new one is made.
        disconnect(customerSid);
        try {
            // MemoryPersistence keeps in-flight messages only in memory, so they are lost if the
            // process dies.
            final MqttAsyncClient client = new MqttAsyncClient(getString(R.string.mqtt_broker), clientId,
                    new MemoryPersistence());
            // Stored before connect, so a call for the same customer while connecting sees it and
            // returns early.
            mqttClient = client;
            client.setCallback(this);
            MqttConnectOptions options = new MqttConnectOptions();
            // With a session that is not clean, the broker keeps this client id's subscriptions
            // and queued QoS 1 and 2 messages across reconnects. Automatic reconnect restores the
            // link after connectionLost.
            options.setCleanSession(false);
            options.setAutomaticReconnect(true);
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                }

                @Override
                public void onFailure(IMqttToken token, Throwable e) {
                    Log.e(TAG, "createMQttConnection: " + e);
                    synchronized (ApplicationController.this) {
                        // Clears the field only if the failed client is still the current one, so
                        // a newer client made in the meantime is left alone.
                        if (mqttClient == client) mqttClient = null;
                    }
                }
            });
        } catch (MqttException e) {
            Log.e(TAG, "createMQttConnection: " + e);
            // Covers the constructor or connect failing right away, before any listener runs.
            mqttClient = null;
        }
    }

    public boolean isMqttConnected() {
        return mqttClient != null && mqttClient.isConnected();
    }

    public void subscribeToTopic(String topic, int qos) {
        try {
            // If the client is not connected yet, the subscription is skipped without any error.
            // Callers must subscribe again once isMqttConnected is true.
            if (isMqttConnected()) {
                mqttClient.subscribe(topic, qos);
            }
        } catch (MqttException e) {
            Log.e(TAG, "subscribeToTopic: " + topic + " " + e);
        }
    }

    public void unsubscribeToTopic(String topic) {
        try {
            if (isMqttConnected()) {
                mqttClient.unsubscribe(topic);
            }
        } catch (MqttException e) {
            Log.e(TAG, "unsubscribeToTopic: " + topic + " " + e);
        }
    }

    public synchronized void disconnect(String sid) {
        // The field is cleared first, so isMqttConnected reports false at once, even if disconnect
        // throws.
        MqttAsyncClient client = mqttClient;
        mqttClient = null;
        try {
            if (client != null) {
                client.disconnect();
            }
        } catch (MqttException e) {
            Log.e(TAG, "disconnect: " + sid + " " + e);
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        // Only logged here; the automatic reconnect set in createMQttConnection restores the link.
        Log.d(TAG, "connectionLost: " + cause);
    }

    @Override
    public void messageArrived(final String topic, MqttMessage message) {
        // Decoded with the platform default charset, which is UTF-8 on Android.
        final String data = new String(message.getPayload());
        Log.d(TAG, "messageArrived: " + topic + " " + data);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The added "/" means the prefix must be a whole topic segment: "X/7" matches
                    // prefix "X", but "XY/7" does not.
                    if (topic.startsWith(MqttEvents.JobStatus.value + "/")) {
                        MyEventStatusObservable.getInstance().emitData(gson.fromJson(data, MyEventStatus.class));
                    } else if (topic.startsWith(MqttEvents.Provider.value + "/")) {
                        hModel.responceHomeModel(data);
                    } else if (topic.startsWith(MqttEvents.Message.value + "/")) {
                        ChatDataObervable.getInstance().emitData(gson.fromJson(data, ChatData.class));
                    } else if (topic.startsWith(MqttEvents.LiveTrack.value + "/")) {
                        LiveTrackObservable.getInstance().emitData(gson.fromJson(data, LiveTackPojo.class));
                    }
                } catch (RuntimeException e) {
                    // Bad JSON from Gson, or a failure inside a handler, is caught here, so one
                    // bad message cannot crash the main thread.
                    Log.e(TAG, "messageArrived: no receiver for " + topic + " " + e);
                }
            }
        });
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
