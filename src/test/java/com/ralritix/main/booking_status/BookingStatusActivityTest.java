/*
 * Robolectric tests that follow one ride on BookingStatusActivity using the backend from
 * StandInBackendRule. rideOnTheWay must run first: it logs in, creates the booking and posts
 * provider status updates, and it fills sid and bookingId. open() then connects to the broker and
 * starts the screen the way a status push would. The tests post more positions and statuses, or
 * change the drop address, and wait for the marker, the status text, the stored booking or the
 * fare to follow. The controller kept in shown is torn down after each test.
 */
package com.ralritix.main.booking_status;

import org.json.JSONObject;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralritix.R;
import com.ralritix.StandInBackendRule;
import com.ralritix.main.ApplicationController;
import com.ralritix.main.RateYourBooking;
import com.ralritix.main.SearchAddressLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookingStatusActivityTest {
    /**
     * A new rule for each test; tests reach its backend through server.backend and post provider
     * updates through server.post.
     */
    @Rule
    public final StandInBackendRule server = new StandInBackendRule();
    /**
     * Filled by rideOnTheWay; open() needs it to connect to the broker.
     */
    private String sid;
    /**
     * Read from the created booking; it addresses every provider post and goes into the push
     * intent as BID.
     */
    private long bookingId;
    /**
     * Kept only so that leave() can take the screen through its lifecycle after the test.
     */
    private ActivityController<BookingStatusActivity> shown;

    /**
     * As in a new process: ButterKnife ignores clicks until its main-thread runnable re-enables
     * them, and a runnable an earlier test left queued never runs.
     */
    @Before
    public void clicksEnabled() throws Exception {
        // The field is static, so setBoolean takes null as its target. Without this, performClick
        // in a test that runs after another in the same process could be swallowed.
        java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** The customer leaves the booking's screen (it stops following the booking). */
    @After
    public void leave() {
        // Null when a test failed before open(), and then there is nothing to tear down.
        if (shown != null) shown.pause().stop().destroy();
    }

    /** A taxi ride as the app places it (R1), accepted by Chen (p3) and on the way. */
    private void rideOnTheWay() throws Exception {
        sid = server.logIn();
        // The properties set below describe a taxi ride from MG Road to the airport, with a total
        // of 24.5 not paid by wallet, no dependents and a 25 fare-estimate duration.
        JsonObject ride = server.backend.newBooking(sid);
        ride.addProperty("businessType", 2);
        ride.addProperty("bookingType", 1);
        ride.addProperty("categoryId", "c3");
        ride.addProperty("categoryName", "Taxi");
        ride.addProperty("mapIcon", "");
        ride.addProperty("addLine1", "MG Road, Bengaluru");
        ride.addProperty("latitude", 12.9750);
        ride.addProperty("longitude", 77.6060);
        ride.addProperty("dropAddress", "Airport, Bengaluru");
        ride.addProperty("dropLatitude", 13.1986);
        ride.addProperty("dropLongitude", 77.7066);
        ride.addProperty("currencySymbol", "$");
        ride.add("dependent", new JsonArray());
        JsonObject accounting = new JsonObject();
        accounting.addProperty("paidByWallet", 0);
        accounting.addProperty("total", 24.5);
        ride.add("accounting", accounting);
        JsonObject estimate = new JsonObject();
        estimate.addProperty("duration", "25");
        estimate.addProperty("totalTax", 0);
        ride.add("fareEstimate", estimate);
        bookingId = ride.get("bookingId").getAsLong();
        // Order matters: status 3 assigns provider p3, and only then does status 6 put the ride on
        // the way, which is the state open() waits for.
        provider("{\"status\":3,\"providerId\":\"p3\"}");
        provider("{\"status\":6}");
    }

    private void provider(String body) throws Exception {
        // Each provider update is a JSON body posted to the backend's per-booking status route.
        server.post("/standin/booking/" + bookingId + "/status", new JSONObject(body));
    }

    private void position(double latitude, double longitude) throws Exception {
        // A position is a status-6 update with coordinates; position(12.96, 77.59) posts
        // {"status":6,"latitude":12.96,"longitude":77.59}.
        provider("{\"status\":6,\"latitude\":" + latitude + ",\"longitude\":" + longitude + "}");
    }

    /** The booking's screen as a status push opens it, the app being connected to the broker as MenuActivity leaves it. */
    private BookingStatusActivity open() throws Exception {
        // The connection and its subscriptions are in place before the screen exists, so messages
        // published after this reach it.
        ApplicationController.getInstance().createMQttConnection(sid);
        StandInBackendRule.awaitMqttSubscriptions();
        Intent push = new Intent(RuntimeEnvironment.getApplication(), BookingStatusActivity.class)
                .putExtra("NOTIFICATION", true).putExtra("BID", bookingId).putExtra("STATUS", 6);
        // setup() runs create, start and resume, so the screen is live when the wait below starts.
        shown = Robolectric.buildActivity(BookingStatusActivity.class, push).setup();
        // The screen is usable only once the status text reads "on the way".
        StandInBackendRule.waitFor(() -> status(shown.get()).equals("The provider is on the way"));
        return shown.get();
    }

    private static String status(BookingStatusActivity screen) {
        return ((TextView) screen.findViewById(R.id.tvbookingStatus)).getText().toString();
    }

    private static GoogleMap map(BookingStatusActivity screen) {
        // A one-element array lets the lambda hand the map out. The callback runs on the main
        // looper, so the idle below must come before the read, or null is returned.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** Runs the main queue's clock on (the marker glides) until a marker stands at this point. */
    private static void awaitMarkerAt(GoogleMap map, double latitude, double longitude) throws Exception {
        StandInBackendRule.waitFor(() -> {
            // Each poll moves the main looper's clock 100 ms, which lets the marker animation go
            // forward between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Marker marker : map.getMarkers()) {
                // Coordinates are compared with a 1e-6 degree tolerance, because a glided position
                // need not equal the posted double exactly.
                if (Math.abs(marker.getPosition().latitude - latitude) < 1e-6 && Math.abs(marker.getPosition().longitude - longitude) < 1e-6) return true;
            }
            return false;
        });
    }

    @Test
    public void providersPositionMovesTheMarkerAndStatusMessagesChangeTheShownStatus() throws Exception {
        rideOnTheWay();
        BookingStatusActivity screen = open();
        GoogleMap map = map(screen);
        // Waits for subscriptions again, so that the route posted below is counted from a
        // subscribed screen.
        StandInBackendRule.awaitMqttSubscriptions();

        // the screen lets the first two positions after subscribing pass
        double[][] route = {{12.9600, 77.5900}, {12.9640, 77.5950}, {12.9680, 77.6000}};
        for (double[] point : route) {
            position(point[0], point[1]);
            // Spaces the three posts out so they arrive one after another.
            Thread.sleep(200);
        }
        // Only the third route point is expected under a marker.
        awaitMarkerAt(map, 12.9680, 77.6000);
        // The count is taken before one more position. An equal count afterwards shows the marker
        // moved instead of another being added.
        int markers = map.getMarkers().size();
        position(12.9720, 77.6040);
        awaitMarkerAt(map, 12.9720, 77.6040);
        assertEquals(markers, map.getMarkers().size());

        provider("{\"status\":7}");
        StandInBackendRule.waitFor(() -> status(screen).equals("The provider has arrived"));
        // Clears earlier starts, so the next started activity must come from the status-10 update.
        shadowOf(screen).clearNextStartedActivities();
        provider("{\"status\":10}");
        // Status 10 finishes the screen and starts RateYourBooking for the same booking.
        StandInBackendRule.waitFor(screen::isFinishing);
        Intent rate = shadowOf(screen).getNextStartedActivity();
        assertEquals(RateYourBooking.class.getName(), rate.getComponent().getClassName());
        assertEquals(bookingId, rate.getLongExtra("BID", 0));
    }

    @Test
    public void dropChangedOnTheWayReachesTheBookingAndGetsANewFare() throws Exception {
        rideOnTheWay();
        BookingStatusActivity screen = open();
        TextView fare = screen.findViewById(R.id.fare);
        // Kept so the wait further down can detect the recalculated fare.
        String airportFare = fare.getText().toString();
        shadowOf(screen).clearNextStartedActivities();
        screen.findViewById(R.id.tv_drop_address_change).performClick();
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchAddressLocation.class.getName(), search.getComponent().getClassName());

        // Returns the pick by hand as a RESULT_OK carrying the new place name and coordinates.
        shadowOf(screen).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("placename", "Whitefield, Bengaluru")
                .putExtra("LATITUDE", 12.9698).putExtra("LONGITUDE", 77.7500));
        // The backend's stored booking must change first; the longitude is then checked to 1e-9.
        StandInBackendRule.waitFor(() -> server.backend.bookingOf(bookingId).get("dropAddress").getAsString().startsWith("Whitefield"));
        assertEquals(77.75, server.backend.bookingOf(bookingId).get("dropLongitude").getAsDouble(), 1e-9);
        StandInBackendRule.waitFor(() -> !fare.getText().toString().equals(airportFare));
        assertEquals(View.VISIBLE, fare.getVisibility());
        // The new fare is shown with the ride's currency symbol "$" and a space.
        assertTrue(fare.getText().toString().startsWith("$ "));
    }
}
