/*
 * Checks the menu's home screen for a customer placed at chosen coordinates: category chips, the
 * nearest-provider list, map markers, the ETA, searching another place, the not-operational case
 * and the favourites sheet behind Book. Login and device location are put in place before
 * MenuActivity is built, so Home finds both when it starts. The static helpers are shared with
 * MyEventsTest to reach the map, read list rows without any layout and pick a given screen out of
 * the intents the app has started.
 */
package com.ralritix.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.ralritix.Dialog.BottomsheetFragmentFavProvider;
import com.ralritix.R;
import com.ralritix.ShadowPlacesGeocoder;
import com.ralritix.StandInBackendRule;
import com.ralritix.utilities.SharedPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Rule
    public final StandInBackendRule server = new StandInBackendRule();

    /** A logged-in customer whose device is at this point opens the app's main screen. */
    static MenuActivity homeAt(StandInBackendRule server, double latitude, double longitude) throws Exception {
        server.logIn();
        deviceAt(latitude, longitude);
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    /** The host's part: location permission and the device's position. */
    static void deviceAt(double latitude, double longitude) {
        // Both permissions are granted up front, so Home has location access without any
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // The GPS provider is enabled and given this fix as its last known location, which is what
        // a location lookup on that provider returns under Robolectric.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** The home screen's map. */
    static GoogleMap map(MenuActivity menu) {
        // A list, because the lambda passed to getMapAsync cannot assign a local variable.
        List<GoogleMap> map = new ArrayList<>();
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                ((SupportMapFragment) f.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(map::add);
            }
        }
        // The map callback is posted to the main looper; idling runs it so the list is filled
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Throws IndexOutOfBoundsException when no HomeFragment is attached, since nothing was
        // added.
        return map.get(0);
    }

    /** The next screen of this class that the app started (the log-in's start of the menu may come first). */
    static Intent started(Activity from, Class<?> screen) throws Exception {
        // A one-element array for the same reason: the waitFor lambda can only write through an
        // effectively final reference.
        Intent[] found = new Intent[1];
        StandInBackendRule.waitFor(() -> {
            // Each poll pops one intent and drops it unless it targets the wanted class, so
            // earlier starts such as the menu's own are consumed and lost to later checks.
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(screen.getName())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    /** The text that the list's adapter puts in the view id of the row at this position. */
    @SuppressWarnings("unchecked")
    static String rowText(RecyclerView list, int position, int id) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A new holder is created and bound for the position, so the text can be read for rows
        // that are off screen or not yet laid out, without touching the views the list shows.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void customerInTheCitySeesItsCategoriesAndTheNearestProviderFirst() throws Exception {
        MenuActivity menu = homeAt(server, 12.9720, 77.5950);
        RecyclerView categories = menu.findViewById(R.id.recyclrViewCat);
        RecyclerView list = menu.findViewById(R.id.recyclrViewHomeList);

        // The provider list fills asynchronously; waiting keeps the assertions below from racing
        // it.
        StandInBackendRule.waitFor(() -> list.getAdapter().getItemCount() > 0);
        menu.findViewById(R.id.cardHomeMap).performClick();

        assertEquals(View.VISIBLE, menu.findViewById(R.id.frameLayoutList).getVisibility());
        assertEquals(2, categories.getAdapter().getItemCount());
        assertEquals("Cleaning", rowText(categories, 0, R.id.tv_category_name));
        assertEquals("Plumbing", rowText(categories, 1, R.id.tv_category_name));
        // Provider names are read from positions 1 and 2, with the nearer provider first.
        assertEquals("Ana Silva", rowText(list, 1, R.id.tvHomeListProName));
        assertEquals("Ben Okafor", rowText(list, 2, R.id.tvHomeListProName));
        assertEquals(2, map(menu).getMarkers().size());
        MenuItem wallet = menu.navView.getMenu().findItem(R.id.navWallet);
        assertTrue(wallet.isVisible());
        // A new customer's wallet balance is appended to the menu title with two decimals after
        // the currency sign.
        assertEquals(menu.getString(R.string.myWallet) + " ($ 0.00)", wallet.getTitle().toString());
        TextView eta = menu.findViewById(R.id.tvEta), etaUnit = menu.findViewById(R.id.tvEtaPart2);
        // Waiting on the unit makes sure the ETA has been set; the singular "min" goes with a
        // value of 1, while the chip test expects "mins" with 2.
        StandInBackendRule.waitFor(() -> etaUnit.getText().toString().equals("min"));
        assertEquals("1", eta.getText().toString());
    }

    @Test
    public void providersShowWhenTheBrokerIsConnectedBeforeHomeOpens() throws Exception {
        server.logIn();
        ApplicationController app = ApplicationController.getInstance();
        SharedPrefs prefs = SharedPrefs.getInstance(app);
        prefs.setSplashLatitude("12.9720"); // as the splash screen leaves it
        prefs.setSplashLongitude("77.5950");
        // The MQTT connection is opened with the customer's session id and awaited before Home
        // exists, so provider updates can reach the app ahead of the home screen.
        app.createMQttConnection(prefs.getCustomerSid());
        StandInBackendRule.waitFor(app::isMqttConnected);
        deviceAt(12.9720, 77.5950);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        RecyclerView list = menu.findViewById(R.id.recyclrViewHomeList);
        // the broker brings the same snapshots before the categories come; the list still shows them after
        StandInBackendRule.waitFor(() -> list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void eachCategoryChipAndTheSelectedEtaShowTheirOwnNearestProvider() throws Exception {
        MenuActivity menu = homeAt(server, 12.9720, 77.5950);
        RecyclerView categories = menu.findViewById(R.id.recyclrViewCat);
        menu.findViewById(R.id.cardHomeMap).performClick();
        // Three conditions: both chips are there, the second chip's distance is filled in (ending
        // in "km"), and the second chip has a view holder that can be clicked.
        StandInBackendRule.waitFor(() -> categories.getAdapter().getItemCount() == 2 && rowText(categories, 1, R.id.tv_distance).endsWith("km")
                && categories.findViewHolderForAdapterPosition(1) != null);

        assertEquals("0.59 km", rowText(categories, 0, R.id.tv_distance));
        assertEquals("1.04 km", rowText(categories, 1, R.id.tv_distance));
        // Selecting the second chip switches the ETA to that category's nearest provider.
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        TextView eta = menu.findViewById(R.id.tvEta), etaUnit = menu.findViewById(R.id.tvEtaPart2);
        StandInBackendRule.waitFor(() -> etaUnit.getText().toString().equals("mins"));
        assertEquals("2", eta.getText().toString());
    }

    @Test
    @Config(shadows = ShadowPlacesGeocoder.class)
    public void searchingAnotherPlaceReloadsTheProvidersNearestThereOverMqtt() throws Exception {
        // The shadow keeps its places in static state, so it is cleared first to keep places from
        // another test out.
        ShadowPlacesGeocoder.reset();
        // The only place the shadowed geocoder knows, a short way north-east of the starting
        // point.
        ShadowPlacesGeocoder.addPlace("Ulsoor Lake, Bengaluru", 12.9752, 77.6012);
        MenuActivity menu = homeAt(server, 12.9720, 77.5950);
        RecyclerView list = menu.findViewById(R.id.recyclrViewHomeList);
        StandInBackendRule.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The app must be listening before the location changes, or the reloaded providers could
        // be missed.
        StandInBackendRule.awaitMqttSubscriptions();

        menu.findViewById(R.id.searchrrlout).performClick();
        Intent searching = started(menu, SearchAddressLocation.class);
        SearchAddressLocation search = Robolectric.buildActivity(SearchAddressLocation.class, searching).setup().get();
        EditText query = search.findViewById(R.id.etSearchAddress);
        query.setText("Ulsoor");
        // The keyboard's search action starts the lookup that the shadowed geocoder answers.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandInBackendRule.waitFor(search::isFinishing);
        // The search screen's result, with the chosen place, is handed back to the menu by hand.
        shadowOf(menu).receiveResult(searching, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        // From the new place the order flips: the provider that was at position 2 is now at
        // position 1.
        StandInBackendRule.waitFor(() -> rowText(list, 1, R.id.tvHomeListProName).equals("Ben Okafor"));
        assertEquals("Ana Silva", rowText(list, 2, R.id.tvHomeListProName));
        assertEquals("Ulsoor", ((TextView) menu.findViewById(R.id.tvHomeJobAddress)).getText().toString());
    }

    @Test
    public void outsideEveryCityTheNotOperationalTextShows() throws Exception {
        // The test expects these coordinates to fall outside every city the backend serves.
        MenuActivity menu = homeAt(server, 10.0, 70.0);
        TextView notOperational = menu.findViewById(R.id.tvHomeNotOperational);

        StandInBackendRule.waitFor(() -> notOperational.getText().toString().equals("We are not operational in the selected location"));

        assertEquals(View.VISIBLE, notOperational.getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.btnBookNotary).getVisibility());
    }

    @Test
    public void bookingWithAFavouriteNearbyOffersItFirstAndOpensItsProfile() throws Exception {
        server.logIn();
        // Sets up a favourite of provider "p1" in category "c1" through the favourites test's
        // helper before Home loads.
        FavProviderFragmentTest.favourite(server, "p1", "c1");
        deviceAt(12.9720, 77.5950);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        RecyclerView list = menu.findViewById(R.id.recyclrViewHomeList);
        StandInBackendRule.waitFor(() -> list.getAdapter().getItemCount() > 0);

        menu.findViewById(R.id.btnBookNotary).performClick();
        // The sheet appears only after the click, so the wait covers both its creation and the
        // layout of its second row.
        StandInBackendRule.waitFor(() -> favourites(menu) != null && favourites(menu).findViewHolderForAdapterPosition(1) != null);
        RecyclerView sheet = favourites(menu);
        assertEquals("Ana Silva", rowText(sheet, 0, R.id.tv_favProvName));
        // The favourite is followed by a row offering any other provider, its text taken from a
        // string resource.
        assertEquals(menu.getString(R.string.any_other_taskers), rowText(sheet, 1, R.id.tv_favProvName));
        sheet.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The profile opens for the favourite's id, passed in the PROVIDERID extra.
        assertEquals("p1", started(menu, ProviderDetails.class).getStringExtra("PROVIDERID"));
    }

    /** The favourites of the bottom sheet that Home's Book button shows, or null while it is not shown. */
    private static RecyclerView favourites(MenuActivity menu) {
        // Only a sheet whose view exists counts, so one added but not yet created yields null and
        // the caller keeps waiting.
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomsheetFragmentFavProvider && f.getView() != null) return f.getView().findViewById(R.id.rvFavProviders);
        }
        return null;
    }
}
