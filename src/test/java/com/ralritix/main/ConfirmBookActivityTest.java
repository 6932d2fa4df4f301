/*
 * Tests booking through ConfirmBookActivity. A logged-in customer at MG Road picks a Rides
 * category on Home, sets a drop by search, pays cash and confirms; the test then reads the stored
 * booking from the backend by the id saved in SharedPrefs. Helpers chain the screens: bookFromHome
 * returns ConfirmBookActivity's intent, while pickSearchedPlace and payCash build a child activity
 * from the parent's pending for-result intent and feed its result back by hand. waitWithClock
 * advances the looper clock for screens that wait on delayed posts. Tests cover a ride booked for
 * a dependent and its status change, a dependent added from the passenger list, a package booking
 * with a picked contact and stuff type, and the missing-drop message.
 */
package com.ralritix.main;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralritix.R;
import com.ralritix.ShadowPlacesGeocoder;
import com.ralritix.main.add_dependent.AddDependent;
import com.ralritix.main.booking_status.BookingStatusActivity;
import com.ralritix.StandInBackendRule;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.VariableConstant;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.Callable;


import static com.ralritix.StandInBackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlacesGeocoder.class)
public class ConfirmBookActivityTest {
    @Rule
    public final StandInBackendRule server = new StandInBackendRule();

    /**
     * Runs before every test, so each one starts logged in. The geocoder knows only the two
     * Bengaluru places, and the stored splash position is MG Road's.
     */
    @Before
    public void loggedInAtMgRoad() throws Exception {
        server.logIn();
        // Resetting first drops places added by earlier tests, so the search for "Airport" can
        // match only Airport Road.
        ShadowPlacesGeocoder.reset();
        ShadowPlacesGeocoder.addPlace("MG Road, Bengaluru", 12.9756, 77.6066);
        ShadowPlacesGeocoder.addPlace("Airport Road, Bengaluru", 13.0256, 77.6466);
        SharedPrefs prefs = SharedPrefs.getInstance(RuntimeEnvironment.getApplication());
        // The splash coordinates are stored as strings and equal MG Road's geocoded position
        // above.
        prefs.setSplashLatitude("12.9756");
        prefs.setSplashLongitude("77.6066");
    }

    /**
     * On Home at MG Road, in the catalogue's city, the customer picks the "Rides" group and its
     * category at this position (0 Taxi, 1 Courier) and taps Book; returns the screen Home starts.
     */
    private static Intent bookFromHome(int category) throws Exception {
        // The device is placed at the same MG Road point as the stored splash position, so Home
        // sees one consistent location.
        HomeFragmentTest.deviceAt(12.9756, 77.6066);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        RecyclerView providers = menu.findViewById(R.id.recyclrViewHomeList);
        // Providers load asynchronously; tapping the business list before Home has data would find
        // no rows.
        waitFor(() -> providers.getAdapter().getItemCount() > 0);
        // Position 1 of rv_business is the Rides group. The wait until the static
        // VariableConstant.BUSINESSTYPE becomes 2 confirms that the tap took effect.
        tap(menu.findViewById(R.id.rv_business), 1);
        waitFor(() -> VariableConstant.BUSINESSTYPE == 2);
        // For 0 there is no tap, so the category already selected when the group opens is used.
        if (category > 0) tap(menu.findViewById(R.id.recyclrViewCat), category);
        menu.findViewById(R.id.btnBookNotary).performClick();
        return HomeFragmentTest.started(menu, ConfirmBookActivity.class);
    }

