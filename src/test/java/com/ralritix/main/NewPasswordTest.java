/*
 * Covers the forgot-password flow from the login screen: phone entry, code confirmation, the
 * new-password screen and a log-in with the new password. `verifiedReset` registers a customer and
 * walks the screens in order, using the code the backend last sent to that phone, and returns the
 * new-password screen. Waits use `peekNextStartedActivity`, which leaves the started intent queued
 * so `next` or `getNextStartedActivity` can still take it. Two tests check input that is refused
 * before any call: a phone of only "+" and passwords that differ.
 */
package com.ralritix.main;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.ralritix.R;
import com.ralritix.StandInBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.ralritix.StandInBackendRule.next;
import static com.ralritix.StandInBackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewPasswordTest {
    @Rule
    public final StandInBackendRule server = new StandInBackendRule();

    /**
     * Goes through TextView so the same helper fills plain text views and EditText fields alike.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Waits until the latest alert dialog shows exactly this message and returns it;
     * String.valueOf turns a dialog with no message into "null" instead of throwing inside the
     * wait.
     */
    private static AlertDialog dialogWith(String message) throws Exception {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Opens NewPassword the way a customer reaches it: forgot password, phone, the code sent. */
    private NewPassword verifiedReset() throws Exception {
        // The registered phone must match the number typed below, because the code is looked up by
        // that phone.
        server.registerCustomer("asha@mail.example", "9876543210", "secret12");
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        login.findViewById(R.id.tvLoginForgotPassword).performClick();
        PasswordHelp help = next(login, PasswordHelp.class);
        type(help, R.id.tvForgotCountryCode, "+91");
        type(help, R.id.etForgotPassMob, "9876543210");
        shadowOf(help).setCurrentFocus(help.findViewById(R.id.etForgotPassMob)); // the field a customer just typed in
        help.findViewById(R.id.tvPasswordNext).performClick();
        // The next screen starts only after the backend answers, so the test waits before taking
        // it.
        waitFor(() -> shadowOf(help).peekNextStartedActivity() != null);

        ConfirmOTP otp = next(help, ConfirmOTP.class);
        // The code is read from the backend for this phone, which ties this step to the number
        // typed on the help screen.
        StandInBackendRule.enterOtp(otp, server.backend.lastOtp("9876543210"));
        waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);
        return next(otp, NewPassword.class);
    }

    @Test
    public void codeThenNewPasswordThenLogInWithIt() throws Exception {
        NewPassword newPassword = verifiedReset();
        assertEquals("Continue", ((TextView) newPassword.findViewById(R.id.tvNewPaswrdContinue)).getText().toString());
        type(newPassword, R.id.etNewPassword, "fresh345");
        type(newPassword, R.id.etRenewPassword, "fresh345");
        newPassword.findViewById(R.id.tvNewPaswrdContinue).performClick();

        // The screen moves on to login only after the dialog's positive button is pressed.
        dialogWith("You have successfully reset your password. Please login").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(newPassword).peekNextStartedActivity() != null);
        ActivityLogin login = next(newPassword, ActivityLogin.class);
        ((EditText) login.findViewById(R.id.etLoginEmail)).setText("asha@mail.example");
        ((EditText) login.findViewById(R.id.etLoginPassword)).setText("fresh345");
        login.findViewById(R.id.tvLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Logging in with the new password must reach the menu, which shows the reset was saved.
        assertEquals(MenuActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** A phone field holding only the plus sign asks for the number instead of failing. */
    @Test
    public void aPhoneOfOnlyThePlusSignAsksForTheNumber() {
        // No customer is registered here, since the check is expected to stop the flow before the
        // backend is asked.
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        login.findViewById(R.id.tvLoginForgotPassword).performClick();
        PasswordHelp help = next(login, PasswordHelp.class);
        type(help, R.id.tvForgotCountryCode, "+91");
        type(help, R.id.etForgotPassMob, "+");
        shadowOf(help).setCurrentFocus(help.findViewById(R.id.etForgotPassMob));
        help.findViewById(R.id.tvPasswordNext).performClick();

        // String.valueOf keeps a missing error from throwing; the error then reads "null" and the
        // assertion fails showing both texts.
        assertEquals(help.getString(R.string.contact_mandatory), String.valueOf(((EditText) help.findViewById(R.id.etForgotPassMob)).getError()));
    }

    @Test
    public void passwordsThatDifferAreRefusedBeforeAnyCall() throws Exception {
        NewPassword newPassword = verifiedReset();
        type(newPassword, R.id.etNewPassword, "fresh345");
        // A single differing character is enough for the screen to refuse.
        type(newPassword, R.id.etRenewPassword, "fresh346");
        newPassword.findViewById(R.id.tvNewPaswrdContinue).performClick();

        dialogWith(newPassword.getString(R.string.passwordNotMatchin));
        // A null here shows the screen did not move on after the refusal.
        assertEquals(null, shadowOf(newPassword).getNextStartedActivity());
    }
}
