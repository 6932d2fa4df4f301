/*
 * Tests the saved-address screen in MenuActivity's drawer and the CurrentLocation map screen that
 * adds addresses. ShadowPlacesGeocoder answers only with places each test registers, and
 * StandInBackendRule supplies a logged-in customer. Screens are reached by firing drawer menu
 * items and idling the main looper. Child activities are built from the intent the parent last
 * started, and the parent is then resumed or handed their result by hand. One test saves a tagged
 * address, reads it back from the list adapter and deletes it; the other checks that the address
 * text follows the map's camera again after a search.
 */
package com.ralritix.main;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.ralritix.R;
import com.ralritix.ShadowPlacesGeocoder;
import com.ralritix.StandInBackendRule;
import com.ralritix.utilities.SharedPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlacesGeocoder.class)
public class AddressFragmentTest {
    /**
     * The only geocoded line in the first test; both the map screen's address text and the saved
     * row are compared with it.
     */
    private static final String LINE = "12 MG Road, Bengaluru";

    @Rule
    public final StandInBackendRule server = new StandInBackendRule();

    /** The host's part: location permission, the device's position and the Geocoder's place there. */
    private static void deviceAt(double latitude, double longitude) {
        // HomeFragmentTest.deviceAt grants location permission and sets the position. The geocoder
        // is then reset so that LINE, at exactly that position, is its only place.
        HomeFragmentTest.deviceAt(latitude, longitude);
        ShadowPlacesGeocoder.reset();
        ShadowPlacesGeocoder.addPlace(LINE, latitude, longitude);
    }

    /**
     * performIdentifierAction runs the drawer item's handler as a tap would. Idling the main
     * looper lets the work it posts, such as the fragment switch, finish before callers look up
     * views.
     */
    private static void open(MenuActivity menu, int drawerItem) {
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(drawerItem, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the first row's view straight from the adapter, so the list needs no layout pass, and
     * returns the text of the view with this id.
     */
    private static String row(MenuActivity menu, int id) {
        ListView list = menu.findViewById(R.id.addresslist);
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void addressSavedFromTheMapWithItsTagShowsAndADeleteRemovesIt() throws Exception {
        deviceAt(12.9716, 77.5946);
        server.logIn();
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
        MenuActivity menu = controller.get();
        // Home takes the device's position first; the map screens start from it
        open(menu, R.id.navHome);
        // Home stores the device position from deviceAt in the splash latitude, for example
        // "12.9716". The test waits for the "12.97" prefix so the map screen starts from that
        // position.
        StandInBackendRule.waitFor(() -> SharedPrefs.getInstance(menu).getSplashLatitude().startsWith("12.97"));
        open(menu, R.id.navAddress);
        // The empty-list message appears once the first load has finished, so the add tap lands on
        // a loaded screen.
        StandInBackendRule.waitFor(() -> menu.findViewById(R.id.noadressadded).getVisibility() == View.VISIBLE);

        menu.findViewById(R.id.tvAddaddress).performClick();
        // The map screen is built from the intent that the add tap started on the menu.
        ActivityController<CurrentLocation> adding = Robolectric.buildActivity(CurrentLocation.class,
                shadowOf(menu).getNextStartedActivity()).setup();
        CurrentLocation map = adding.get();
        TextView address = map.findViewById(R.id.addresstxt);
        // Confirming before the reverse-geocoded line arrives would save a different address, so
        // the test waits for LINE.
        StandInBackendRule.waitFor(() -> address.getText().toString().equals(LINE));
        // The tag chosen through rlCurLoc2 is expected to show in the row as
        // R.string.officeaddress, as asserted below; tv_skip then completes the add and the screen
        // finishes.
        map.findViewById(R.id.rlCurLoc2).performClick();
        map.findViewById(R.id.tv_skip).performClick();
        StandInBackendRule.waitFor(map::isFinishing);
        // The finished map screen is torn down before the menu comes back to the front, as it
        // would be on a device.
        adding.pause().stop().destroy();

        // No result is handed back here; the list is expected to reload on resume, so the menu is
        // paused and resumed.
        controller.pause().resume();
        StandInBackendRule.waitFor(() -> ((ListView) menu.findViewById(R.id.addresslist)).getCount() == 1);
        assertEquals(menu.getString(R.string.officeaddress), row(menu, R.id.tv_addrs_typ));
        assertEquals(LINE, row(menu, R.id.tv_addrs_loc));

        ListView list = menu.findViewById(R.id.addresslist);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_addrs_del).performClick();
        // The delete tap asks for confirmation, and its positive button sends the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The same ListView object is polled until the delete reply empties it; the empty message
        // must then show again.
        StandInBackendRule.waitFor(() -> list.getCount() == 0);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.noadressadded).getVisibility());
    }

    /** Without location permission, after a searched place the address follows the map again once the customer moves it. */
    @Test
    public void withoutLocationPermissionTheAddressFollowsTheMapAgainAfterASearch() throws Exception {
        // No deviceAt call here, so location permission is never granted. The geocoder knows LINE
        // and the searched lake place.
        ShadowPlacesGeocoder.reset();
        ShadowPlacesGeocoder.addPlace(LINE, 12.9716, 77.5946);
        ShadowPlacesGeocoder.addPlace("Ulsoor Lake, Bengaluru", 12.9752, 77.6012);
        server.logIn();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        open(menu, R.id.navAddress);
        menu.findViewById(R.id.tvAddaddress).performClick();
        // HomeFragmentTest.started supplies the intent the menu started for CurrentLocation.
        CurrentLocation adding = Robolectric.buildActivity(CurrentLocation.class, HomeFragmentTest.started(menu, CurrentLocation.class)).setup().get();
        adding.findViewById(R.id.ivAddressSearch).performClick();
        ConfirmBookActivityTest.pickSearchedPlace(adding, "Ulsoor");
        TextView address = adding.findViewById(R.id.addresstxt);
        // After a search, the address text shows the typed query rather than a geocoded line.
        assertEquals("Ulsoor", address.getText().toString());

        // getMapAsync hands the map to its callback, which collects it in this list.
        List<GoogleMap> map = new ArrayList<>();
        ((SupportMapFragment) adding.getSupportFragmentManager().findFragmentById(R.id.googleMap)).getMapAsync(map::add);
        // Six seconds of looper time let the map callback and the screen's delayed posts run, so
        // map.get(0) exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Moving the camera back onto LINE's coordinates should make the screen geocode again and
        // show LINE instead of the query.
        map.get(0).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(12.9716, 77.5946), 17));   // the customer's drag
        StandInBackendRule.waitFor(() -> address.getText().toString().equals(LINE));
    }
}
