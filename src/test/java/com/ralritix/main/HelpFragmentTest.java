/*
 * Drives the menu's Help screen against the rule's test backend: a ticket is created through the
 * new-ticket form, listed, opened, answered and listed again after changes made on the backend.
 * Control runs one way through the helpers: the Help fragment's view is found, its load is
 * awaited, the intents the app records are turned into running ticket screens, and a message is
 * typed and sent on whichever screen is given. Each test logs in through the rule before opening
 * any screen.
 */
package com.ralritix.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.ralritix.R;
import com.ralritix.StandInBackendRule;
import com.ralritix.zendesk.zendesk.HelpIndex;
import com.ralritix.zendesk.zendesk.HelpIndexTicketDetails;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import static com.ralritix.StandInBackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpFragmentTest {
    @Rule
    public final StandInBackendRule server = new StandInBackendRule();

    /**
     * Throws a NullPointerException when no fragment tagged "HELP" is attached, so it is only
     * called once Help has been opened.
     */
    private static View helpScreen(MenuActivity menu) {
        return menu.getSupportFragmentManager().findFragmentByTag("HELP").getView();
    }

    /** The drawer's Help screen's list once loaded. */
    private RecyclerView ticketList(MenuActivity menu) throws Exception {
        // The progress bar leaving VISIBLE is the sign of a finished load; counting the adapter
        // earlier could read zero rows of a list still loading.
        waitFor(() -> helpScreen(menu).findViewById(R.id.progressbarHelpIndex).getVisibility() != View.VISIBLE);
        return helpScreen(menu).findViewById(R.id.recyclerHelpIndex);
    }

    /**
     * Robolectric starts no activity by itself, so each call builds and resumes a new instance
     * from the recorded intent; calling it again with the same intent loads the ticket from the
     * backend once more.
     */
    private HelpIndexTicketDetails details(Intent intent) {
        return Robolectric.buildActivity(HelpIndexTicketDetails.class, intent).setup().get();
    }

    private void write(HelpIndexTicketDetails screen, String message) {
        ((EditText) screen.findViewById(R.id.etWriteMsg)).setText(message);
        // The same send button creates a ticket, when the subject field is also filled, and
        // replies inside an existing one.
        screen.findViewById(R.id.tvHelpIndexSend).performClick();
    }

    /** "+" on the Help screen: the new-ticket form. */
    private HelpIndexTicketDetails newTicketForm(MenuActivity menu) {
        helpScreen(menu).findViewById(R.id.tv_skip).performClick();
        // The click only records the start request; getNextStartedActivity pops it from the menu's
        // queue, so it can be taken once.
        return details(shadowOf(menu).getNextStartedActivity());
    }

    private void createTicket(MenuActivity menu, String subject, String message) throws Exception {
        HelpIndexTicketDetails create = newTicketForm(menu);
        ((EditText) create.findViewById(R.id.etHelpIndexSubject)).setText(subject);
        write(create, message);
        // The form closing is how the test learns the ticket was sent; a form left open sent
        // nothing, as ticketWithoutSubjectIsNotSent shows.
        waitFor(create::isFinishing);
        // Robolectric has no real activity stack, so the form's closing reaches the menu only
        // through this hand-delivered result.
        shadowOf(menu).receiveResult(create.getIntent(), Activity.RESULT_CANCELED, null);   // Help shows again
    }

    /**
     * getChildAt counts laid-out child views, not adapter positions, so the list must already be
     * laid out and the row on screen.
     */
    private static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void createdTicketShowsInTheListAndAReplyInItsHistory() throws Exception {
        server.logIn();
        MenuActivity menu = DrawerScreens.openFromDrawer(R.id.navHelp);
        assertEquals(0, ticketList(menu).getAdapter().getItemCount());

        createTicket(menu, "Provider never came", "I booked a cleaning for 10 am and nobody came.");

        RecyclerView list = ticketList(menu);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Provider never came", rowText(list, 0, R.id.tvHelpIndexRowSubject));

        list.getChildAt(0).findViewById(R.id.llHelpIndexRow).performClick();
        Intent open = shadowOf(menu).getNextStartedActivity();
        RecyclerView history = details(open).findViewById(R.id.recyclerViewHelpIndex);
        // The single entry is the message sent when the ticket was created.
        waitFor(() -> history.getAdapter().getItemCount() == 1);
        // The list was inflated inside the details activity, so its context is that screen and the
        // reply is written there.
        write((HelpIndexTicketDetails) history.getContext(), "It is 11 now, still nobody.");

        // A second instance reads the history again, so a count of two shows the reply reached the
        // backend and not only the local list.
        RecyclerView reopened = details(open).findViewById(R.id.recyclerViewHelpIndex);
        waitFor(() -> reopened.getAdapter().getItemCount() == 2);
        // This instance's list has not been laid out, so it is measured with unspecified specs and
        // placed on a 480 by 1600 area to create the row views that rowText reads.
        reopened.measure(0, 0);
        reopened.layout(0, 0, 480, 1600);
        assertEquals("It is 11 now, still nobody.", rowText(reopened, 1, R.id.tvHelpEventBody));
        // Row 0 holds the opening message, which is why the reply sits in row 1.
        assertTrue(rowText(reopened, 0, R.id.tvHelpEventName).startsWith("Asha"));
    }

    @Test
    public void solvedTicketsAreListedFirstUnderTheirStatus() throws Exception {
        server.logIn();
        MenuActivity menu = DrawerScreens.openFromDrawer(R.id.navHelp);
        createTicket(menu, "Refund please", "I was charged twice.");
        createTicket(menu, "Late provider", "The provider came an hour late.");
        assertEquals(2, ticketList(menu).getAdapter().getItemCount());
        // The assertions below expect ticket 1 to be the first one created, "Refund please", now
        // answered with status solved.
        server.post("/standin/ticket/1/answer", new JSONObject().put("body", "Refunded.").put("status", "solved"));

        // A new menu opened from the drawer fetches the list again, after the status change.
        RecyclerView list = ticketList(DrawerScreens.openFromDrawer(R.id.navHelp));

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Refund please", rowText(list, 0, R.id.tvHelpIndexRowSubject));
        assertEquals("solved", rowText(list, 0, R.id.tvHelpIndexHeader));
        assertEquals("Late provider", rowText(list, 1, R.id.tvHelpIndexRowSubject));
        // The second row shows a header of its own, as its status differs from the solved row
        // above.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tvHelpIndexHeader).getVisibility());
    }

    /** Back on Help with an expired session: the screen refreshes the session and lists the tickets anew. */
    @Test
    public void ticketsAreListedAnewAfterTheSessionIsRefreshed() throws Exception {
        server.logIn();
        MenuActivity menu = DrawerScreens.openFromDrawer(R.id.navHelp);
        createTicket(menu, "Refund please", "I was charged twice.");
        server.post("/standin/ticket/1/answer", new JSONObject().put("body", "Refunded.").put("status", "solved"));
        // Expires the session the app keeps in its preferences, so its next Help request carries a
        // token the backend no longer accepts.
        server.backend.expireSession(com.ralritix.utilities.SharedPrefs.getInstance(menu).getSession());

        HelpIndexTicketDetails create = newTicketForm(menu);
        // Backing out of the form sends the same result as after a created ticket, which makes
        // Help load again under the expired session.
        shadowOf(menu).receiveResult(create.getIntent(), Activity.RESULT_CANCELED, null);   // back without writing
        RecyclerView list = helpScreen(menu).findViewById(R.id.recyclerHelpIndex);
        // The list loaded at creation had no solved ticket, so "solved" in row 0 appears only once
        // the session is refreshed and the list fetched anew; ticketList is not used, since its
        // progress bar may already be hidden.
        waitFor(() -> "solved".equals(rowText(list, 0, R.id.tvHelpIndexHeader)));
    }

    @Test
    public void ticketWithoutSubjectIsNotSent() throws Exception {
        server.logIn();
        HelpIndexTicketDetails create = newTicketForm(DrawerScreens.openFromDrawer(R.id.navHelp));

        write(create, "Nobody came.");

        assertEquals("Please add subject", ShadowToast.getTextOfLatestToast());
        assertEquals("Nobody came.", ((EditText) create.findViewById(R.id.etWriteMsg)).getText().toString());
        assertFalse(create.isFinishing());
        // The standalone Help screen shows the backend holds no ticket: its empty-state layout
        // shows and the list stays gone.
        HelpIndex older = Robolectric.buildActivity(HelpIndex.class).setup().get();
        waitFor(() -> older.findViewById(R.id.rlHelpIndex).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, older.findViewById(R.id.recyclerHelpIndex).getVisibility());
    }

    /** The server's error comes after the app has closed: the screen that asked shows nothing and nothing crashes. */
    @Test
    public void aServerErrorAfterTheScreenHasClosedIsDropped() throws Exception {
        server.logIn();
        // The latch holds the backend's reply to the ticket request until the menu has been
        // destroyed.
        CountDownLatch closed = new CountDownLatch(1);
        server.backend.route("GET", "/zendesk/user/ticket/([^/]+)", call -> {
            try {
                closed.await();
            } catch (InterruptedException e) {
                // An interrupted wait ends the handler with an IOException, so the request fails
                // without the 502 being sent.
                throw new IOException(e);
            }
            // Reached only after countDown, so the 502 always arrives at a destroyed screen.
            call.reply(502, "Bad gateway", null);
        });
        // Built directly rather than through the drawer helper, to keep the controller that drives
        // the lifecycle below.
        ActivityController<MenuActivity> screen = Robolectric.buildActivity(MenuActivity.class).setup();
        ((NavigationView) screen.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navHelp, 0);
        // Runs the queued fragment work so Help is attached and its request has started.
        shadowOf(Looper.getMainLooper()).idle();
        // Captured now, while the fragment still has a view.
        View progress = helpScreen(screen.get()).findViewById(R.id.progressbarHelpIndex);

        screen.pause().stop().destroy();
        closed.countDown();

        // The late error still ends the progress state; an exception thrown while the main looper
        // handles it would fail the test.
        waitFor(() -> progress.getVisibility() != View.VISIBLE);
    }
}
