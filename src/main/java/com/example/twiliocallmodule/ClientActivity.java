/*
 * Places an outgoing voice call from this screen. onCreate initialises the Twilio client, shows
 * the number from the "phonenumber" extra and starts an OkHttp GET for a capability token. The
 * response is posted back to the main thread, where the "data" string of a successful answer
 * creates a Device that connects to the number. From then on, connection and device callbacks
 * drive the status text, and a disconnect closes the screen. The connection field is the state
 * everything shares: hang-up and onDestroy disconnect it when it is set, and a hang-up before it
 * exists just finishes.
 */
package com.example.twiliocallmodule;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralritix.R;
import com.ralritix.networking.BackendUrlInterceptor;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.VariableConstant;
import com.twilio.client.Connection;
import com.twilio.client.ConnectionListener;
import com.twilio.client.Device;
import com.twilio.client.DeviceListener;
import com.twilio.client.Twilio;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Call screen for the provider's number (extras "phonenumber" and "TWILIO_API_LINK", the
 * capability-token URL of the app's call backend). It initialises the Twilio client, fetches the
 * customer's capability token, calls the number and shows the call's state; hanging up
 * disconnects the call and closes the screen.
 */
public class ClientActivity extends AppCompatActivity implements ConnectionListener, DeviceListener {

    /**
     * Static, so every instance of the screen shares one OkHttp client and its connection pool;
     * each request passes through BackendUrlInterceptor.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new BackendUrlInterceptor()).build();
    /**
     * OkHttp callbacks run on a background thread, so every view update they make is posted
     * through this main-looper handler.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private TextView tvStatus;
    /**
     * Null until call() connects; it is only assigned inside the main-thread post, so reads from
     * click and lifecycle methods see it on the same thread.
     */
    private Connection connection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client);
        // The SDK is initialised here, before the token request starts, so it comes before
        // Twilio.createDevice in call().
        new TwilioInitializationClass().initializeTwilioClientSDK(this);
        tvStatus = findViewById(R.id.tvClientCallStatus);
        TextView tvNumber = findViewById(R.id.tvClientNumber);
        tvNumber.setText(getIntent().getStringExtra("phonenumber"));
        findViewById(R.id.tvClientHangUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the token arrives there is no call to end, so the button just closes the
                // screen; otherwise onDisconnected finishes it once the disconnect is reported.
                if (connection != null) {
                    connection.disconnect();
                } else {
                    finish();
                }
            }
        });
        fetchCapabilityToken();
    }

    /** GET TWILIO_API_LINK with the customer's session; the answer's "data" is the token. */
    private void fetchCapabilityToken() {
        // The session header identifies the customer and "lan" carries the selected language;
        // appending "" turns SelLang into a string whatever its type.
        Request request = new Request.Builder().url(getIntent().getStringExtra("TWILIO_API_LINK"))
                .addHeader("authorization", SharedPrefs.getInstance(this).getSession())
                .addHeader("lan", VariableConstant.SelLang + "").build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure only the status text changes, and the screen stays open for
                // the user to hang up.
                main.post(() -> tvStatus.setText(R.string.serverProblm));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, on OkHttp's thread, because string() blocks and can be
                // consumed only once; the lambda receives the finished string.
                String body = response.body().string();
                boolean ok = response.isSuccessful();
                main.post(() -> {
                    try {
                        JSONObject json = new JSONObject(body);
                        // A 2xx answer carries the token in "data", and any other status shows the
                        // server's "message". A body that is not JSON or lacks the key falls into
                        // the catch and shows the generic server-problem text.
                        if (ok) {
                            call(json.getString("data"));
                        } else {
                            tvStatus.setText(json.getString("message"));
                        }
                    } catch (Exception e) {
                        tvStatus.setText(R.string.serverProblm);
                    }
                });
            }
        });
    }

    private void call(String capabilityToken) {
        // The token can arrive after the user has hung up or left, and a screen that is finishing
        // places no call.
        if (isFinishing()) {
            return;
        }
        Map<String, String> parameters = new HashMap<>();
        parameters.put("To", getIntent().getStringExtra("phonenumber"));
        // This activity is the device listener here and the connection listener in connect, so it
        // receives both sets of callbacks below.
        Device device = Twilio.createDevice(capabilityToken, this);
        connection = device.connect(parameters, this);
    }

    @Override
    public void onConnecting(Connection connection) {
        tvStatus.setText(R.string.client_calling);
    }

    @Override
    public void onConnected(Connection connection) {
        tvStatus.setText(R.string.client_connected);
    }

    @Override
    public void onDisconnected(Connection connection) {
        tvStatus.setText(R.string.client_disconnected);
        // The screen closes whichever way the call ends, whether the remote side hung up or the
        // hang-up button was used.
        finish();
    }

    @Override
    public void onStopListening(Device device, int errorCode, String errorMessage) {
        // The device has stopped listening: its error message replaces the status and the screen
        // stays open.
        tvStatus.setText(errorMessage);
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen ends a live call, so a call does not continue without its UI.
        if (connection != null) {
            connection.disconnect();
        }
        super.onDestroy();
    }
}
