package com.ralritix.main;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralritix.R;
import com.ralritix.utilities.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherStartsThroughApplicationControllerOnFirstOnboardingPage() {
        assertSame(RuntimeEnvironment.getApplication(), ApplicationController.getInstance());
        // SharedPrefs is a process-wide singleton: start logged out whatever ran before.
        SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).clearSession();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertFalse(splash.isFinishing());
        ViewPager pager = splash.findViewById(R.id.vpSplash);
        assertEquals(0, pager.getCurrentItem());
        TextView title = pager.getChildAt(0).findViewById(R.id.tvWelcomeTitle1);
        assertEquals(splash.getString(R.string.splash_title1), title.getText().toString());
    }
}
