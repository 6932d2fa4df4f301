/*
 * Checks removing a provider from the drawer's favourites grid. favourite() posts to
 * customer/favouriteProvider with the session from SharedPrefs, so it only works after
 * server.logIn(). The test marks two providers, opens the list, removes the first through its
 * confirm dialog, and expects the second to move up to position 0 with its category name.
 */
package com.ralritix.main;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.ralritix.R;
import com.ralritix.StandInBackendRule;
import com.ralritix.utilities.SharedPrefs;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FavProviderFragmentTest {
    @Rule
    public final StandInBackendRule server = new StandInBackendRule();

    /** Marks a provider as a favourite as the rating screen does (customer/favouriteProvider). */
    static void favourite(StandInBackendRule server, String providerId, String categoryId) throws Exception {
        JSONObject body = new JSONObject().put("providerId", providerId).put("categoryId", categoryId);
        // The session read from SharedPrefs goes in the authorization header, as it would from the
        // app.
        Request request = new Request.Builder().url(server.backend.url() + "/customer/favouriteProvider")
                .header("authorization", SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).getSession())
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
        }
    }

    @Test
    public void removingAFavouriteTakesItOffTheList() throws Exception {
        server.logIn();
        favourite(server, "p1", "c1");
        favourite(server, "p2", "c2");
        // Gives the device a location before MenuActivity is built.
        HomeFragmentTest.deviceAt(12.9720, 77.5950);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navFavProvider, 0);
        // rvFavProviders exists only once the fragment's view is attached. A holder at position 1
        // means both favourites are bound.
        StandInBackendRule.waitFor(() -> menu.findViewById(R.id.rvFavProviders) != null
                && ((RecyclerView) menu.findViewById(R.id.rvFavProviders)).findViewHolderForAdapterPosition(1) != null);
        RecyclerView grid = menu.findViewById(R.id.rvFavProviders);
        assertEquals("Ana Silva", HomeFragmentTest.rowText(grid, 0, R.id.tv_favProvName));

        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_favIcon).performClick();
        // The positive button confirms the removal, and the list then reloads from the backend.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInBackendRule.waitFor(() -> grid.getAdapter().getItemCount() == 1);

        assertEquals("Ben Okafor", HomeFragmentTest.rowText(grid, 0, R.id.tv_favProvName));
        // Category c2 is shown by its name in the row.
        assertEquals("Plumbing", HomeFragmentTest.rowText(grid, 0, R.id.tv_fav_categories));
    }
}
