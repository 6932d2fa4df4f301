package com.ralritix.main;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralritix.R;
import com.ralritix.StandInBackendRule;
import com.ralritix.utilities.SharedPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public final StandInBackendRule server = new StandInBackendRule();

    @Test
    public void launcherStartsThroughApplicationControllerOnFirstOnboardingPage() {
        // The running application is ApplicationController, so getInstance refers to it.
        assertSame(RuntimeEnvironment.getApplication(), ApplicationController.getInstance());
        // SharedPrefs is a process-wide singleton: start logged out whatever ran before.
        SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).clearSession();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Logged out, the splash stays open on the onboarding pager.
        assertFalse(splash.isFinishing());
        ViewPager pager = splash.findViewById(R.id.vpSplash);
        assertEquals(0, pager.getCurrentItem());
        // Page 0's own view holds the first title.
        TextView title = pager.getChildAt(0).findViewById(R.id.tvWelcomeTitle1);
        assertEquals(splash.getString(R.string.splash_title1), title.getText().toString());
    }

    /** A logged-in start goes straight to the menu on Home, and so does the next start in that process. */
    @Test
    public void loggedInStartShowsHomeEveryTime() throws Exception {
        server.logIn();
        // Two starts in the same process: state the first start leaves behind must not stop the
        // second from opening on Home.
        for (int start = 1; start <= 2; start++) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertTrue(splash.isFinishing());
            MenuActivity menu = StandInBackendRule.next(splash, MenuActivity.class);

            Fragment home = menu.getSupportFragmentManager().findFragmentByTag("HOME");
            assertTrue("Home shows at start " + start, home != null && home.isVisible());
            // The MYEVENT screen is not added at start.
            assertNull(menu.getSupportFragmentManager().findFragmentByTag("MYEVENT"));
        }
    }

    /** MenuActivity and Home both connect while the first connection is still being made: one client stays up. */
    @Test
    public void theCustomersMqttConnectionStaysUpAfterTheStart() throws Exception {
        server.logIn();
        // The app is started as a launch would start it. The test then waits for the first
        // connection before sampling.
        StandInBackendRule.next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MenuActivity.class);
        StandInBackendRule.waitFor(() -> ApplicationController.getInstance().isMqttConnected());

        for (int i = 0; i < 150; i++) { // 3 s: a second client under the same id makes the broker drop one about once a second
            // Checking every 20 ms catches a dropped client within the 3 s window.
            Thread.sleep(20);
            assertTrue(ApplicationController.getInstance().isMqttConnected());
        }
    }
}
