/*
 * Walks the customer's booking from Home, with a geocoded place, through the category's services
 * screen and its cart, to ConfirmBookingActivity, SelectPayment and the booking record the backend
 * stores. The helpers each wait on a visible signal before returning: idle waits for a progress
 * bar to be GONE, and book waits for VariableConstant.isConfirmBook. Calls therefore follow screen
 * order: openCleaningServices, taps, checkOut, then payCash and book. Every test reads the stored
 * booking as number 1000, so it needs a fresh backend from the rule.
 */
package com.ralritix.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.CalendarContract;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralritix.R;
import com.ralritix.ShadowPlacesGeocoder;
import com.ralritix.StandInBackendRule;
import com.ralritix.utilities.MyFirebaseMessagingServiceTest;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.VariableConstant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A customer fills the cart of a category (CategoriesAndServices) and books it (ConfirmBookingActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlacesGeocoder.class)
public class ConfirmBookingActivityTest {
    @Rule
    public final StandInBackendRule server = new StandInBackendRule();
    /**
     * Set by openCleaningServices from the prefs that log-in filled; the first test compares it
     * with the booking's customer field.
     */
    private String sid;

    /**
     * A logged-in customer in the catalogue's city taps Book on Home, whose first category is
     * "Cleaning" (business type 1): the app fetches its services and opens the services screen.
     */
    private CategoriesAndServices openCleaningServices() throws Exception {
        // The geocoder's places are reached through static calls, so they are cleared before the
        // address Home will resolve is added.
        ShadowPlacesGeocoder.reset();
        ShadowPlacesGeocoder.addPlace("12 MG Road, Bengaluru", 12.9720, 77.5950);
        // Uses the same coordinates as the place added above, so Home resolves that address, and
        // the booking later stores it as addLine1.
        MenuActivity menu = HomeFragmentTest.homeAt(server, 12.9720, 77.5950);
        sid = SharedPrefs.getInstance(menu).getCustomerSid();
        RecyclerView providers = menu.findViewById(R.id.recyclrViewHomeList);
        // Book is tapped only after Home's provider list has loaded.
        StandInBackendRule.waitFor(() -> providers.getAdapter().getItemCount() > 0);

        menu.findViewById(R.id.btnBookNotary).performClick();
        Intent services = HomeFragmentTest.started(menu, CategoriesAndServices.class);
        CategoriesAndServices screen = Robolectric.buildActivity(CategoriesAndServices.class, services).setup().get();
        idle(screen);
        return screen;
    }

    /** Waits until the screen's request has been answered (its progress bar is hidden). */
    static void idle(Activity screen) throws Exception {
        // ConfirmBookingActivity has its own progress id. Any other screen must have
        // R.id.progress_bar, or findViewById returns null and the wait throws.
        int progress = screen instanceof ConfirmBookingActivity ? R.id.progressBarConfirm : R.id.progress_bar;
        StandInBackendRule.waitFor(() -> screen.findViewById(progress).getVisibility() == View.GONE);
    }

    /** Taps a view of the service row at position and waits for the cart's answer. */
    private static void tapService(CategoriesAndServices screen, int position, int viewId) throws Exception {
        // Only the first category group, child 0 of rv_services, is reached. The position counts
        // attached children, so the row must be laid out.
        RecyclerView group = ((RecyclerView) screen.findViewById(R.id.rv_services)).getChildAt(0).findViewById(R.id.rvGroupServices);
        group.getChildAt(position).findViewById(viewId).performClick();
        idle(screen);
    }

    /** From the services screen's checkout to the booking screen, as its onClick starts it. */
    static ConfirmBookingActivity checkOut(CategoriesAndServices screen) throws Exception {
        screen.findViewById(R.id.checkOutLayout).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each call returns
        // a newer start.
        Intent next = shadowOf(screen).getNextStartedActivity();
        ConfirmBookingActivity confirm = Robolectric.buildActivity(ConfirmBookingActivity.class, next).setup().get();
        idle(confirm);
        return confirm;
    }

