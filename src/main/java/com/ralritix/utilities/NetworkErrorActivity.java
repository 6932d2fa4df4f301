package com.ralritix.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralritix.R;

/**
 * Full-screen "no internet" page opened by NetworkChangeReceiver. It closes by itself once the
 * connection is back (or on retry when connected); while it is open IS_NETWORK_ERROR_SHOWED keeps
 * the receiver from opening a second one.
 */
public class NetworkErrorActivity extends AppCompatActivity {

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            closeIfConnected();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_error);
        // Set first so that checkAndShowNetworkError opens no second copy while this screen
        // exists. onDestroy clears it.
        VariableConstant.IS_NETWORK_ERROR_SHOWED = true;
        AppTypeface appTypeface = AppTypeface.getInstance(this);
        ((TextView) findViewById(R.id.tvNetworkErrorTitle)).setTypeface(appTypeface.getHind_semiBold());
        ((TextView) findViewById(R.id.tvNetworkErrorMsg)).setTypeface(appTypeface.getHind_regular());
        TextView tvRetry = findViewById(R.id.tvNetworkRetry);
        tvRetry.setTypeface(appTypeface.getHind_semiBold());
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeIfConnected();
            }
        });
        // Every connectivity change checks the connection again. onDestroy must unregister the
        // receiver.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void closeIfConnected() {
        // Retry and connectivity broadcasts both end here. While offline, the screen stays open.
        if (Utilities.isNetworkAvailable(this)) finish();
    }

    /**
     * Back leaves the app instead of going to a screen that needs the network.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration from onCreate. A receiver left registered would keep this
        // activity alive.
        unregisterReceiver(connectivityReceiver);
        VariableConstant.IS_NETWORK_ERROR_SHOWED = false;
        super.onDestroy();
    }
}
