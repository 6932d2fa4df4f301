/*
 * The device id is stored before anything else and the login flag is read from SharedPrefs. A
 * logged-in user is sent to MenuActivity before any layout is set. Otherwise four onboarding pages
 * are shown, with login and sign-up buttons.
 */
package com.ralritix.main;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ralritix.R;
import com.ralritix.adapter.Splash_ViewPagerAdapter;
import com.ralritix.utilities.PageIndicator;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.VariableConstant;

/**
 * The launcher: a logged-in customer goes straight to the main menu; anyone else sees the
 * onboarding pages with the way to log in or sign up.
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPrefs sharedPrefs = SharedPrefs.getInstance(this);
        // ANDROID_ID is stored only when no device id is saved yet, so later launches keep the
        // first value.
        if (sharedPrefs.getDeviceId() == null || sharedPrefs.getDeviceId().isEmpty()) {
            sharedPrefs.setDeviceId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        }
        // The flag is set before the login branch, so it holds on both paths.
        VariableConstant.isSplashCalled = true;
        if (sharedPrefs.isLogin()) {
            startActivity(new Intent(this, MenuActivity.class));
            // finish plus return means no layout is set, and back from the menu cannot land on
            // this screen.
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
        ViewPager viewPager = findViewById(R.id.vpSplash);
        viewPager.setAdapter(new Splash_ViewPagerAdapter(this, new int[]{R.layout.splash_page1,
                R.layout.splash_page2, R.layout.splash_page3, R.layout.splash_page4}));
        PageIndicator indicator = findViewById(R.id.splashIndicator);
        indicator.setViewPager(viewPager);
        Button btnLogin = findViewById(R.id.btnSplashLogin);
        Button btnSignUp = findViewById(R.id.btnSplashSignUp);
        btnLogin.setOnClickListener(this);
        btnSignUp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSplashLogin) {
            startActivity(new Intent(this, ActivityLogin.class));
        } else {
            startActivity(new Intent(this, SignUpActivity.class));
        }
    }
}
