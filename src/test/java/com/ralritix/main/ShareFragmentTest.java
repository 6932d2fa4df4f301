/*
 * Tests the share screen opened from the drawer: showing the customer's referral code, sharing it
 * through a send intent, reloading a code missing from saved settings, and handling a share target
 * that is not installed. The code is read from SharedPrefs after login, and the screen is found by
 * its fragment tag.
 */
package com.ralritix.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralritix.R;
import com.ralritix.StandInBackendRule;
import com.ralritix.utilities.SharedPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.ralritix.StandInBackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareFragmentTest {
    @Rule
    public final StandInBackendRule server = new StandInBackendRule();

    /**
     * Returns the view of the fragment tagged "SHARE"; it throws if that fragment has not been
     * added.
     */
    private View shareScreen(MenuActivity menu) {
        return menu.getSupportFragmentManager().findFragmentByTag("SHARE").getView();
    }

    @Test
    public void shareRowStartsASendIntentWithTheCustomersCode() throws Exception {
        server.logIn();
        // Login stores a referral code in SharedPrefs, which the screen is expected to show.
        String code = SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).getReferral();
        assertFalse(code.isEmpty());
        MenuActivity menu = DrawerScreens.openFromDrawer(R.id.navShare);
        assertEquals(code, ((TextView) shareScreen(menu).findViewById(R.id.tvShareCodeShare)).getText().toString());

        // Share rows are found by tag; "4" is expected to start a send intent aimed at one app's
        // package.
        shareScreen(menu).findViewWithTag("4").performClick();

        Intent share = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The intent names a package, so only that app would receive it.
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(code));
    }

    @Test
    public void codeMissingFromTheSessionComesFromTheBackend() throws Exception {
        server.logIn();
        SharedPrefs prefs = SharedPrefs.getInstance(RuntimeEnvironment.getApplication());
        String code = prefs.getReferral();
        // Clearing the saved code forces the screen to ask the backend for it.
        prefs.setReferral("");
        TextView shown = shareScreen(DrawerScreens.openFromDrawer(R.id.navShare)).findViewById(R.id.tvShareCodeShare);

        waitFor(() -> shown.getText().toString().equals(code));
    }

    @Test
    public void shareAppThatIsNotInstalledIsSaid() throws Exception {
        server.logIn();
        MenuActivity menu = DrawerScreens.openFromDrawer(R.id.navShare);
        // With activity checking on, Robolectric refuses to start an intent that no installed
        // activity handles, so a share to a missing app fails as it would on a device.
        shadowOf(menu.getApplication()).checkActivities(true);

        shareScreen(menu).findViewWithTag("5").performClick();

        // Nothing is started, and a dialog says the app is missing instead.
        assertNull(shadowOf(menu).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(menu.getString(R.string.shareAppMissing), shadowOf(dialog).getMessage().toString());
    }
}