    /** The customer, who has no card, picks cash on SelectPayment. */
    static void payCash(ConfirmBookingActivity confirm) {
        confirm.findViewById(R.id.rlSelectPaymentMethod).performClick();
        Intent choose = shadowOf(confirm).getNextStartedActivity();
        assertEquals(SelectPayment.class.getName(), choose.getComponent().getClassName());
        SelectPayment payment = Robolectric.buildActivity(SelectPayment.class, choose).setup().get();
        payment.findViewById(R.id.tvConfirmPaymentCash).performClick();
        payment.findViewById(R.id.tvPay).performClick();
        // SelectPayment's result is passed back to the confirm screen by hand, because the two
        // activities were built apart.
        shadowOf(confirm).receiveResult(choose, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
    }

    /** Books and waits for the answer. */
    static void book(ConfirmBookingActivity confirm) throws Exception {
        confirm.findViewById(R.id.tvConfirmBook).performClick();
        // Waits on the static flag rather than on a view.
        StandInBackendRule.waitFor(() -> VariableConstant.isConfirmBook);
    }

    @Test
    public void customerBooksTheCartNowWithCashAndMyEventsOpens() throws Exception {
        CategoriesAndServices services = openCleaningServices();
        tapService(services, 0, R.id.viewMore);
        // Runs the pending fragment transaction so that the SERVICEDESCRIPTION dialog can be found
        // by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment description = (DialogFragment) services.getSupportFragmentManager().findFragmentByTag("SERVICEDESCRIPTION");
        assertEquals("Two hours of cleaning", ((TextView) description.getDialog().findViewById(R.id.tvDescription)).getText().toString());
        description.dismiss();
        tapService(services, 0, R.id.addbtn);   // Flat cleaning, $30
        tapService(services, 0, R.id.iv_add);   // a second one, $25 more
        tapService(services, 1, R.id.addbtn);   // Window cleaning, $15
        // Window cleaning is added and removed again, which leaves two units of flat cleaning: 30
        // + 25 = 55 in the cart.
        tapService(services, 1, R.id.iv_removeService);
        assertEquals("2 " + services.getString(R.string.services), ((TextView) services.findViewById(R.id.numOfService)).getText().toString());

        ConfirmBookingActivity confirm = checkOut(services);
        confirm.findViewById(R.id.glNowGrid).performClick();
        // 60.00 is the cart's 55 plus the 5 visit fee.
        assertTrue(((TextView) confirm.findViewById(R.id.tvTotalAmt)).getText().toString().contains("60.00"));
        payCash(confirm);
        book(confirm);
        // Advances the main looper two seconds so any delayed step after booking has run before
        // the next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        JsonObject booking = server.backend.bookingOf(1000);   // the stand-in's first booking
        assertEquals(sid, booking.get("customer").getAsString());
        assertEquals(1, booking.get("status").getAsInt());
        // bookingType 1 is the "now" booking; the later-booking test expects 2.
        assertEquals(1, booking.get("bookingType").getAsInt());
        assertEquals(1, booking.get("paymentMethod").getAsInt());   // cash
        // The cart total of 55 leaves out the visit fee, and the booking total of 60 includes it.
        assertEquals(55, booking.getAsJsonObject("cart").get("totalAmount").getAsDouble(), 0);
        assertEquals(60, booking.get("totalAmount").getAsDouble(), 0);
        assertEquals("12 MG Road, Bengaluru", booking.get("addLine1").getAsString());
        Intent menu = shadowOf(confirm).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        MenuActivity main = Robolectric.buildActivity(MenuActivity.class, menu).setup().get();
        // A visible MYEVENT fragment shows that the menu opened on the events screen.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("MYEVENT").isVisible());
    }

    @Test
    public void unknownPromoCodeShowsTheServersMessageAndPlacesNothing() throws Exception {
        CategoriesAndServices services = openCleaningServices();
        tapService(services, 0, R.id.addbtn);
        ConfirmBookingActivity confirm = checkOut(services);

        ((EditText) confirm.findViewById(R.id.etConfirmPromoCodes)).setText("NOPE50");
        confirm.findViewById(R.id.tvConfirmPromoApply).performClick();
        // ProgressDialog is itself an AlertDialog, so the wait lasts until a newer dialog that is
        // not a progress dialog has become the latest.
        StandInBackendRule.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The promo code NOPE50 does not exist", shadowOf(dialog).getMessage().toString());
        // A rejected code is cleared from the field, and no booking 1000 exists afterwards.
        assertEquals("", ((EditText) confirm.findViewById(R.id.etConfirmPromoCodes)).getText().toString());
        assertNull(server.backend.bookingOf(1000));
    }

    @Test
    public void laterBookingCarriesTheChosenDayTimeAndHours() throws Exception {
        CategoriesAndServices services = openCleaningServices();
        tapService(services, 0, R.id.addbtn);
        ConfirmBookingActivity confirm = checkOut(services);
        confirm.findViewById(R.id.glLaterGrid).performClick();
        // Uses the booking time zone, so the chosen day matches the one the app books. Two days
        // ahead keeps the slot in the future.
        Calendar when = Calendar.getInstance(VariableConstant.BOOKINGTIMEZONE);
        when.add(Calendar.DATE, 2);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.DATE is the day of the month, and MONTH is zero-based, as updateDate expects.
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DATE));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog hours = ShadowDialog.getLatestDialog();
        hours.findViewById(R.id.iv_add).performClick();
        // The hours dialog starts below 2, and one add tap makes 2 hours, which is stored as
        // scheduleTime 120 minutes.
        hours.findViewById(R.id.done).performClick();   // 2 hours, then the schedule check
        idle(confirm);
        payCash(confirm);
        book(confirm);

