/*
 * Shows the text of a push on its own screen: the title, message and OK label get the app fonts,
 * the message comes from the "message" extra, and OK finishes the activity.
 */
package com.ralritix.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralritix.R;
import com.ralritix.utilities.AppTypeface;

/**
 * Opened straight from a push (MyFirebaseMessagingService action 23) to show its message; extras
 * "message", "statcode" (the action) and "bid". OK closes it.
 */
public class NotificationHandler extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_handler);
        AppTypeface appTypeface = AppTypeface.getInstance(this);
        TextView tvTitle = findViewById(R.id.tvNotificationTitle);
        TextView tvMsg = findViewById(R.id.tvNotificationMsg);
        TextView tvOk = findViewById(R.id.tvNotificationOk);
        tvTitle.setTypeface(appTypeface.getHind_semiBold());
        tvMsg.setTypeface(appTypeface.getHind_regular());
        tvOk.setTypeface(appTypeface.getHind_semiBold());
        // A missing extra yields null, and a TextView shows null as empty text rather than
        // failing.
        tvMsg.setText(getIntent().getStringExtra("message"));
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
