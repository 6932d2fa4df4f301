/*
 * Tests MyFirebaseMessagingService by calling onMessageReceived directly with data pushes built by
 * push(). A ride status push has to leave a notification whose intent stack ends at
 * BookingStatusActivity for that booking. A help push has to open the HELP fragment on the next
 * MenuActivity start only. An accepted scheduled booking has to add one calendar event, but only
 * once calendar permissions are granted. Calendar is a ContentProvider registered under
 * CalendarContract.AUTHORITY that records inserted events and refuses reads without READ_CALENDAR.
 */
package com.ralritix.utilities;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.ralritix.StandInBackendRule;
import com.ralritix.main.MenuActivity;
import com.ralritix.main.booking_status.BookingStatusActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    @Rule
    public final StandInBackendRule server = new StandInBackendRule();

    /** FCM's part: hands a data push to the app's messaging service. */
    public static void push(String action, String data) {
        // Each call creates a fresh service. The message carries action, a fixed msg and title,
        // and the given data JSON.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("app@fcm.example").addData("action", action)
                        .addData("msg", "Your provider is on the way").addData("title", "Booking").addData("data", data).build());
    }

    @Test
    public void statusPushOfARideOpensBookingStatusWithThatBooking() throws Exception {
        long bookingId = server.backend.newBooking(server.logIn()).get("bookingId").getAsLong();

        // Action "6" with data naming the booking, status 6 and a ride's business and booking
        // types.
        push("6", "{\"bookingId\":" + bookingId + ",\"status\":6,\"businessType\":2,\"bookingType\":1}");

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // A pending intent can hold a back stack; the last saved intent is the activity that shows
        // on top.
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        Intent top = opens[opens.length - 1];
        assertEquals(BookingStatusActivity.class.getName(), top.getComponent().getClassName());
        assertEquals(bookingId, top.getLongExtra("BID", 0));
    }

    @Test
    public void helpPushOpensHelpOnTheNextStartOnly() throws Exception {
        server.logIn();
        push("70", "{}");

        // The first start after the push shows HELP.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertTrue(menu.getSupportFragmentManager().findFragmentByTag("HELP").isVisible());
        // A second start shows HOME, so the help request is used up once.
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertTrue(menu.getSupportFragmentManager().findFragmentByTag("HOME").isVisible());
    }

    /** The device's calendar: one calendar, and the events and reminders inserted into it; reading it takes READ_CALENDAR. */
    public static class Calendar extends ContentProvider {
        /**
         * Only inserts on /events paths are recorded; the test reads this list to count events.
         */
        final List<ContentValues> events = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Throws a SecurityException unless READ_CALENDAR is granted, so a lookup before the
            // grant finds no calendar.
            RuntimeEnvironment.getApplication().enforceCallingOrSelfPermission(Manifest.permission.READ_CALENDAR, "read the calendar");
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            // A /calendars query answers one calendar with id 1; any other path gets an empty
            // cursor.
            if (uri.getPath().startsWith("/calendars")) cursor.addRow(new Object[]{1L});
            return cursor;
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            if (uri.getPath().startsWith("/events")) events.add(values);
            // Ids are 40 plus the number of events recorded so far, so the first event gets 41. A
            // non-event insert gets the same number without being counted.
            return ContentUris.withAppendedId(uri, 40 + events.size());
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void acceptedScheduledBookingAddsOneReminderOnlyWithTheCalendarPermission() throws Exception {
        Calendar calendar = new Calendar();
        ShadowContentResolver.registerProviderInternal(CalendarContract.AUTHORITY, calendar);
        JsonObject booking = server.backend.newBooking(server.logIn());
        // bookingRequestedFor is in seconds; the event's DTSTART is expected in milliseconds, so
        // 1900000000 becomes 1900000000000.
        String data = "{\"bookingId\":" + booking.get("bookingId") + ",\"status\":3,\"businessType\":1,\"bookingType\":2,\"bookingRequestedFor\":1900000000}";

        push("3", data);
        // Without the permission, the first push adds no event.
        assertTrue(calendar.events.isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        push("3", data);

        assertEquals(1, calendar.events.size());
        assertEquals(1900000000000L, (long) calendar.events.get(0).getAsLong(CalendarContract.Events.DTSTART));
        // The reminder id is written onto the booking object, so the test polls it until the field
        // appears.
        StandInBackendRule.waitFor(() -> booking.has("reminderId"));
        assertEquals("41", booking.get("reminderId").getAsString());
    }
}
