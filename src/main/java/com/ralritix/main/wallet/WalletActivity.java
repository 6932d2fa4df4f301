/*
 * Shows the wallet balance and its limits and lets the user add money with a chosen card. onCreate
 * builds the views and a WalletActivityPresenter, then asks it for the last card. onResume asks
 * for the limits every time the screen comes back. The presenter answers through the WalletView
 * callbacks setBalanceValues, setCard, setNoCard and hideProgressDialog. cardId is the state those
 * callbacks share with the Add money tap: it stays empty until setCard runs and setNoCard clears
 * it. A different card comes back from ChangeCardActivity through onActivityResult.
 */
package com.ralritix.main.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralritix.R;
import com.ralritix.main.ChangeCardActivity;
import com.ralritix.main.wallet.wallet_transaction_activity.WalletTransActivity;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;

/**
 * Wallet balance with its soft and hard limits, top-up with a saved card, and the way to the
 * transaction history. The work is WalletActivityPresenter's; the card to pay with starts as the
 * default card and can be changed (or added) through ChangeCardActivity.
 */
public class WalletActivity extends AppCompatActivity implements WalletActivityContract.WalletView, View.OnClickListener {

    /**
     * Request code that onActivityResult matches to tell the card picker's answer apart from any
     * other result.
     */
    private static final int CARD_REQUEST = 102;

    private WalletActivityContract.WalletPresenter presenter;
    private AlertProgress alertProgress;
    private ProgressDialog pDialog;
    private TextView tvBalance, tvSoftLimit, tvHardLimit, tvCardNo, tvAddCard;
    private ImageView ivCard;
    private View rlCard;
    private EditText etAmount;
    /**
     * Id of the card a top-up charges. Empty means there is no card, and Add money then shows an
     * alert instead of sending anything.
     */
    private String cardId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        AppTypeface appTypeface = AppTypeface.getInstance(this);
        alertProgress = AlertProgress.getInstance(this);
        // One dialog serves both the limits load and each recharge, and hideProgressDialog is the
        // only place that dismisses it.
        pDialog = alertProgress.getProgressDialog(getString(R.string.wait));
        // Must be created before the amount hint below, because the hint asks the presenter for
        // the currency symbol.
        presenter = new WalletActivityPresenter(this, this);

        Toolbar toolbar = findViewById(R.id.toolbarWallet);
        setSupportActionBar(toolbar);
        // Blanks the default title so that only the centred tv_center text shows.
        getSupportActionBar().setTitle("");
        TextView tvCenter = findViewById(R.id.tv_center);
        tvCenter.setText(R.string.myWallet);
        tvCenter.setTypeface(appTypeface.getHind_semiBold());
        toolbar.setNavigationIcon(R.drawable.ic_login_back_icon_off);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvBalance = findViewById(R.id.tvWalletBalance);
        tvSoftLimit = findViewById(R.id.tvWalletSoftLimit);
        tvHardLimit = findViewById(R.id.tvWalletHardLimit);
        tvCardNo = findViewById(R.id.tvWalletCardNo);
        tvAddCard = findViewById(R.id.tvWalletAddCard);
        ivCard = findViewById(R.id.ivWalletCard);
        rlCard = findViewById(R.id.rlWalletCard);
        etAmount = findViewById(R.id.etWalletAmount);
        // Example: with a currency symbol of "$" the hint reads the wallet_amount_hint text
        // followed by " ($)".
        etAmount.setHint(getString(R.string.wallet_amount_hint) + " (" + presenter.getCurrencySymbol() + ")");
        TextView tvAddMoney = findViewById(R.id.tvWalletAddMoney);
        TextView tvRecentTrans = findViewById(R.id.tvWalletRecentTrans);
        tvBalance.setTypeface(appTypeface.getHind_semiBold());
        tvSoftLimit.setTypeface(appTypeface.getHind_regular());
        tvHardLimit.setTypeface(appTypeface.getHind_regular());
        tvCardNo.setTypeface(appTypeface.getHind_regular());
        etAmount.setTypeface(appTypeface.getHind_regular());
        tvAddMoney.setTypeface(appTypeface.getHind_semiBold());
        tvRecentTrans.setTypeface(appTypeface.getHind_semiBold());
        tvAddMoney.setOnClickListener(this);
        tvRecentTrans.setOnClickListener(this);
        tvAddCard.setOnClickListener(this);
        // Change card falls into onClick's last branch together with Add card, so both open
        // ChangeCardActivity.
        findViewById(R.id.tvWalletChangeCard).setOnClickListener(this);

