/*
 * Robolectric tests of the call screen opened from a live booking. callProvider has
 * LiveBookingStatusController start its intent from a bare Activity, then launches ClientActivity
 * with that intent. Each test follows the screen through its status text, using
 * StandInBackendRule.waitFor, which runs the main looper and fails after 30 seconds. The rule
 * clears the saved session before each test, so only a test that calls server.logIn has one.
 */
package com.example.twiliocallmodule;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ralritix.R;
import com.ralritix.StandInBackendRule;
import com.ralritix.controllers.LiveBookingStatusController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClientActivityTest {
    @Rule
    public final StandInBackendRule server = new StandInBackendRule();

    /** The live booking's call button: the app's own intent for the provider's number. */
    private ClientActivity callProvider(String number) {
        Activity booking = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared so the next started activity is the call intent, not anything the bare
        // activity's setup started.
        shadowOf(booking).clearNextStartedActivities();
        new LiveBookingStatusController().makeCallToProvider(number, booking);
        Intent call = shadowOf(booking).getNextStartedActivity();
        return Robolectric.buildActivity(ClientActivity.class, call).setup().get();
    }

    private static String status(ClientActivity screen) {
        return ((TextView) screen.findViewById(R.id.tvClientCallStatus)).getText().toString();
    }

    @Test
    public void callConnectsOnceTheTokenIsFetchedAndHangingUpCloses() throws Exception {
        // Registers and logs in through the app, so the screen's requests carry a valid session.
        server.logIn();
        ClientActivity screen = callProvider("+919812345678");
        assertEquals("+919812345678", ((TextView) screen.findViewById(R.id.tvClientNumber)).getText().toString());

        StandInBackendRule.waitFor(() -> status(screen).equals(screen.getString(R.string.client_connected)));
        screen.findViewById(R.id.tvClientHangUp).performClick();
        StandInBackendRule.waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.client_disconnected), status(screen));
    }

    @Test
    public void endedSessionGetsNoTokenAndPlacesNoCall() throws Exception {
        // No log-in here, so the session the rule cleared stays empty and the server refuses the
        // call.
        ClientActivity screen = callProvider("+919812345678");

        // Waits only until the status leaves the calling text, then checks which message replaced
        // it.
        StandInBackendRule.waitFor(() -> !status(screen).equals(screen.getString(R.string.client_calling)));
        assertEquals("Your session has ended, please log in again", status(screen));
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.tvClientHangUp).performClick();
        // Hang-up finishes the screen at once, with no wait, when no call was placed.
        assertTrue(screen.isFinishing());
    }
}
