/*
 * Checks the drawer's FAQ screen against the three topics the backend serves. A topic either opens
 * SupportChild with its sub-topics or goes straight to WebViewActivity. openTopic logs in, opens
 * the FAQ fragment, clicks the row with the matching text and returns the intent it started.
 * pageShown builds WebViewActivity from such an intent, checks that the title extra is shown, and
 * returns the URL the WebView last loaded.
 */
package com.ralritix.main;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralritix.R;
import com.ralritix.StandInBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ralritix.StandInBackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FaqFragmentTest {
    @Rule
    public final StandInBackendRule server = new StandInBackendRule();

    /** The drawer's FAQ screen once the topics have loaded, with the row of the named topic clicked. */
    private Intent openTopic(String name) throws Exception {
        server.logIn();
        MenuActivity menu = DrawerScreens.openFromDrawer(R.id.navFAQ);
        RecyclerView topics = menu.getSupportFragmentManager().findFragmentByTag("FAQ").getView().findViewById(R.id.rvFaq);
        // Rows are matched by attached child index, so all three must be laid out first. If no
        // name matches, nothing is clicked and the returned intent is null.
        waitFor(() -> topics.getChildCount() == 3);
        for (int i = 0; i < topics.getChildCount(); i++) {
            if (((TextView) topics.getChildAt(i).findViewById(R.id.list_row_text)).getText().toString().equals(name)) {
                topics.getChildAt(i).findViewById(R.id.rlSupport).performClick();
            }
        }
        return shadowOf(menu).getNextStartedActivity();
    }

    private String pageShown(Intent intent) {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(intent.getStringExtra("Title"), ((TextView) page.findViewById(R.id.tvSupportTittle)).getText().toString());
        return shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    @Test
    public void topicWithSubTopicsOpensThemAndAnArticleOpensInWebView() throws Exception {
        SupportChild child = Robolectric.buildActivity(SupportChild.class, openTopic("Bookings")).setup().get();
        assertEquals("Bookings", ((TextView) child.findViewById(R.id.tvSupportTittleChild)).getText().toString());
        RecyclerView subTopics = child.findViewById(R.id.mListVHelp);
        // Idles the main looper so the sub-topic list is laid out before its children are counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, subTopics.getChildCount());

        // Opens the second sub-topic, whose article path is checked below.
        subTopics.getChildAt(1).findViewById(R.id.rlSupport).performClick();

        assertEquals(server.backend.url() + "/faq/cancel-a-booking", pageShown(shadowOf(child).getNextStartedActivity()));
    }

    @Test
    public void topicWithoutSubTopicsOpensItsArticleDirectly() throws Exception {
        Intent intent = openTopic("Payments");

        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(server.backend.url() + "/faq/payments", pageShown(intent));
    }
}