        // The presenter answers with setCard or setNoCard, which shows either the card row or the
        // Add card link.
        presenter.getLastCardNo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // without a network the presenter only shows a toast and never hides a dialog
        if (alertProgress.isNetworkAvailable()) pDialog.show();
        // Runs on every resume, including the first one after onCreate, so the balance is fetched
        // again after coming back from the card picker or the history screen.
        presenter.getWalletLimits();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Add money checks the amount, then the card, then the network, in that order. The first
        // check that fails shows its alert and no request is sent.
        if (id == R.id.tvWalletAddMoney) {
            // Only emptiness is checked here, and the trimmed text goes to the presenter still as
            // a string.
            String amount = etAmount.getText().toString().trim();
            if (amount.isEmpty()) {
                alertProgress.alertinfo(getString(R.string.wallet_enter_amount));
            } else if (cardId.isEmpty()) {
                alertProgress.alertinfo(getString(R.string.wallet_no_card));
            } else if (!alertProgress.isNetworkAvailable()) {
                alertProgress.showNetworkAlert();
            } else {
                // The dialog is shown before the call, and the presenter closes it through
                // hideProgressDialog.
                pDialog.show();
                presenter.rechargeWallet(amount, cardId);
            }
        } else if (id == R.id.tvWalletRecentTrans) {
            startActivity(new Intent(this, WalletTransActivity.class));
            overridePendingTransition(R.anim.slide_in_up, R.anim.stay_still);
        } else {
            // change or add a card: ChangeCardActivity lists the cards and can add one
            startActivityForResult(new Intent(this, ChangeCardActivity.class), CARD_REQUEST);
        }
    }

    /**
     * ChangeCardActivity answers RESULT_OK with the tapped card, or without one when left with
     * Back (it may have stored a new default card meanwhile).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker, leaves the current card as
        // it is.
        if (requestCode == CARD_REQUEST && resultCode == RESULT_OK) {
            // Only cardID is checked for presence; cardNo and cardBrand are passed on exactly as
            // they arrive.
            if (data != null && data.getStringExtra("cardID") != null) {
                setCard(data.getStringExtra("cardNo"), data.getStringExtra("cardBrand"), data.getStringExtra("cardID"));
            } else if (cardId.isEmpty()) {
                presenter.getLastCardNo();
            }
        }
    }

    @Override
    public void hideProgressDialog() {
        pDialog.dismiss();
    }

    /**
     * Also kept in VariableConstant, from where SelectPayment shows the balance on return.
     */
    @Override
    public void setBalanceValues(String currencySymbol, String walletAmount, double hardLimit, double softLimit) {
        VariableConstant.walletCurrency = currencySymbol;
        VariableConstant.walletBalance = walletAmount;
        // Example: setBalanceValues("$", "120.50", 200, 50) shows "$ 120.50", and the soft limit
        // line ends in "$ 50.0", because the limits are doubles joined as text.
        tvBalance.setText(currencySymbol + " " + walletAmount);
        tvSoftLimit.setText(getString(R.string.wallet_soft_limit) + ": " + currencySymbol + " " + softLimit);
        tvHardLimit.setText(getString(R.string.wallet_hard_limit) + ": " + currencySymbol + " " + hardLimit);
    }

    @Override
    public void setCard(String cardNum, String cardBrand, String cardId) {
        // The id is stored first, so the next Add money tap charges this card.
        this.cardId = cardId;
        rlCard.setVisibility(View.VISIBLE);
        tvAddCard.setVisibility(View.GONE);
        tvCardNo.setText(getString(R.string.card_stars) + " " + cardNum);
        // The logo is chosen from the brand by Utilities.setCreditCardLogo.
        ivCard.setImageBitmap(Utilities.setCreditCardLogo(cardBrand, this));
    }

    @Override
    public void setNoCard() {
        // Clearing the id makes Add money show the no-card alert until setCard runs again.
        cardId = "";
        rlCard.setVisibility(View.GONE);
        tvAddCard.setVisibility(View.VISIBLE);
    }

    /**
     * Opened from SelectPayment (WALLETUPDATEINTENT set), the result tells it to show the new
     * balance.
     */
    @Override
    public void onBackPressed() {
        // The flag is reset here so that a later opening that does not come from SelectPayment
        // sends no RESULT_OK.
        if (VariableConstant.WALLETUPDATEINTENT) {
            VariableConstant.WALLETUPDATEINTENT = false;
            setResult(RESULT_OK);
        }
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.slide_down_acvtivity);
    }
}
