/*
 * Opens a provider's profile from a marker on the home map and checks what it loads: name, rating,
 * the first page of reviews, booking from it, and the calendar of booked slots.
 * `openNearestProvider` places home at a fixed point and waits for the nearby list to fill, so the
 * map has markers. It then clicks the markers at the expected latitude and builds the profile from
 * the intent the menu started. It returns only once the name field is filled, so both tests start
 * from a loaded profile.
 */
package com.ralritix.main;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.ralritix.R;
import com.ralritix.StandInBackendRule;
import com.ralritix.utilities.SharedPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProviderDetailsTest {
    @Rule
    public final StandInBackendRule server = new StandInBackendRule();

    /** Home in the catalogue's city, then a tap on the marker of the nearest provider. */
    private ProviderDetails openNearestProvider() throws Exception {
        MenuActivity menu = HomeFragmentTest.homeAt(server, 12.9720, 77.5950);
        RecyclerView list = menu.findViewById(R.id.recyclrViewHomeList);
        // Markers are read only after the list is non-empty, which the test takes as the sign that
        // results have arrived.
        StandInBackendRule.waitFor(() -> list.getAdapter().getItemCount() > 0);
        GoogleMap map = HomeFragmentTest.map(menu);
        for (Marker marker : map.getMarkers()) {
            // Every marker at exactly this latitude is clicked.
            if (marker.getPosition().latitude == 12.9716) map.clickMarker(marker);
        }
        ProviderDetails profile = Robolectric.buildActivity(ProviderDetails.class, HomeFragmentTest.started(menu, ProviderDetails.class)).setup().get();
        TextView name = profile.findViewById(R.id.tvProDtlsName);
        // The name is filled once the profile answer arrives, so a non-empty name marks the screen
        // as loaded.
        StandInBackendRule.waitFor(() -> name.getText().length() > 0);
        return profile;
    }

    @Test
    public void profileShowsNameRatingAndTheFirstPageOfReviews() throws Exception {
        ProviderDetails profile = openNearestProvider();
        RecyclerView reviews = profile.findViewById(R.id.recyclerViewReview);

        assertEquals("Ana Silva", ((TextView) profile.findViewById(R.id.tvProDtlsName)).getText().toString());
        assertEquals("4.5", ((TextView) profile.findViewById(R.id.tvRating)).getText().toString());
        // Three rows are expected on the first page; rows 0 and 2 are checked by reviewer name.
        assertEquals(3, reviews.getAdapter().getItemCount());
        assertEquals("Ravi", HomeFragmentTest.rowText(reviews, 0, R.id.tvReviewerName));
        assertEquals("John", HomeFragmentTest.rowText(reviews, 2, R.id.tvReviewerName));

        // Book starts the categories screen with a "result" extra that is expected to include the
        // provider's service.
        profile.findViewById(R.id.tvProBook).performClick();
        assertTrue(HomeFragmentTest.started(profile, CategoriesAndServices.class).getStringExtra("result").contains("Flat cleaning"));
    }

    @Test
    public void calendarShowsTheProvidersBookedSlotsOfTheMonth() throws Exception {
        ProviderDetails profile = openNearestProvider();
        // The booking is added for this provider after the profile opens but before the calendar
        // is tapped, so the schedule request is expected to include it.
        server.backend.newBooking(SharedPrefs.getInstance(profile).getCustomerSid()).addProperty("providerId", "p1");

        profile.findViewById(R.id.img_calender).performClick();
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class, HomeFragmentTest.started(profile, ScheduleActivity.class)).setup().get();
        ListView slots = schedule.findViewById(R.id.lvSchedule);
        StandInBackendRule.waitFor(() -> slots.getAdapter().getCount() > 0);

        // Exactly one slot is expected, the booking just added, and the empty label must be
        // hidden.
        assertEquals(1, slots.getAdapter().getCount());
        assertEquals(View.GONE, schedule.findViewById(R.id.tvScheduleEmpty).getVisibility());
    }
}
