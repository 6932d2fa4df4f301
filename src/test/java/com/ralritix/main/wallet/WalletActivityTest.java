/*
 * Wallet tests run against StandInBackendRule. The main test reaches WalletActivity from the menu
 * drawer and adds a card through ChangeCardActivity and SignupPayment, handing the pick back by
 * hand. It tops up 25 and completes a wallet-paid booking of 30, checking the balance after each
 * step, then opens the transaction tabs to count rows. The second test clicks Add Money with no
 * amount and checks the alert dialog.
 */
package com.ralritix.main.wallet;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralritix.R;
import com.ralritix.StandInBackendRule;
import com.ralritix.main.ChangeCardActivity;
import com.ralritix.main.MenuActivity;
import com.ralritix.main.PaymentFragmentTest;
import com.ralritix.main.SignupPayment;
import com.ralritix.main.wallet.wallet_transaction_activity.WalletTransActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {
    @Rule
    public final StandInBackendRule server = new StandInBackendRule();

    /**
     * Returns -1 while the tab's fragment has no view yet, so a waitFor on it keeps polling
     * instead of failing on null.
     */
    private static int rows(ViewPager pager, int tab) {
        androidx.fragment.app.Fragment fragment = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        return fragment.getView() == null ? -1 : ((RecyclerView) fragment.getView().findViewById(R.id.rvWalletTrans)).getAdapter().getItemCount();
    }

    @Test
    public void rechargeWithANewCardRaisesTheBalanceAndAWalletPaidBookingLowersIt() throws Exception {
        // The sid is kept for creating the booking later.
        String sid = server.logIn();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navWallet, 0);
        ActivityController<WalletActivity> controller = Robolectric.buildActivity(WalletActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup();
        WalletActivity wallet = controller.get();
        TextView balance = wallet.findViewById(R.id.tvWalletBalance);
        // endsWith is used because the balance text carries a prefix before the amount.
        StandInBackendRule.waitFor(() -> balance.getText().toString().endsWith(" 0.00"));

        // no card yet: add one through the card picker, then pick it
        controller.pause();
        wallet.findViewById(R.id.tvWalletAddCard).performClick();
        Intent pick = shadowOf(wallet).getNextStartedActivityForResult().intent;
        // The picker is paused in turn while the signup screen from enterCard covers it.
        ActivityController<ChangeCardActivity> picker = Robolectric.buildActivity(ChangeCardActivity.class, pick).setup().pause();
        SignupPayment signup = PaymentFragmentTest.enterCard(picker.get(), "4000 0566 5566 5556", "08/29", "321");
        StandInBackendRule.waitFor(signup::isFinishing);
        picker.resume();
        ListView cards = picker.get().findViewById(R.id.cards_list_view);
        // Waits until the list holds two entries after the new card was saved; position 0 is the
        // one picked.
        StandInBackendRule.waitFor(() -> cards.getCount() == 2);
        cards.performItemClick(null, 0, 0);
        // Robolectric does not deliver results between activities it built, so the picker's result
        // code and intent are passed to the wallet directly.
        shadowOf(wallet).receiveResult(pick, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        controller.resume();
        // The card shows as stars plus the last four digits typed, 5556.
        assertEquals(wallet.getString(R.string.card_stars) + " 5556", ((TextView) wallet.findViewById(R.id.tvWalletCardNo)).getText().toString());

        ((EditText) wallet.findViewById(R.id.etWalletAmount)).setText("25");
        wallet.findViewById(R.id.tvWalletAddMoney).performClick();
        // Topping up 25 from 0.00 gives 25.00.
        StandInBackendRule.waitFor(() -> balance.getText().toString().endsWith(" 25.00"));

        // a booking of 30 paid by wallet, completed by the provider: the wallet pays its 25, cash the rest
        JsonObject booking = server.backend.newBooking(sid);
        booking.add("accounting", JsonParser.parseString("{\"paidByWallet\": 1, \"total\": 30}"));
        server.post("/standin/booking/" + booking.get("bookingId").getAsLong() + "/status", new JSONObject().put("status", 10));
        // The screen is paused and resumed after the booking completes, and the wait below watches
        // for the lowered balance.
        controller.pause().resume();
        StandInBackendRule.waitFor(() -> balance.getText().toString().endsWith(" 0.00"));

        wallet.findViewById(R.id.tvWalletRecentTrans).performClick();
        WalletTransActivity transactions = Robolectric.buildActivity(WalletTransActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        ViewPager pager = transactions.findViewById(R.id.pager);
        // Idling lets the pager create its fragments and their views before rows() looks at them.
        shadowOf(Looper.getMainLooper()).idle();
        // Tab 0 lists both transactions, the top-up and the booking payment.
        StandInBackendRule.waitFor(() -> rows(pager, 0) == 2);
        assertEquals(1, rows(pager, 2)); // credit
        assertEquals(1, rows(pager, 1)); // debit
    }

    @Test
    public void anEmptyAmountShowsItsMessage() throws Exception {
        server.logIn();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();

        wallet.findViewById(R.id.tvWalletAddMoney).performClick();

        // Clicking with an empty amount field shows an alert whose message is checked.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(wallet.getString(R.string.wallet_enter_amount), shadowOf(dialog).getMessage().toString());
    }
}
