package com.ralritix.main;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralritix.R;
import com.ralritix.StandInBackendRule;
import com.ralritix.zendesk.zendesk.HelpIndex;
import com.ralritix.zendesk.zendesk.HelpIndexTicketDetails;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.ralritix.StandInBackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpFragmentTest {
    @Rule
    public final StandInBackendRule server = new StandInBackendRule();

    /** The drawer's Help screen and its list once loaded. */
    private RecyclerView ticketList(MenuActivity menu) throws Exception {
        HelpFragment help = (HelpFragment) menu.getSupportFragmentManager().findFragmentByTag("HELP");
        RecyclerView list = help.getView().findViewById(R.id.recyclerHelpIndex);
        waitFor(() -> help.getView().findViewById(R.id.progressbarHelpIndex).getVisibility() != View.VISIBLE);
        return list;
    }

    private HelpIndexTicketDetails details(Intent intent) {
        return Robolectric.buildActivity(HelpIndexTicketDetails.class, intent).setup().get();
    }

    private void write(HelpIndexTicketDetails screen, String message) {
        ((EditText) screen.findViewById(R.id.etWriteMsg)).setText(message);
        screen.findViewById(R.id.tvHelpIndexSend).performClick();
    }

    @Test
    public void createdTicketShowsInTheListAndAReplyInItsHistory() throws Exception {
        DrawerScreens.loggedInCustomer(server);
        MenuActivity menu = DrawerScreens.openFromDrawer(R.id.navHelp);
        assertEquals(0, ticketList(menu).getAdapter().getItemCount());

        menu.getSupportFragmentManager().findFragmentByTag("HELP").getView().findViewById(R.id.tv_skip).performClick();
        HelpIndexTicketDetails create = details(shadowOf(menu).getNextStartedActivity());
        ((EditText) create.findViewById(R.id.etHelpIndexSubject)).setText("Provider never came");
        write(create, "I booked a cleaning for 10 am and nobody came.");
        waitFor(create::isFinishing);

        MenuActivity again = DrawerScreens.openFromDrawer(R.id.navHelp);
        RecyclerView list = ticketList(again);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView subject = list.getChildAt(0).findViewById(R.id.tvHelpIndexRowSubject);
        assertEquals("Provider never came", subject.getText().toString());

        list.getChildAt(0).findViewById(R.id.llHelpIndexRow).performClick();
        Intent open = shadowOf(again).getNextStartedActivity();
        RecyclerView history = details(open).findViewById(R.id.recyclerViewHelpIndex);
        waitFor(() -> history.getAdapter().getItemCount() == 1);
        write((HelpIndexTicketDetails) history.getContext(), "It is 11 now, still nobody.");

        RecyclerView reopened = details(open).findViewById(R.id.recyclerViewHelpIndex);
        waitFor(() -> reopened.getAdapter().getItemCount() == 2);
        reopened.measure(0, 0);
        reopened.layout(0, 0, 480, 1600);
        TextView reply = reopened.getChildAt(1).findViewById(R.id.tvHelpEventBody);
        assertEquals("It is 11 now, still nobody.", reply.getText().toString());
        assertTrue(((TextView) reopened.getChildAt(0).findViewById(R.id.tvHelpEventName)).getText().toString().startsWith("Asha"));
    }

    @Test
    public void ticketWithoutSubjectIsNotSent() throws Exception {
        DrawerScreens.loggedInCustomer(server);
        MenuActivity menu = DrawerScreens.openFromDrawer(R.id.navHelp);
        menu.getSupportFragmentManager().findFragmentByTag("HELP").getView().findViewById(R.id.tv_skip).performClick();
        HelpIndexTicketDetails create = details(shadowOf(menu).getNextStartedActivity());

        write(create, "Nobody came.");

        assertEquals("Please add subject", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        HelpIndex older = Robolectric.buildActivity(HelpIndex.class).setup().get();
        waitFor(() -> older.findViewById(R.id.rlHelpIndex).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, older.findViewById(R.id.recyclerHelpIndex).getVisibility());
    }
}