        JsonObject booking = server.backend.bookingOf(1000);
        assertEquals(2, booking.get("bookingType").getAsInt());
        when.set(Calendar.HOUR_OF_DAY, 10);
        when.set(Calendar.MINUTE, 30);
        // bookingRequestedFor is in seconds. Dividing it by 60, and the expected milliseconds by
        // 60000, compares whole minutes, for example 10:30 on the chosen day, and ignores the
        // seconds left in when by Calendar.getInstance.
        assertEquals(when.getTimeInMillis() / 60000, booking.get("bookingRequestedFor").getAsLong() / 60);
        assertEquals(120, booking.get("scheduleTime").getAsInt());

        // the host grants the calendar permissions the screen asked for: the provider's acceptance adds a reminder
        ShadowContentResolver.registerProviderInternal(CalendarContract.AUTHORITY, new MyFirebaseMessagingServiceTest.Calendar());
        // Grants exactly the permissions the confirm screen last requested.
        shadowOf(confirm.getApplication()).grantPermissions(shadowOf(confirm).getLastRequestedPermission().requestedPermissions);
        // Sends a status 3 push for booking 1000 with the same requested time the backend stored.
        MyFirebaseMessagingServiceTest.push("3", "{\"bookingId\":1000,\"status\":3,\"businessType\":1,\"bookingType\":2,\"bookingRequestedFor\":"
                + booking.get("bookingRequestedFor") + "}");
        // The wait reads the object fetched above and does not call bookingOf again.
        StandInBackendRule.waitFor(() -> booking.has("reminderId"));
    }

    @Test
    public void promoCodeFromTheCatalogueDiscountsTheBooking() throws Exception {
        CategoriesAndServices services = openCleaningServices();
        tapService(services, 0, R.id.addbtn);   // $30, and a $5 visit fee
        ConfirmBookingActivity confirm = checkOut(services);
        payCash(confirm);
        ((EditText) confirm.findViewById(R.id.etConfirmPromoCodes)).setText("welcome10");
        confirm.findViewById(R.id.tvConfirmPromoApply).performClick();
        idle(confirm);
        // 30 plus the 5 fee is 35; the 3 discount recorded in accounting leaves 32.
        assertTrue(((TextView) confirm.findViewById(R.id.tvTotalAmt)).getText().toString().contains("32.00"));
        book(confirm);

        JsonObject booking = server.backend.bookingOf(1000);
        assertEquals(3, booking.getAsJsonObject("accounting").get("discount").getAsDouble(), 0);
        assertEquals(32, booking.get("totalAmount").getAsDouble(), 0);
    }
}