    /** Taps the row at this position of a horizontal list, laid out wide enough to hold it. */
    private static void tap(RecyclerView list, int position) {
        // Scrolling alone creates no view holder without a layout pass. Measuring exactly 3000 by
        // 100 px and laying out binds the target row, so findViewHolderForAdapterPosition can
        // return it.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 3000, 100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** In the address search that the screen has just opened, searches the typed place and hands it back. */
    static void pickSearchedPlace(Activity screen, String typed) throws Exception {
        // The screen opened the search with startActivityForResult; its pending intent is both the
        // start intent and the key for the result.
        ShadowActivity.IntentForResult drop = shadowOf(screen).getNextStartedActivityForResult();
        SearchAddressLocation search = Robolectric.buildActivity(SearchAddressLocation.class, drop.intent).setup().get();
        EditText text = search.findViewById(R.id.etSearchAddress);
        text.setText(typed);
        // IME_ACTION_SEARCH runs the search as the keyboard's search key would; the search screen
        // finishes once it has set its result.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(search::isFinishing);
        // The search screen's result code and intent are handed to the screen's onActivityResult
        // for the same intent, as if the search had returned.
        shadowOf(screen).receiveResult(drop.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    private static void payCash(ConfirmBookActivity book) {
        book.findViewById(R.id.rlSelectPaymentMethod).performClick();
        ShadowActivity.IntentForResult pay = shadowOf(book).getNextStartedActivityForResult();
        SelectPayment select = Robolectric.buildActivity(SelectPayment.class, pay.intent).setup().get();
        // Chooses cash and confirms with tvPay, which sets SelectPayment's result before it is fed
        // back to the booking screen.
        select.findViewById(R.id.tvConfirmPaymentCash).performClick();
        select.findViewById(R.id.tvPay).performClick();
        shadowOf(book).receiveResult(pay.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /** Runs the main looper with its clock moving on (the screens wait with delayed posts) until the condition holds. */
    private static void waitWithClock(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds, each moving the looper clock 100 ms and sleeping 50 ms of real time
        // so background replies can land: up to 20 s of looper time and 10 s of wall time.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The condition is checked once more, so running out of rounds fails the test instead of
        // passing silently.
        assertTrue(condition.call());
    }

    @Test
    public void rideForADependentIsBookedWithThatPassengerAndTheEstimatesFareAndMovesOnWhenAccepted() throws Exception {
        // The dependent is created on the backend before the screen opens, so it appears in the
        // passenger list.
        server.post("/customer/dependent", new JSONObject().put("firstName", "Meera").put("lastName", "Rao"));
        ConfirmBookActivity book = Robolectric.buildActivity(ConfirmBookActivity.class, bookFromHome(0)).setup().get();
        pickSearchedPlace(book, "Airport");
        TextView fare = book.findViewById(R.id.fare);
        // The fare shows once the estimate for the chosen drop returns; its text is later compared
        // with the booking's total.
        waitFor(() -> fare.getVisibility() == View.VISIBLE);
        payCash(book);
        RecyclerView passengers = book.findViewById(R.id.rvDependents);
        // With one dependent, three rows are expected: self, the dependent and the add row that
        // the next test opens. A non-null holder at position 1 means that row has been laid out.
        waitFor(() -> passengers.getAdapter().getItemCount() == 3 && passengers.findViewHolderForAdapterPosition(1) != null);
        // "Self" comes selected: the customer books for the dependent alone
        passengers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDependentChoose).performClick();
        passengers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivDependentChoose).performClick();

        book.findViewById(R.id.tvConfirmBook).performClick();
        // Only create runs here. The loop below waits at most 200 × 50 ms, about 10 s, for the
        // broker connection before the rest of the lifecycle is driven.
        ActivityController<BookingStatusActivity> screen = Robolectric.buildActivity(BookingStatusActivity.class,
                shadowOf(book).getNextStartedActivity()).create();
        // The screen subscribes 1 s after opening its broker connection; on a device the connection
        // is up by then, while Robolectric's looper leaps 2.4 s at its first run (the shimmer animation)
        for (int i = 0; i < 200 && !ApplicationController.getInstance().isMqttConnected(); i++) Thread.sleep(50);
        // These calls drive the remaining lifecycle by hand, the way setup would, once the
        // connection is up.
        BookingStatusActivity waiting = screen.start().postCreate(null).resume().visible().windowFocusChanged(true).get();
        SharedPrefs prefs = SharedPrefs.getInstance(waiting);
        // The booking id reaches prefs only after the booking request returns, so it marks the
        // booking as made.
        waitFor(() -> !prefs.getBookingId().isEmpty());

        // The booking is read back from the backend by the id the app stored.
        JsonObject booking = server.backend.bookingOf(Long.parseLong(prefs.getBookingId()));
        JsonObject passenger = booking.getAsJsonArray("dependent").get(0).getAsJsonObject();
        assertEquals(1, booking.getAsJsonArray("dependent").size());
        assertEquals("Meera", passenger.get("firstName").getAsString());
        // The total is formatted as the fare text is: a total of 12.5 becomes "$ 12.50" with
        // Locale.US, so both must agree to the cent.
        assertEquals(fare.getText().toString(), String.format(Locale.US, "$ %.2f", booking.getAsJsonObject("accounting").get("total").getAsDouble()));

        // The status change is posted only after the screen's MQTT subscriptions exist; otherwise
        // its message could arrive before anyone listens.
        StandInBackendRule.awaitMqttSubscriptions();
        server.post("/standin/booking/" + prefs.getBookingId() + "/status", new JSONObject().put("status", 3));
        // The screen reacts through delayed posts, so the looper clock has to move. The bottom
        // navigation and the backend-supplied driver name show once it has moved on.
        waitWithClock(() -> waiting.findViewById(R.id.bnv_bottomNavi).getVisibility() == View.VISIBLE);
        assertEquals("Chen Wei", ((TextView) waiting.findViewById(R.id.driver_name)).getText().toString());
    }

    @Test
    public void aDependentAddedFromThePassengerRowShowsThere() throws Exception {
        ConfirmBookActivity book = Robolectric.buildActivity(ConfirmBookActivity.class, bookFromHome(0)).setup().get();
        // Takes the drop-search intent that the ride opens on start, so the next for-result intent
        // read is the one for AddDependent.
        shadowOf(book).getNextStartedActivityForResult(); // the drop search that the ride opens first
        RecyclerView passengers = book.findViewById(R.id.rvDependents);
        // With no dependents there are two rows, and position 1 is the row that opens
        // AddDependent.
        waitFor(() -> passengers.getAdapter().getItemCount() == 2 && passengers.findViewHolderForAdapterPosition(1) != null);
        passengers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivDependentChoose).performClick();

        ShadowActivity.IntentForResult toAdd = shadowOf(book).getNextStartedActivityForResult();
        AddDependent add = Robolectric.buildActivity(AddDependent.class, toAdd.intent).setup().get();
        ((EditText) add.findViewById(R.id.et_dep_fnm)).setText("Meera");
        ((EditText) add.findViewById(R.id.et_dep_lnm)).setText("Rao");
        ((EditText) add.findViewById(R.id.etDepDob)).setText("2015-04-02");
        add.findViewById(R.id.tvSaveProfile).performClick();
        waitFor(add::isFinishing);
        // AddDependent's result is handed back by hand; the passenger list is expected to reload
        // and gain a row.
        shadowOf(book).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        waitFor(() -> passengers.getAdapter().getItemCount() == 3);
        assertEquals("Meera Rao", HomeFragmentTest.rowText(passengers, 1, R.id.tvChooseDepName));
    }

    /** The host's contacts: one contact with one phone number, as the picker returns it. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Any URI under Phone.CONTENT_URI gets the single phone row. Every other URI,
            // including the contact URI the picker returns, gets contact 7 with a phone and a
            // display name.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER});
                // The normalized number carries the country code. The booking is expected to split
                // "+919845012345" into country code "+91" and phone "9845012345".
                phones.addRow(new Object[]{"+91 98450 12345", "+919845012345"});
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.DISPLAY_NAME});
            contact.addRow(new Object[]{"7", "1", "Ravi Kumar"});
            return contact;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; the remaining overrides change
            // nothing.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void packageBookingCarriesTheReceiverAndThePackageType() throws Exception {
        // Registering under ContactsContract.AUTHORITY routes the app's contact queries to
        // Contacts above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // With READ_CONTACTS granted, the contacts tap goes straight to the picker instead of
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ConfirmBookActivity book = Robolectric.buildActivity(ConfirmBookActivity.class, bookFromHome(1)).setup().get();
        pickSearchedPlace(book, "Airport");
        payCash(book);
        book.findViewById(R.id.iv_contacts).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(book).getNextStartedActivityForResult();
        // The returned URI ends in 7, matching the _ID the provider reports for its only contact.
        shadowOf(book).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        book.findViewById(R.id.tvConfirmBook).performClick();

        // For this category, confirming opens CourierDetailsActivity, and the booking is sent from
        // there.
        CourierDetailsActivity details = Robolectric.buildActivity(CourierDetailsActivity.class,
                shadowOf(book).getNextStartedActivity()).setup().get();
        // The details screen loads first; its progress bar is gone once the load ends.
        waitFor(() -> details.findViewById(R.id.pb_progressBar).getVisibility() == View.GONE);
        details.findViewById(R.id.tv_Electronic_items).performClick();
        ShadowActivity.IntentForResult types = shadowOf(details).getNextStartedActivityForResult();
        StuffsActivity stuffs = Robolectric.buildActivity(StuffsActivity.class, types.intent).setup().get();
        RecyclerView rows = stuffs.findViewById(R.id.rv_stuffs);
        // Picks the first stuff type; the booking is expected to carry its name and the quantity
        // typed below.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.row_title).performClick();
        shadowOf(details).receiveResult(types.intent, shadowOf(stuffs).getResultCode(), shadowOf(stuffs).getResultIntent());
        ((EditText) details.findViewById(R.id.et_enter_quantity)).setText("2");
        details.findViewById(R.id.btn_book).performClick();

        // The status screen is set up from the details screen's started intent; the booking id
        // then appears in prefs.
        Robolectric.buildActivity(BookingStatusActivity.class, shadowOf(details).getNextStartedActivity()).setup();
        SharedPrefs prefs = SharedPrefs.getInstance(details);
        waitFor(() -> !prefs.getBookingId().isEmpty());
        JsonObject booking = server.backend.bookingOf(Long.parseLong(prefs.getBookingId()));
        assertEquals("Ravi Kumar", booking.getAsJsonObject("receiverDetail").get("receiverName").getAsString());
        assertEquals("9845012345", booking.getAsJsonObject("receiverDetail").get("receiverPhone").getAsString());
        assertEquals("+91", booking.getAsJsonObject("receiverDetail").get("receiverCountryCode").getAsString());
        assertEquals("Documents", booking.getAsJsonObject("stuffDetail").get("stuffTypeName").getAsString());
        assertEquals("2", booking.getAsJsonObject("stuffDetail").get("quantity").getAsString());
    }

    @Test
    public void confirmWithoutADropAddressShowsItsMessageAndBooksNothing() throws Exception {
        ConfirmBookActivity book = Robolectric.buildActivity(ConfirmBookActivity.class, bookFromHome(1)).setup().get();
        // Cancelling the drop search leaves the booking without a drop address.
        ShadowActivity.IntentForResult drop = shadowOf(book).getNextStartedActivityForResult();
        shadowOf(book).receiveResult(drop.intent, Activity.RESULT_CANCELED, null);
        payCash(book);
        ((EditText) book.findViewById(R.id.et_receiver_name)).setText("Ravi Kumar");
        ((EditText) book.findViewById(R.id.et_phone_number)).setText("9845012345");

        // Payment and receiver are filled, so the drop address is the only missing input when
        // confirm is tapped.
        book.findViewById(R.id.tvConfirmBook).performClick();

        // The message is checked right after the tap, so the check runs before any request could
        // be sent.
        assertEquals("Please add a drop address", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(SelectPayment.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());
    }
}
