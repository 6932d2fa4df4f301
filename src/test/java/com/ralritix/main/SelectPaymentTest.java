/*
 * Walks the payment-choice screen for a customer with a small wallet balance: one saved card, a
 * wallet of 5, a trip to the wallet screen and back, then cash for the rest. The card and the
 * recharge are set up through backend posts before the screen starts, so its first load lists one
 * card. The wallet trip is driven by hand. The intent started for a result builds the wallet
 * screen, and that screen's result code and intent are fed back to the select screen with
 * receiveResult.
 */
package com.ralritix.main;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralritix.R;
import com.ralritix.StandInBackendRule;
import com.ralritix.main.wallet.WalletActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectPaymentTest {
    @Rule
    public final StandInBackendRule server = new StandInBackendRule();

    @Test
    public void walletWithTooLittleBalanceOffersCashForTheRestAndReturnsTheChoice() throws Exception {
        server.logIn();
        // The id returned for the new card pays for the recharge.
        String cardId = server.post("/card", new JSONObject().put("cardToken", "tok_Visa_4242_12_2030")).getJSONObject("data").getString("id");
        server.post("/customer/wallet/recharge", new JSONObject().put("amount", "5").put("cardId", cardId));

        SelectPayment select = Robolectric.buildActivity(SelectPayment.class).setup().get();
        RecyclerView cards = select.findViewById(R.id.recyclerViewCard);
        StandInBackendRule.waitFor(() -> cards.getAdapter().getItemCount() == 1);

        // "add money" shows the wallet; back from it, the balance is shown here
        select.findViewById(R.id.tvConfirmAddWalletBalance).performClick();
        Intent toWallet = shadowOf(select).getNextStartedActivityForResult().intent;
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, toWallet).setup().get();
        TextView walletBalance = wallet.findViewById(R.id.tvWalletBalance);
        // Waits until the wallet shows the recharged 5 with two decimals.
        StandInBackendRule.waitFor(() -> walletBalance.getText().toString().endsWith(" 5.00"));
        wallet.onBackPressed();
        // Robolectric does not deliver the result by itself, so it is passed back here from the
        // wallet's recorded result.
        shadowOf(select).receiveResult(toWallet, shadowOf(wallet).getResultCode(), shadowOf(wallet).getResultIntent());
        assertTrue(((TextView) select.findViewById(R.id.tvWalletBalanceAmt)).getText().toString().endsWith(" 5.00"));

        select.findViewById(R.id.tvConfirmPaymentWallet).performClick();
        // Tapping the wallet option is expected to open a bottom sheet, from which cash is chosen.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        sheet.findViewById(R.id.btn_cash).performClick();
        select.findViewById(R.id.tvPay).performClick();

        // Paying finishes the screen and leaves a result intent holding the choice.
        assertTrue(select.isFinishing());
        Intent choice = shadowOf(select).getResultIntent();
        assertEquals(1, choice.getIntExtra("PAYMENTTYPE", -1)); // cash for the rest
        // PAIDBYWALLET of 1 records that the wallet was also chosen.
        assertEquals(1, choice.getIntExtra("PAIDBYWALLET", 0));
    }
}
