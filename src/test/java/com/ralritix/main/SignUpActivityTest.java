/*
 * Covers sign-up from the login screen, both by form and by a Facebook account, through code
 * confirmation to the menu. `finishSignUp` fills the fields every path needs, picks a date of
 * birth in the date dialog, submits, and returns the code screen. `verifyAndLandInMenu` enters the
 * code the backend last sent to that phone and checks that the splash opens the menu with the
 * phone saved. The Facebook account is set on LoginManager per test and cleared after each, so no
 * test inherits another's account.
 */
package com.ralritix.main;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.ralritix.R;
import com.ralritix.StandInBackendRule;
import com.ralritix.utilities.SharedPrefs;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.ralritix.StandInBackendRule.enterOtp;
import static com.ralritix.StandInBackendRule.next;
import static com.ralritix.StandInBackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {
    @Rule
    public final StandInBackendRule server = new StandInBackendRule();

    /**
     * Runs after every test, including those that never set an account.
     */
    @After
    public void signOutOfFacebook() {
        LoginManager.getInstance().setAccount(null, null, null, null);
    }

    /**
     * Reads a field's current text, used to check what a Facebook account filled in.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private SignUpActivity openSignUp() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        login.findViewById(R.id.tvLoginSignUp).performClick();
        return next(login, SignUpActivity.class);
    }

    /** Fills what a Facebook account does not give (password, phone, date of birth), signs up, returns the code screen. */
    private ConfirmOTP finishSignUp(SignUpActivity signUp) throws Exception {
        type(signUp, R.id.et_reg_paswrd, "secret12");
        type(signUp, R.id.countryCode, "+91");
        type(signUp, R.id.et_reg_mobno, "9123456780");
        // The calendar icon opens a DatePickerDialog, which is then the latest dialog.
        signUp.findViewById(R.id.iv_reg_calendr).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 selects the fifth month.
        date.updateDate(1990, 4, 17);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        signUp.findViewById(R.id.tv_signup).performClick();
        // The code screen starts only after the backend accepts the sign-up, so the wait comes
        // first.
        waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        return next(signUp, ConfirmOTP.class);
    }

    /** The printed code verifies the phone; the app restarts at the splash, which opens the menu. */
    private void verifyAndLandInMenu(ConfirmOTP otp) throws Exception {
        // Uses the same phone as finishSignUp, because the backend's last code is looked up per
        // phone.
        enterOtp(otp, server.backend.lastOtp("9123456780"));
        waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);
        SplashActivity splash = next(otp, SplashActivity.class);
        // The splash chooses where to go, and a newly signed-up customer must be sent to the menu.
        assertEquals(MenuActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The saved phone shows the sign-up data reached the session.
        assertEquals("9123456780", SharedPrefs.getInstance(otp).getMobileNo());
    }

    @Test
    public void newCustomerSignsUpWithThePrintedCodeAndLandsInTheMenu() throws Exception {
        SignUpActivity signUp = openSignUp();
        type(signUp, R.id.et_reg_fnm, "Ravi");
        type(signUp, R.id.et_reg_lnm, "Kumar");
        type(signUp, R.id.et_reg_eml, "ravi@mail.example");

        verifyAndLandInMenu(finishSignUp(signUp));
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        SignUpActivity signUp = openSignUp();
        // No last name is typed, and the flow still reaches the code screen.
        type(signUp, R.id.et_reg_fnm, "Ravi");
        type(signUp, R.id.et_reg_eml, "ravi@mail.example");
        ConfirmOTP otp = finishSignUp(signUp);
        // Picks a code sure to differ: if the real one is "0000" it sends "1111", otherwise
        // "0000".
        String wrong = server.backend.lastOtp("9123456780").equals("0000") ? "1111" : "0000";

        enterOtp(otp, wrong);
        // A progress dialog counts as an AlertDialog, so the wait lets it pass before the message
        // is read.
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The code is incorrect", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(otp).getNextStartedActivity());
        // After a wrong code nothing is started and the customer is not logged in.
        assertFalse(SharedPrefs.getInstance(otp).isLogin());
    }

    @Test
    public void newFacebookAccountFillsTheFormAndSignsUp() throws Exception {
        // The Facebook account is set before the login screen is built, so its button uses that
        // account.
        LoginManager.getInstance().setAccount("10001", "Meera", "Nair", "meera@mail.example");
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        login.findViewById(R.id.rlLoginFacebook).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        SignUpActivity signUp = next(login, SignUpActivity.class);
        // Name and email come from the account; password, phone and date of birth are still typed
        // by finishSignUp.
        assertEquals("Meera", text(signUp, R.id.et_reg_fnm));
        assertEquals("Nair", text(signUp, R.id.et_reg_lnm));
        assertEquals("meera@mail.example", text(signUp, R.id.et_reg_eml));
        verifyAndLandInMenu(finishSignUp(signUp));
    }

    /** The sign-up screen's Facebook button, for an account the server knows: it signs in instead. */
    @Test
    public void knownFacebookAccountOnTheSignUpScreenSignsIn() throws Exception {
        // Registers the customer under the same Facebook id the login will report, so the server
        // knows the account.
        String sid = server.registerCustomer("meera@mail.example", "9123456780", "10001", "10001").getString("sid");
        LoginManager.getInstance().setAccount("10001", "Meera", "Nair", "meera@mail.example");
        SignUpActivity signUp = openSignUp();
        signUp.findViewById(R.id.loginwithfacbookbuttonrlout).performClick();
        waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null);

        // A known account goes straight to the splash without the code screen, and the saved sid
        // matches the registered one.
        assertEquals(SplashActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        assertEquals(sid, SharedPrefs.getInstance(signUp).getCustomerSid());
    }
}
