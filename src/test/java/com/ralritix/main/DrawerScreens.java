package com.ralritix.main;

import android.os.Looper;

import com.google.android.material.navigation.NavigationView;
import com.ralritix.R;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** MenuActivity's drawer, as the screens it opens are reached. */
final class DrawerScreens {
    /**
     * Not read by the code shown.
     */
    static final String EMAIL = "asha@mail.example";

    /** Opens MenuActivity and picks the drawer item; what it starts is the next started activity. */
    static MenuActivity openFromDrawer(int item) {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        while (shadowOf(menu).getNextStartedActivity() != null) ; // the log-in's start of MenuActivity
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Runs the drawer's fragment transaction, so callers can find the fragment by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }
}
