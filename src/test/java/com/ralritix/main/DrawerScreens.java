package com.ralritix.main;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.ralritix.R;
import com.ralritix.StandInBackendRule;
import com.ralritix.utilities.SharedPrefs;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** The steps the drawer's screens share: a customer who signed up and logged in, and MenuActivity's drawer. */
final class DrawerScreens {
    static final String EMAIL = "asha@mail.example";

    /** Registers Asha Rao with the stand-in and logs her in through ActivityLogin; returns her account's data. */
    static JSONObject loggedInCustomer(StandInBackendRule server) throws Exception {
        JSONObject customer = server.registerCustomer(EMAIL, "9876543210", "secret12");
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.etLoginEmail)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.etLoginPassword)).setText("secret12");
        ((TextView) login.findViewById(R.id.tvLogin)).performClick();
        SharedPrefs prefs = SharedPrefs.getInstance(login);
        StandInBackendRule.waitFor(prefs::isLogin);
        return customer;
    }

    /** Opens MenuActivity and picks the drawer item; what it starts is the next started activity. */
    static MenuActivity openFromDrawer(int item) {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        while (shadowOf(menu).getNextStartedActivity() != null) ; // the log-in's start of MenuActivity
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }
}
