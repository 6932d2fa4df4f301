/*
 * Checks card handling: adding cards through the card-entry screen, listing them on the menu's
 * payment screen, deleting a non-default one, and refusing an incomplete card. Card screens are
 * built from the intents the menu starts. The menu's controller is paused and resumed around them
 * as if the user had left and come back, and the list is expected to reload on return. The helpers
 * fill the card widget's first three child fields in the order number, expiry, CVC.
 */
package com.ralritix.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.ralritix.R;
import com.ralritix.StandInBackendRule;
import com.ralritix.pojoResponce.CardInfoPojo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentFragmentTest {
    @Rule
    public final StandInBackendRule server = new StandInBackendRule();

    /** Opens the screen the activity started, types the card into the Stripe fields and saves it. */
    public static SignupPayment enterCard(Activity from, String number, String expiry, String cvc) {
        // Takes and removes the newest intent the given activity started, so the caller must have
        // just opened the add-card screen.
        Intent started = shadowOf(from).getNextStartedActivity();
        SignupPayment signup = Robolectric.buildActivity(SignupPayment.class, started).setup().get();
        ViewGroup fields = signup.findViewById(R.id.cardInputWidget);
        ((EditText) fields.getChildAt(0)).setText(number);
        ((EditText) fields.getChildAt(1)).setText(expiry);
        ((EditText) fields.getChildAt(2)).setText(cvc);
        // Returns without waiting; callers wait for the screen to finish when they need the card
        // saved.
        signup.findViewById(R.id.tvSignupPaymentSave).performClick();
        return signup;
    }

    private static void addCard(Activity from, String number) throws Exception {
        from.findViewById(R.id.tvAddCard).performClick();
        SignupPayment signup = enterCard(from, number, "12/30", "123");
        // Finishing marks the save as done, and the next card is added only after it.
        StandInBackendRule.waitFor(signup::isFinishing);
    }

    @Test
    public void addedCardsAreListedAndANonDefaultOneIsDeleted() throws Exception {
        server.logIn();
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
        MenuActivity menu = controller.get();
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navPayment, 0);
        // Runs the queued fragment work so the payment list exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView cards = menu.findViewById(R.id.lvPaymentCards);

        controller.pause();
        // The first number has spaces and the second has none; both are expected to save.
        addCard(menu, "4242 4242 4242 4242");
        addCard(menu, "5555555555554444");
        controller.resume();
        StandInBackendRule.waitFor(() -> cards.getCount() == 3); // two cards and the "add" footer

        CardInfoPojo first = (CardInfoPojo) cards.getItemAtPosition(0), second = (CardInfoPojo) cards.getItemAtPosition(1);
        assertEquals("4242", first.getLast4());
        assertEquals("4444", second.getLast4());
        // The first card added is expected to be the default, and the header shows it as the stars
        // text followed by its last four digits.
        assertEquals(true, first.isDefault());
        assertEquals(menu.getString(R.string.card_stars) + " 4242",
                ((TextView) menu.findViewById(R.id.tvPaymentDefaultCardNo)).getText().toString());

        controller.pause();
        // Position 1 is the second card, which is not the default; clicking it starts the delete
        // screen for that card.
        cards.performItemClick(null, 1, 1);
        DeleteCardActivity delete = Robolectric.buildActivity(DeleteCardActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        delete.findViewById(R.id.delete_card_btn).performClick();
        StandInBackendRule.waitFor(delete::isFinishing);
        controller.resume();

        // Two rows now means one card plus the footer, and the card that remains is the default
        // one.
        StandInBackendRule.waitFor(() -> cards.getCount() == 2);
        assertEquals("4242", ((CardInfoPojo) cards.getItemAtPosition(0)).getLast4());
    }

    @Test
    public void anIncompleteCardShowsItsMessageAndIsNotSaved() throws Exception {
        server.logIn();
        SignupPayment signup = Robolectric.buildActivity(SignupPayment.class).setup().get();
        ((EditText) ((ViewGroup) signup.findViewById(R.id.cardInputWidget)).getChildAt(0)).setText("4242424242424242");
        signup.findViewById(R.id.tvSignupPaymentSave).performClick();

        // A progress dialog is itself an AlertDialog, so the wait skips past it until the message
        // dialog is the latest.
        StandInBackendRule.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your card's details are incomplete.", shadowOf(dialog).getMessage().toString());
        // The screen stays open when the card is refused.
        assertFalse(signup.isFinishing());
    }
}
