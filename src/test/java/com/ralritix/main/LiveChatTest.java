/*
 * Checks that the drawer's live chat item starts ChatWindowActivity with the customer's email,
 * first name and the app name as group. It then builds that window and reads the visitor line it
 * shows.
 */
package com.ralritix.main;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.livechatinc.inappchat.ChatWindowActivity;
import com.ralritix.R;
import com.ralritix.StandInBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveChatTest {
    @Rule
    public final StandInBackendRule server = new StandInBackendRule();

    @Test
    public void liveChatItemStartsTheChatWindowWithTheCustomersEmail() throws Exception {
        server.logIn();
        MenuActivity menu = DrawerScreens.openFromDrawer(R.id.navLivechat);

        // openFromDrawer has already drained earlier starts, so the next started activity is the
        // one the item launched.
        Intent chat = shadowOf(menu).getNextStartedActivity();
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(DrawerScreens.EMAIL, chat.getStringExtra(ChatWindowActivity.KEY_VISITOR_EMAIL));
        assertEquals("Asha", chat.getStringExtra(ChatWindowActivity.KEY_VISITOR_NAME));
        assertEquals(menu.getString(R.string.app_name), chat.getStringExtra(ChatWindowActivity.KEY_GROUP_ID));
        ChatWindowActivity window = Robolectric.buildActivity(ChatWindowActivity.class, chat).setup().get();
        // Reads the first child of the window's content view as a TextView.
        String shown = ((TextView) ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        // The shown text is the failure message, so a mismatch prints what appeared.
        assertTrue(shown, shown.contains("stand-in") && shown.contains("Asha <" + DrawerScreens.EMAIL + ">"));
    }
}
