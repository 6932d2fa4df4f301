/*
 * Exercises the "My events" pages and the booking screens they open, with bookings placed directly
 * in the rule's backend or made through the app's own booking flow. A booking is added for the
 * logged-in customer's sid, and the object the backend keeps is returned, so a test can change it
 * before the app reads it and check its status after the app acts; provider posts status changes
 * for the other side. page, pageList and layOut open the events fragment, find one of its three
 * pages and lay it out so rows can be read by index, while openPending and pickReasonAndCancel
 * carry a booking through the pending and cancel screens.
 */
package com.ralritix.main;

import org.json.JSONObject;
import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralritix.R;
import com.ralritix.StandInBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyEventsTest {
    @Rule
    public final StandInBackendRule server = new StandInBackendRule();
    /**
     * Set by each test from logIn; booking reads it, so a test must log in before calling booking.
     */
    private String sid;

    /** A booking of the customer that the stand-in holds, with the totals a placed booking has. */
    private JsonObject booking(int status) {
        // Tests read status and other fields from this object after the app has acted, which works
        // only because it is the object the backend updates.
        JsonObject booking = server.backend.newBooking(sid);
        booking.addProperty("categoryId", "c1");
        booking.addProperty("addLine1", "12 MG Road, Bengaluru");
        booking.addProperty("totalAmount", 45);
        JsonObject cart = new JsonObject();
        cart.addProperty("categoryName", "Cleaning");
        // An empty item list: the cart holds no services while the total stays at 45.
        cart.add("checkOutItem", new com.google.gson.JsonArray());
        booking.add("cart", cart);
        booking.addProperty("status", status);
        return booking;
    }

    /** The drawer's "My events", and the rows of one of its pages once the list has come. */
    private RecyclerView page(MenuActivity menu, int page) throws Exception {
        // The item is selected through the activity's listener rather than a drawer click, which
        // switches fragments without opening the drawer.
        menu.onNavigationItemSelected(menu.navView.getMenu().findItem(R.id.navMyEvent));
        // pageList is polled because the pages and their lists are built after the fragment is
        // added, and the row count also waits for the network load.
        StandInBackendRule.waitFor(() -> pageList(menu, page) != null && pageList(menu, page).getAdapter().getItemCount() > 0);
        RecyclerView list = pageList(menu, page);
        layOut(list);
        return list;
    }

    /** Lays the list out on a phone-sized screen, so that its rows exist as views. */
    private static void layOut(RecyclerView list) {
        // Exact specs give the list a fixed 480 by 800 size, so it lays out the rows that fit and
        // getChildAt finds them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private static RecyclerView pageList(MenuActivity menu, int page) {
        Fragment events = menu.getSupportFragmentManager().findFragmentByTag("MYEVENT");
        // Fewer than three child fragments means the pages are not all built yet; the tests use
        // index 0 for pending and 2 for past bookings.
        if (events == null || events.getChildFragmentManager().getFragments().size() < 3) return null;
        View view = events.getChildFragmentManager().getFragments().get(page).getView();
        return view == null ? null : view.findViewById(R.id.recyclerMyEvents);
    }

    private static String rowStatus(RecyclerView list, int row) {
        // Reads a laid-out child, so the page must have been through layOut first.
        return ((TextView) list.getChildAt(row).findViewById(R.id.tvMyEvnetProStatus)).getText().toString();
    }

    private void provider(long bookingId, int status) throws Exception {
        // Changes the booking's status on the backend as if the provider had acted.
        server.post("/standin/booking/" + bookingId + "/status", new JSONObject().put("status", status));
    }

    @Test
    public void bookingsLandInThePagesOfTheirStatus() throws Exception {
        sid = server.logIn();
        // Posted through the customer endpoint as the app would, and counted in the pending page
        // below.
        server.post("/customer/booking", new JSONObject().put("businessType", 2).put("categoryId", "c3").put("paymentMethod", 1)); // a taxi ride
        long pending = booking(1).get("bookingId").getAsLong();
        // This message is what the past page shows as the completed booking's status line.
        booking(10).addProperty("statusMsg", "The job is completed");
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

        // Only the status 10 booking lands on the past page; the other two go to pending.
        RecyclerView past = page(menu, 2);
        assertEquals(1, past.getAdapter().getItemCount());
        assertEquals("The job is completed", rowStatus(past, 0));
        RecyclerView pendingPage = pageList(menu, 0);
        assertEquals(2, pendingPage.getAdapter().getItemCount());
        // page laid out only the past page, so the pending one is laid out here before its rows
        // are read.
        layOut(pendingPage);
        // The pending row's status ends with that booking's id, which tells it apart from the
        // posted taxi ride.
        assertTrue(rowStatus(pendingPage, 0).endsWith(String.valueOf(pending)));
    }

    /** The pending row opens BookingPendingAccept as the app does; returns its controller. */
    private ActivityController<BookingPendingAccept> openPending(MenuActivity menu) throws Exception {
        // The click only records the intent; its target is checked, then the screen is built from
        // that same intent.
        page(menu, 0).getChildAt(0).performClick();
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(BookingPendingAccept.class.getName(), open.getComponent().getClassName());
        // The controller is returned rather than the activity, so a caller can pause and resume
        // it.
        return Robolectric.buildActivity(BookingPendingAccept.class, open).setup();
    }

    @Test
    public void providersAcceptanceMovesThePendingScreenOn() throws Exception {
        sid = server.logIn();
        long bookingId = booking(1).get("bookingId").getAsLong();
        BookingPendingAccept pending = openPending(Robolectric.buildActivity(MenuActivity.class).setup().get()).get();
        // The status push arrives over MQTT; without waiting for the subscriptions it could be
        // published before the screen listens.
        StandInBackendRule.awaitMqttSubscriptions();

        provider(bookingId, 3);

        // The pending screen closes on its own and hands over to LiveStatus, with the same booking
        // id in "BID".
        StandInBackendRule.waitFor(pending::isFinishing);
        Intent live = shadowOf(pending).getNextStartedActivity();
        assertEquals(LiveStatus.class.getName(), live.getComponent().getClassName());
        assertEquals(bookingId, live.getLongExtra("BID", 0));
    }

    /** Away from the pending screen and back, its acceptance countdown has gone on. */
    @Test
    public void thePendingCountdownGoesOnAfterTheScreenComesBack() throws Exception {
        sid = server.logIn();
        booking(1);
        ActivityController<BookingPendingAccept> pending = openPending(Robolectric.buildActivity(MenuActivity.class).setup().get());
        TextView remaining = pending.get().findViewById(R.id.tvRemainingTime);
        // One second of looper time lets the countdown show a value to compare against.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        String shown = remaining.getText().toString();

        pending.pause().resume();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        // Five more seconds must change the text; a countdown left stopped after resume would
        // still show the old value.
        assertNotEquals(shown, remaining.getText().toString());
    }

    @Test
    public void cancellingWithAReasonLeavesTheBookingCancelled() throws Exception {
        sid = server.logIn();
        // the host has granted location, so Home (opened first) starts no permission request
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        JsonObject booking = booking(1);
        BookingPendingAccept pending = openPending(Robolectric.buildActivity(MenuActivity.class).setup().get()).get();

        pending.findViewById(R.id.cancelAction).performClick();
        pickReasonAndCancel();

        // The wait is on the backend's copy, so it passes only once the cancel request has been
        // handled there.
        StandInBackendRule.waitFor(() -> booking.get("status").getAsInt() == 11);
        // The second reason in the dialog's list is this one, and it is stored with the booking.
        assertEquals("The provider is taking too long", booking.get("cancellationReason").getAsString());
        // Progress dialogs count as alert dialogs too, so they are excluded to reach the
        // confirmation shown after the cancel.
        StandInBackendRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        while (shadowOf(pending).getNextStartedActivity() != null) ; // the log-in's start and Home's location permission request
        // The queue was emptied just before, so the next started activity is the one this press
        // causes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(MenuActivity.class.getName(), shadowOf(pending).getNextStartedActivity().getComponent().getClassName());
    }

    /** In the cancel dialog that opens, picks the second reason and cancels. */
    private static void pickReasonAndCancel() throws Exception {
        // The dialog is recognised by its reason list, because another dialog may be the latest
        // while the request is still running.
        StandInBackendRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.listcancel) != null);
        Dialog reasons = ShadowDialog.getLatestDialog();
        ListView list = reasons.findViewById(R.id.listcancel);
        // performItemClick needs a row view, so the adapter builds one for position 1; position
        // and id are both 1.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        reasons.findViewById(R.id.submitcancel).performClick();
    }

    @Test
    public void aCancelAfterAcceptanceShowsItsFee() throws Exception {
        sid = server.logIn();
        JsonObject booking = booking(1);
        long bookingId = booking.get("bookingId").getAsLong();
        // The booking is moved on before any screen opens, so LiveStatus starts from that status,
        // which its extras also carry.
        provider(bookingId, 3);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        LiveStatus live = Robolectric.buildActivity(LiveStatus.class, new Intent(RuntimeEnvironment.getApplication(), LiveStatus.class)
                .putExtra("BID", bookingId).putExtra("STATUS", 3)).setup().get();

        live.findViewById(R.id.tvLiveCancel).performClick();
        StandInBackendRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // the fee applies: cancel anyway
        pickReasonAndCancel();
        // After the fee is accepted and a reason picked, the backend's booking takes the status
        // this test expects for a cancel with a fee.
        StandInBackendRule.waitFor(() -> booking.get("status").getAsInt() == 12);

        page(menu, 2).getChildAt(0).performClick();
        // next, from the rule, builds the CancelledBooking screen that the row click started.
        CancelledBooking cancelled = StandInBackendRule.next(menu, CancelledBooking.class);
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.rlCancelFee).getVisibility());
        assertEquals("$ 5.0", ((TextView) cancelled.findViewById(R.id.tvCancelAmount)).getText().toString());
    }

    @Test
    public void aCompletedBookingShowsItsTotalAndProviderInTheInvoice() throws Exception {
        sid = server.logIn();
        JsonObject booking = booking(1);
        // The accounting is attached before completion, so the invoice has wallet and total values
        // to show.
        booking.add("accounting", com.google.gson.JsonParser.parseString("{\"paidByWallet\": 1, \"total\": 45}"));
        long bookingId = booking.get("bookingId").getAsLong();
        provider(bookingId, 3);
        // Sent in order: the booking is accepted before it is completed.
        provider(bookingId, 10);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

        page(menu, 2).getChildAt(0).performClick();
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(CompletedInvoiceInfo.class.getName(), open.getComponent().getClassName());
        CompletedInvoiceInfo invoice = Robolectric.buildActivity(CompletedInvoiceInfo.class, open).setup().get();
        // contains rather than equals, so the check does not depend on how the price is formatted.
        assertTrue(((TextView) invoice.findViewById(R.id.tvCompletePrice)).getText().toString().contains("45"));
        assertEquals("Ana Silva", ((TextView) invoice.findViewById(R.id.tvCompleteName)).getText().toString());
        // an empty wallet paid nothing; cash pays the rest
        assertTrue(((TextView) invoice.findViewById(R.id.tvRemainingAmt)).getText().toString().contains("45"));
    }

    @Test
    public void anHourlyHireIsPricedAtTheProvidersRateAndBilledForTheTimeWorked() throws Exception {
        MenuActivity menu = HomeFragmentTest.homeAt(server, 12.9720, 77.5950);
        RecyclerView categories = menu.findViewById(R.id.recyclrViewCat), list = menu.findViewById(R.id.recyclrViewHomeList);
        menu.findViewById(R.id.cardHomeMap).performClick();
        // The second chip must have a view holder before it can be clicked.
        StandInBackendRule.waitFor(() -> categories.getAdapter().getItemCount() == 2 && categories.findViewHolderForAdapterPosition(1) != null);
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();   // Plumbing, hourly
        // Waits until the list shows the second category's providers, with the expected one at
        // position 1.
        StandInBackendRule.waitFor(() -> list.getAdapter().getItemCount() == 2 && HomeFragmentTest.rowText(list, 1, R.id.tvHomeListProName).equals("Ben Okafor"));
        // Laid out so that position 1 gets a view holder to click.
        layOut(list);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llHomeListAdaptr).performClick();
        ProviderDetails profile = Robolectric.buildActivity(ProviderDetails.class, HomeFragmentTest.started(menu, ProviderDetails.class)).setup().get();
        StandInBackendRule.waitFor(() -> ((TextView) profile.findViewById(R.id.tvProDtlsName)).getText().length() > 0);
        profile.findViewById(R.id.tvProBook).performClick();
        CategoriesAndServices services = Robolectric.buildActivity(CategoriesAndServices.class,
                HomeFragmentTest.started(profile, CategoriesAndServices.class)).setup().get();
        // idle comes from ConfirmBookingActivityTest and runs after each action, so the screen's
        // queued work has finished before the next step.
        ConfirmBookingActivityTest.idle(services);
        services.findViewById(R.id.tvHireHourly).performClick();
        ConfirmBookingActivityTest.idle(services);
        // After switching to hourly hire, one press of the add-hour button gives the 2 hours
        // priced below.
        services.findViewById(R.id.ivCartAddHr).performClick();
        ConfirmBookingActivityTest.idle(services);
        assertEquals("$ 80.00", ((TextView) services.findViewById(R.id.tv_price)).getText().toString());   // 2 hours at Ben's $40
        // A new instance built from the same intent shows whether the chosen hours are kept beyond
        // the screen that set them.
        CategoriesAndServices back = Robolectric.buildActivity(CategoriesAndServices.class, services.getIntent()).setup().get();
        ConfirmBookingActivityTest.idle(back);
        assertEquals("2 hr", ((TextView) back.findViewById(R.id.tvCartNoHr)).getText().toString());   // the hours show again

        // Checkout continues from the first instance, not the rebuilt one.
        ConfirmBookingActivity confirm = ConfirmBookingActivityTest.checkOut(services);
        confirm.findViewById(R.id.glNowGrid).performClick();
        ConfirmBookingActivityTest.payCash(confirm);
        ConfirmBookingActivityTest.book(confirm);
        // The test expects the new booking to have id 1000.
        JsonObject booking = server.backend.bookingOf(1000);
        // Posted one after another, so the booking passes through each status in order before it
        // is completed.
        for (int status : new int[]{3, 6, 7, 8}) provider(1000, status);
        JsonObject logs = booking.getAsJsonObject("jobStatusLogs");
        // 8100 seconds is 8100 / 3600 = 2.25 hours; at the provider's $40 an hour this is billed
        // below as 2.25 × 40 = $90.
        logs.addProperty("startedTime", logs.get("startedTime").getAsLong() - 8100);   // the job started 2 hr 15 min ago
        provider(1000, 10);
        // A new menu, so the past page loads the completed booking.
        MenuActivity events = Robolectric.buildActivity(MenuActivity.class).setup().get();
        page(events, 2).getChildAt(0).performClick();
        CompletedInvoiceInfo invoice = Robolectric.buildActivity(CompletedInvoiceInfo.class, shadowOf(events).getNextStartedActivity()).setup().get();

        // The first entry of the fee list is the hourly line.
        View hours = ((android.widget.LinearLayout) invoice.findViewById(R.id.llLiveFee)).getChildAt(0);
        assertEquals(" (x2 hr 15 min)", ((TextView) hours.findViewById(R.id.tvServiceName)).getText().toString());
        assertEquals("$ 90.00", ((TextView) hours.findViewById(R.id.tvServicePrice)).getText().toString());
        assertEquals("$ 100.00", ((TextView) invoice.findViewById(R.id.tvTotalAmt)).getText().toString());   // plus the $10 visit fee
    }

    /** Back on home from the events, two quick presses of Back close the app. */
    @Test
    public void backOnHomeFromTheEventsTwoQuickBackPressesCloseTheApp() throws Exception {
        sid = server.logIn();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Opens the events directly through the listener, then idles so the fragment change
        // completes.
        menu.onNavigationItemSelected(menu.navView.getMenu().findItem(R.id.navMyEvent));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The first Back leaves the events and returns to home.
        menu.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        menu.onBackPressed();
        // With no looper time between them, these two presses count as quick, and the activity
        // must then be finishing.
        menu.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
    }
}
