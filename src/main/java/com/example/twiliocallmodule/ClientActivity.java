package com.example.twiliocallmodule;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralritix.R;

/**
 * Call screen for the provider's number (extras "phonenumber" and "TWILIO_API_LINK", the
 * capability-token URL). It initialises the Twilio client and shows the number with a hang-up
 * button; hanging up closes the screen.
 */
public class ClientActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client);
        new TwilioInitializationClass().initializeTwilioClientSDK(this);
        TextView tvNumber = findViewById(R.id.tvClientNumber);
        tvNumber.setText(getIntent().getStringExtra("phonenumber"));
        findViewById(R.id.tvClientHangUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
