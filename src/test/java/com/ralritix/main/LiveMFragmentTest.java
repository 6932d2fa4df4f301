/*
 * Exercises the About screen reached from the drawer under fragment tag LIVEM. Its legal row leads
 * through TermsActivity to WebViewActivity, and its rate row falls back to a web store page.
 * aboutScreen reads the fragment's view by tag, so openFromDrawer must run first.
 */
package com.ralritix.main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralritix.R;
import com.ralritix.StandInBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveMFragmentTest {
    @Rule
    public final StandInBackendRule server = new StandInBackendRule();

    private View aboutScreen(MenuActivity menu) {
        return menu.getSupportFragmentManager().findFragmentByTag("LIVEM").getView();
    }

    @Test
    public void termsOpenFromAboutAndShowTheTerms() throws Exception {
        server.logIn();
        MenuActivity menu = DrawerScreens.openFromDrawer(R.id.navLiveM);

        aboutScreen(menu).findViewById(R.id.rlLiveMLegal).performClick();
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        TextView termsRow = terms.findViewById(R.id.tvTermsConditions);
        assertEquals(terms.getString(R.string.terms_and_conditions), termsRow.getText().toString());
        termsRow.performClick();

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(terms).getNextStartedActivity()).setup().get();
        assertEquals(terms.getString(R.string.terms_and_conditions), ((TextView) page.findViewById(R.id.tv_center)).getText().toString());
        // The terms URL is fixed and not built from the backend URL.
        assertEquals("https://support.appsite.example/supportText/customer/en_termsAndConditions.php",
                shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void rateTheAppOpensTheStoreWebPageWhenNoStoreAppAnswers() throws Exception {
        server.logIn();
        MenuActivity menu = DrawerScreens.openFromDrawer(R.id.navLiveM);
        // The web intent is built from the package name so that it matches the one the screen
        // starts.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + menu.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Only the web intent gets a resolver; any store-app intent resolves to nothing.
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, which leads the screen to the web fallback.
        shadowOf(menu.getApplication()).checkActivities(true);

        aboutScreen(menu).findViewById(R.id.rlLiveMRate).performClick();

        // Only the data URI is compared, not the action or flags.
        assertEquals(web.getData(), shadowOf(menu).getNextStartedActivity().getData());
    }
}
