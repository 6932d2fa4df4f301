/*
 * Exercises the login screen under Robolectric against the backend that StandInBackendRule
 * provides. Tests either register customers on that backend or replace its sign-in route. They
 * then drive the screen through the email-or-phone and password fields via logIn, or through the
 * Facebook row with an account set on LoginManager. The requests are answered off the main thread,
 * so each test polls with StandInBackendRule.waitFor before it asserts on SharedPrefs, the next
 * started activity or the latest alert dialog.
 */
package com.ralritix.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.ralritix.R;
import com.ralritix.StandInBackendRule;
import com.ralritix.utilities.SharedPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {
    /**
     * The field belongs to the test instance, and JUnit builds a new instance for each test
     * method, so every test gets a new rule.
     */
    @Rule
    public final StandInBackendRule server = new StandInBackendRule();

    /**
     * Builds and sets up a new login screen, fills both fields and taps the login text. It returns
     * before the request finishes, so callers wait before checking prefs or dialogs.
     */
    private ActivityLogin logIn(String emailOrPhone, String password) {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.etLoginEmail)).setText(emailOrPhone);
        ((EditText) login.findViewById(R.id.etLoginPassword)).setText(password);
        ((TextView) login.findViewById(R.id.tvLogin)).performClick();
        return login;
    }

    @Test
    public void registeredCustomerLogsInAndTheSessionIsStored() throws Exception {
        // The "sid" from the registration reply is what the login must later store as the customer
        // sid.
        String sid = server.registerCustomer("asha@mail.example", "9876543210", "secret12").getString("sid");
        ActivityLogin login = logIn("asha@mail.example", "secret12");
        SharedPrefs prefs = SharedPrefs.getInstance(login);

        // Login state is written only after the backend's reply is handled, so checking the prefs
        // earlier would see a logged-out customer.
        StandInBackendRule.waitFor(prefs::isLogin);

        assertEquals(sid, prefs.getCustomerSid());
        assertFalse(prefs.getSession().isEmpty());
        assertEquals(MenuActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void knownFacebookAccountSignsInToTheMenu() throws Exception {
        // The customer is registered with the same id that the Facebook account below carries, so
        // the sign-in can match a known customer.
        String sid = server.registerCustomer("asha@mail.example", "9876543210", "10002", "10002").getString("sid");
        LoginManager.getInstance().setAccount("10002", "Asha", "Rao", "asha@mail.example");
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        login.findViewById(R.id.rlLoginFacebook).performClick();
        // LoginManager is a singleton, so the account is cleared once the click has used it.
        // Otherwise it would leak into later tests, such as the cancelled one, which set none.
        LoginManager.getInstance().setAccount(null, null, null, null);
        SharedPrefs prefs = SharedPrefs.getInstance(login);

        StandInBackendRule.waitFor(prefs::isLogin);

        assertEquals(sid, prefs.getCustomerSid());
        assertEquals(MenuActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** A Facebook sign-in sends the account's Facebook id, and not that id again as a password. */
    @Test
    public void aFacebookSignInSendsNoPassword() throws Exception {
        // Index 0 receives the facebookId field and index 1 the password field. An array lets the
        // route's lambda write values that the test thread reads.
        String[] sent = new String[2];
        server.backend.route("POST", "/customer/signIn", call -> {
            sent[1] = call.str("password");
            // facebookId is recorded after password, so once waitFor sees sent[0] set, sent[1] has
            // already been written.
            sent[0] = call.str("facebookId");
            // The 401 ends the sign-in without a login; this test only checks what the request
            // carried.
            call.reply(401, "This Facebook account is not linked to asha@mail.example", null);
        });
        LoginManager.getInstance().setAccount("10002", "Asha", "Rao", "asha@mail.example");
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        login.findViewById(R.id.rlLoginFacebook).performClick();
        LoginManager.getInstance().setAccount(null, null, null, null);

        StandInBackendRule.waitFor(() -> sent[0] != null);
        assertEquals("10002", sent[0]);
        assertEquals("", sent[1]);
    }

    @Test
    public void aCancelledFacebookLogInLogsNobodyIn() throws Exception {
        // No account is set on LoginManager here, so the Facebook tap is expected to end in the
        // cancelled message.
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        login.findViewById(R.id.rlLoginFacebook).performClick();
        // The alert is shown asynchronously, so the test polls until one exists before reading its
        // message.
        StandInBackendRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals(login.getString(R.string.util_facebook_cancelled),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(SharedPrefs.getInstance(login).isLogin());
        // A null next-started activity shows that the screen opened nothing, not even the menu.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        server.registerCustomer("asha@mail.example", "9876543210", "secret12");
        // Logs in by phone number rather than by email, with a wrong password.
        SharedPrefs prefs = SharedPrefs.getInstance(logIn("9876543210", "wrong"));

        // ProgressDialog extends AlertDialog, so while the request runs the latest alert is the
        // progress dialog. Waiting until it is something else means the error dialog has replaced
        // it.
        StandInBackendRule.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("The password is incorrect", shadowOf(dialog).getMessage().toString());
        assertFalse(prefs.isLogin());
    }
}
