/*
 * Drives the live-status screen of one booking against the backend held by the `server` rule. The
 * test creates a booking and moves it through statuses with `provider`, which posts to the rule's
 * status endpoint. It then starts the menu so the app follows the customer's bookings, and opens
 * the status screen with the booking id and current status. It checks the shown step, the provider
 * name and the call button, then posts a later status and waits for the screen to update.
 */
package com.ralritix.main;

import org.json.JSONObject;
import android.content.Intent;
import android.widget.TextView;

import com.example.twiliocallmodule.ClientActivity;
import com.google.gson.JsonObject;
import com.ralritix.R;
import com.ralritix.StandInBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LiveStatusTest {
    @Rule
    public final StandInBackendRule server = new StandInBackendRule();
    /**
     * Set from the created booking before any `provider` call, because every status post builds
     * its path from it.
     */
    private long bookingId;

    /**
     * Posts a status number for the current booking, standing in for the provider side changing
     * it.
     */
    private void provider(int status) throws Exception {
        server.post("/standin/booking/" + bookingId + "/status", new JSONObject().put("status", status));
    }

    @Test
    public void statusMessageReloadsTheBookingAndShowsTheNewStep() throws Exception {
        String sid = server.logIn();
        JsonObject booking = server.backend.newBooking(sid);
        booking.addProperty("businessType", 1);
        booking.addProperty("categoryId", "c1");
        booking.addProperty("latitude", 12.9716);
        booking.addProperty("longitude", 77.5946);
        bookingId = booking.get("bookingId").getAsLong();
        provider(3);
        provider(6);
        Robolectric.buildActivity(MenuActivity.class).setup();   // the app follows the customer's bookings from here
        StandInBackendRule.awaitMqttSubscriptions();

        // The extras carry the same id and the status last posted, so the screen opens on that
        // step.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LiveStatus.class).putExtra("BID", bookingId).putExtra("STATUS", 6);
        LiveStatus screen = Robolectric.buildActivity(LiveStatus.class, open).setup().get();
        TextView message = screen.findViewById(R.id.tvLiveStatusMsg);
        StandInBackendRule.waitFor(() -> message.getText().toString().equals("On the way"));
        assertEquals("Ana Silva", ((TextView) screen.findViewById(R.id.tvLiveProName)).getText().toString());
        // Tapping the call icon is expected to start the call screen with the provider's number in
        // the "phonenumber" extra.
        screen.findViewById(R.id.ivLiveCall).performClick();
        assertEquals("+919800000001", HomeFragmentTest.started(screen, ClientActivity.class).getStringExtra("phonenumber"));

        // Posted while the screen is open, so the message must change in place rather than on
        // reopening.
        provider(7);
        StandInBackendRule.waitFor(() -> message.getText().toString().equals("Arrived"));
        // The arrived row's time is only checked to be non-empty, not for a particular value.
        TextView arrivedAt = screen.findViewById(R.id.rowLiveArrived).findViewById(R.id.tvLiveStepTime);
        assertTrue(arrivedAt.getText().length() > 0);
    }
}
