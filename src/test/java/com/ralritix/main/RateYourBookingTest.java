/*
 * Covers rating a completed booking: home's prompt for it, the rating screen's questions, invoice,
 * review text and favourite toggle, and the review showing on the provider's profile.
 * `completedBooking` builds a booking with cart lines and accounting in the backend and posts its
 * final status. `homeAsksForRating` lets home's delayed check run and searches the menu's started
 * intents for the rating screen. `openRating` builds the screen and waits for its questions to
 * load, so every test starts with the rating bars present.
 */
package com.ralritix.main;

import org.json.JSONObject;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralritix.R;
import com.ralritix.StandInBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RateYourBookingTest {
    @Rule
    public final StandInBackendRule server = new StandInBackendRule();

    /** A cleaning booking with Ana (p1) that the provider has completed: two lines, a visit fee and a promo discount. */
    private long completedBooking(String sid) throws Exception {
        // Extra fields are set on the returned booking object before its status is posted.
        JsonObject booking = server.backend.newBooking(sid);
        booking.addProperty("businessType", 1);
        booking.addProperty("categoryId", "c1");
        booking.addProperty("providerId", "p1");
        booking.addProperty("addLine1", "12 MG Road, Bengaluru");
        JsonArray lines = new JsonArray();
        // Two lines of 30 and 15, each with quantity 1; the key "quntity" is used as written.
        for (double amount : new double[]{30, 15}) {
            JsonObject line = new JsonObject();
            line.addProperty("serviceName", amount == 30 ? "Flat cleaning" : "Window cleaning");
            line.addProperty("quntity", 1);
            line.addProperty("amount", amount);
            lines.add(line);
        }
        JsonObject cart = new JsonObject();
        cart.add("checkOutItem", lines);
        booking.add("cart", cart);
        JsonObject accounting = new JsonObject();
        accounting.addProperty("visitFee", 5);
        accounting.addProperty("discount", 10);
        booking.add("accounting", accounting);
        long id = booking.get("bookingId").getAsLong();
        // The status is posted last, once every field is in place.
        server.post("/standin/booking/" + id + "/status", new JSONObject().put("status", 10));
        return id;
    }

    /** Home asks for the customer's unrated booking four seconds after it shows; the screen it opens, or null. */
    private static Intent homeAsksForRating(MenuActivity menu) throws Exception {
        // Advancing the main looper five seconds passes the four-second delay, so home's request
        // is sent.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Gives work outside the main looper time to post its results, which the next idle then
        // runs.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Each getNextStartedActivity call removes one intent, so the loop drains them and returns
        // the first rating screen, skipping other screens and intents without a component.
        for (Intent next; (next = shadowOf(menu).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(RateYourBooking.class.getName())) return next;
        }
        return null;
    }

    private RateYourBooking openRating(Intent intent) throws Exception {
        RateYourBooking rate = Robolectric.buildActivity(RateYourBooking.class, intent).setup().get();
        // Four children appear once the questions load; in these tests child 0 is a label and
        // children 1 and 3 are the rating bars.
        StandInBackendRule.waitFor(() -> ((LinearLayout) rate.findViewById(R.id.llRateQuestions)).getChildCount() == 4);
        return rate;
    }

    /** The rating screen of a logged-in customer's completed booking, opened with its booking id. */
    private RateYourBooking ratingOfACompletedBooking() throws Exception {
        // Logs in and creates the booking in one step, passing its id as the "BID" extra.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RateYourBooking.class)
                .putExtra("BID", completedBooking(server.logIn()));
        return openRating(intent);
    }

    @Test
    public void submittedRatingReachesTheProvidersReviewsAndHomeStopsAsking() throws Exception {
        String sid = server.logIn();
        long bookingId = completedBooking(sid);
        // Sets the device location before the menu starts, so home has a position to search from.
        HomeFragmentTest.deviceAt(12.9720, 77.5950);
        ActivityController<MenuActivity> home = Robolectric.buildActivity(MenuActivity.class).setup();
        Intent asked = homeAsksForRating(home.get());
        // The prompt carries the booking id in "BID"; if no prompt came, the null intent fails the
        // test here.
        assertEquals(bookingId, asked.getLongExtra("BID", 0));

        RateYourBooking rate = openRating(asked);
        assertEquals("Ana Silva", ((TextView) rate.findViewById(R.id.tvRateProName)).getText().toString());
        LinearLayout questions = rate.findViewById(R.id.llRateQuestions);
        assertEquals("Punctuality", ((TextView) questions.getChildAt(0)).getText().toString());
        ((RatingBar) questions.getChildAt(1)).setRating(5);
        ((RatingBar) questions.getChildAt(3)).setRating(4);
        ((EditText) rate.findViewById(R.id.etRateReview)).setText("Quick and tidy");
        // Both rating bars are set, because a submit with any unrated question is refused.
        rate.findViewById(R.id.tvRateSubmit).performClick();
        StandInBackendRule.waitFor(rate::isFinishing);

        // Pausing and resuming the menu repeats home's check for an unrated booking, which must
        // now find none.
        home.pause().resume();   // back on Home
        assertNull(homeAsksForRating(home.get()));

        // Ana's profile, from her marker on Home's map, shows the review first
        MenuActivity menu = home.get();
        RecyclerView nearby = menu.findViewById(R.id.recyclrViewHomeList);
        StandInBackendRule.waitFor(() -> nearby.getAdapter().getItemCount() > 0);
        GoogleMap map = HomeFragmentTest.map(menu);
        for (Marker marker : map.getMarkers()) {
            // The same marker click as in the profile tests, at the provider's latitude.
            if (marker.getPosition().latitude == 12.9716) map.clickMarker(marker);
        }
        ProviderDetails profile = Robolectric.buildActivity(ProviderDetails.class, HomeFragmentTest.started(menu, ProviderDetails.class)).setup().get();
        RecyclerView reviews = profile.findViewById(R.id.recyclerViewReview);
        StandInBackendRule.waitFor(() -> reviews.getAdapter() != null && reviews.getAdapter().getItemCount() > 0);
        // The new review is expected first in the profile's list, with its text as entered.
        assertEquals("Asha", HomeFragmentTest.rowText(reviews, 0, R.id.tvReviewerName));
        assertEquals("Quick and tidy", HomeFragmentTest.rowText(reviews, 0, R.id.tvReviewText));
    }

    /** A rating sent on an expired session is posted once the app has refreshed it. */
    @Test
    public void aRatingSentOnAnExpiredSessionIsPostedAfterTheRefresh() throws Exception {
        RateYourBooking rate = ratingOfACompletedBooking();
        // Expiring the stored session makes the first submit fail, so the test covers the app
        // refreshing the session and posting again.
        server.backend.expireSession(com.ralritix.utilities.SharedPrefs.getInstance(rate).getSession());
        LinearLayout questions = rate.findViewById(R.id.llRateQuestions);
        ((RatingBar) questions.getChildAt(1)).setRating(5);
        ((RatingBar) questions.getChildAt(3)).setRating(4);
        rate.findViewById(R.id.tvRateSubmit).performClick();

        StandInBackendRule.waitFor(rate::isFinishing);
        // The booking holds a rating only if the post after the refresh reached the backend.
        assertTrue(server.backend.bookingOf(rate.getIntent().getLongExtra("BID", 0)).has("rating"));
    }

    @Test
    public void invoiceTotalsTheLinesFeeAndDiscountEveryQuestionMustBeRatedAndTheProviderCanBeFavoured() throws Exception {
        RateYourBooking rate = ratingOfACompletedBooking();
        assertEquals("$ 40.00", ((TextView) rate.findViewById(R.id.tvRateTotal)).getText().toString());

        ((RatingBar) ((LinearLayout) rate.findViewById(R.id.llRateQuestions)).getChildAt(1)).setRating(5);
        // Only the first bar is rated, so submit must show the toast and must neither close the
        // screen nor post.
        rate.findViewById(R.id.tvRateSubmit).performClick();
        assertEquals(rate.getString(R.string.rateAllQuestions), ShadowToast.getTextOfLatestToast());
        assertFalse(rate.isFinishing());
        assertFalse(server.backend.bookingOf(rate.getIntent().getLongExtra("BID", 0)).has("rating"));

        ImageView favourite = rate.findViewById(R.id.ivRateFav);
        favourite.performClick();
        // The icon's alpha is 1 when the provider is favoured and below 1 when not; each tap is
        // waited on before the next.
        StandInBackendRule.waitFor(() -> favourite.getAlpha() == 1f);
        favourite.performClick();
        StandInBackendRule.waitFor(() -> favourite.getAlpha() < 1f);
    }
}
