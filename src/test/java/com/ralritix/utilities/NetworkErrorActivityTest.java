/*
 * Tests NetworkErrorActivity against connectivity changes. setNetwork() sets the active network as
 * connected or not, sends CONNECTIVITY_ACTION and idles the main looper, so receivers have run
 * before the test checks. Losing the network while the splash screen is up has to start the error
 * screen and post a notification on a registered channel. A second loss while the error screen
 * shows starts nothing more, and getting the network back finishes it.
 */
package com.ralritix.utilities;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ralritix.main.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkErrorActivityTest {

    /** The host's part: the device's connection drops or comes back, and the system says so. */
    private static void setNetwork(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are detailed state, Wi-Fi type, subtype 0, available true and the coarse
        // state, both states set from the flag.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling runs the broadcast's receivers before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void losingTheNetworkOpensTheErrorScreenAndGettingItBackClosesIt() {
        // An app screen is up when the network drops.
        Robolectric.buildActivity(SplashActivity.class).setup();

        setNetwork(false);
        // The start is read from the application's shadow, since it is not tied to the splash
        // activity.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NetworkErrorActivity.class.getName(), opened.getComponent().getClassName());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification alert = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("No network connection found.", String.valueOf(alert.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The notification's channel must exist on the manager for it to post on current Android
        // versions.
        assertNotNull(notifications.getNotificationChannel(alert.getChannelId()));
        ActivityController<NetworkErrorActivity> screen = Robolectric.buildActivity(NetworkErrorActivity.class, opened).setup();
        NetworkErrorActivity error = screen.get();
        // A second loss while the error screen shows must neither close it nor start another
        // screen.
        setNetwork(false);
        assertFalse(error.isFinishing());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        setNetwork(true);
        // Getting the network back finishes the error screen.
        assertTrue(error.isFinishing());
        // The controller is destroyed so the screen does not outlive the test.
        screen.destroy();
    }
}
