/*
 * Lets the user pick how a booking is paid (saved card, cash or wallet) and hands that choice back
 * to the calling screen as a result Intent. onResume asks the presenter for the saved cards
 * through onGetCards, and the presenter answers through addItems. The adapter reports picks back
 * through selectedPaymentOption, selectedCardAdapterPosition and onVisibilitySet. Taps on the
 * option buttons and on the wallet bottom sheet update the shared paymentType, paidByWallet and
 * cardAdapterPosition fields, and checkAndSetPayment reads those three to build the result. Which
 * options appear, and the wallet balance shown, come from static VariableConstant values.
 */
package com.ralritix.main;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralritix.R;
import com.ralritix.adapter.CardListAdapter;
import com.ralritix.controllers.SelectedPaymentTypeImpl;
import com.ralritix.interfaceMgr.SelectedCardInfoInterface;
import com.ralritix.main.wallet.WalletActivity;
import com.ralritix.pojoResponce.CardGetResponse;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;

import java.util.ArrayList;

public class SelectPayment extends AppCompatActivity implements SelectedCardInfoInterface.SelectedView, View.OnClickListener {

    Toolbar toolBarSelect;
    RecyclerView recyclerViewCard;
    TextView tvAddCard;
    LinearLayout llSelectCard,llSelectWallet;
    View viewSelectCard,viewSelectWallet;
    LinearLayout rlConfirmCard;
    TextView tvConfirmPaymentCard, tvConfirmPaymentCash, tv_center, tvConfirmPaymentWallet, tvWalletBalance, tvWalletBalanceAmt,tvConfirmAddWalletBalance;
    ProgressDialog progressDialog;
    SharedPrefs sharedPrefs;
    TextView tvPay;
    SelectedCardInfoInterface.SelectedPresenter presenter;
    private CardListAdapter cardListAdapter;
    /**
     * Backing list for cardListAdapter; addItems refills this same object and cardAdapterPosition
     * indexes into it.
     */
    private ArrayList<CardGetResponse.CardDetail> cardItem = new ArrayList<>();
    private AppTypeface appTypeface;
    /**
     * Code sent back as PAYMENTTYPE: 2 for card and 1 for cash, the reverse of
     * setPaymentSelectionType's argument codes. It stays 0 until something is picked.
     */
    private int paymentType;
    /**
     * Rebuilt by every showBottomSheetDialog call; the sheet's card and cash buttons dismiss it
     * from onClick.
     */
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Request code for the WalletActivity launch, matched again in onActivityResult.
     */
    private static final int WALLETREQUEST = 45;
    /**
     * 1 when the wallet is used with card or cash chosen in the bottom sheet, 0 otherwise; sent
     * back as PAIDBYWALLET.
     */
    private int paidByWallet = 0;
    ProgressBar progressPayment;
    /**
     * Index into cardItem of the chosen card, or -1 when none is chosen; a card result is only
     * sent when it is not -1.
     */
    private int cardAdapterPosition = -1;
    AlertProgress alertProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_payment);

        sharedPrefs = SharedPrefs.getInstance(this);
        // The presenter gets this activity as its view and reports back through the SelectedView
        // callbacks below.
        presenter = new SelectedPaymentTypeImpl(this,sharedPrefs);
        alertProgress = AlertProgress.getInstance(this);

        // Views must be looked up first, because the typeface, toolbar and visibility steps below
        // all use them.
        initializeView();

        typeFaceSetValue();
        toolBarSetValue();
        setVisiblity();
    }

    /**
     * Looks up the views and sends clicks of the pay, option, add card and add balance buttons to
     * onClick. The progress dialog cannot be cancelled by the user, so it stays up until it is
     * dismissed.
     */
    private void initializeView() {
        appTypeface = AppTypeface.getInstance(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        tvWalletBalance = (TextView) findViewById(R.id.tvWalletBalance);
        tvWalletBalanceAmt = (TextView) findViewById(R.id.tvWalletBalanceAmt);
        tvConfirmAddWalletBalance = (TextView) findViewById(R.id.tvConfirmAddWalletBalance);
        rlConfirmCard = (LinearLayout) findViewById(R.id.rlConfirmCard);
        tvConfirmPaymentCard = (TextView) findViewById(R.id.tvConfirmPaymentCard);
        tvConfirmPaymentWallet = (TextView) findViewById(R.id.tvConfirmPaymentWallet);
        tvConfirmPaymentCash = (TextView) findViewById(R.id.tvConfirmPaymentCash);
        tv_center = (TextView) findViewById(R.id.tv_center);
        toolBarSelect = (Toolbar) findViewById(R.id.toolBarSelect);
        recyclerViewCard = (RecyclerView) findViewById(R.id.recyclerViewCard);
        progressPayment = (ProgressBar) findViewById(R.id.progressPayment);
        tvAddCard = (TextView) findViewById(R.id.tvAddCard);
        tvPay = (TextView) findViewById(R.id.tvPay);
        tvPay.setOnClickListener(this);
        tvConfirmPaymentCard.setOnClickListener(this);
        tvConfirmPaymentCash.setOnClickListener(this);
        tvConfirmPaymentWallet.setOnClickListener(this);
        tvAddCard.setOnClickListener(this);
        tvConfirmAddWalletBalance.setOnClickListener(this);


        llSelectCard = (LinearLayout) findViewById(R.id.llSelectCard);
        viewSelectCard =  findViewById(R.id.viewSelectCard);
        llSelectWallet = (LinearLayout) findViewById(R.id.llSelectWallet);
        viewSelectWallet =  findViewById(R.id.viewSelectWallet);

    }

    /**
     * Shows each payment option only when its VariableConstant flag is set. Nothing is hidden
     * here, so a disabled option keeps the visibility the layout gives it.
     */
    private void setVisiblity() {
        if(VariableConstant.CARDBOOKING){
            llSelectCard.setVisibility(View.VISIBLE);
            viewSelectCard.setVisibility(View.VISIBLE);
        }
        if(VariableConstant.WALLETBOOKING){
            llSelectWallet.setVisibility(View.VISIBLE);
            viewSelectWallet.setVisibility(View.VISIBLE);
        }
        if(VariableConstant.CASHBOOKING){
            tvConfirmPaymentCash.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The action bar title is turned off and the heading goes in the centred tv_center view; the
     * back arrow runs onBackPressed.
     */
    private void toolBarSetValue() {
        setSupportActionBar(toolBarSelect);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_login_back_icon_off));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tv_center.setText(getString(R.string.payment_method));
        tv_center.setTypeface(appTypeface.getHind_semiBold());
        toolBarSelect.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Besides setting fonts, this fills the wallet balance label from VariableConstant and
     * attaches cardListAdapter to cardItem. The adapter must exist before onResume's card load
     * reaches addItems.
     */
    private void typeFaceSetValue() {
        tvConfirmPaymentCard.setTypeface(appTypeface.getHind_bold());
        tvConfirmPaymentCash.setTypeface(appTypeface.getHind_bold());
        tvConfirmPaymentWallet.setTypeface(appTypeface.getHind_bold());
        tvWalletBalanceAmt.setTypeface(appTypeface.getHind_regular());
        tvWalletBalanceAmt.setText(VariableConstant.walletCurrency+" "+VariableConstant.walletBalance);
        tvConfirmAddWalletBalance.setTypeface(appTypeface.getHind_semiBold());
        tvPay.setTypeface(appTypeface.getHind_semiBold());

        LinearLayoutManager mlayoutmanager = new LinearLayoutManager(this);
        recyclerViewCard.setLayoutManager(mlayoutmanager);
        cardListAdapter = new CardListAdapter(this, cardItem, this);
        recyclerViewCard.setAdapter(cardListAdapter);

    }

    /**
     * Reloads the cards on every resume, so a card added in SignupPayment shows up on return.
     * Without a network only an alert is shown, and the list keeps its old items.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Utilities.isNetworkAvailable(this)) {
            onShowProgress();
          presenter.onGetCards();
        } else {
           alertProgress.showNetworkAlert();
        }
    }

    /**
     * Maps the tapped option to state after clearing all three highlights. Argument 1 (card)
     * stores paymentType 2 and shows the card list. Argument 2 (cash) stores 1 and shows tvPay.
     * Both clear paidByWallet. Argument 3 (wallet) leaves paymentType as it was; the bottom
     * sheet's card or cash button then sets it, with paidByWallet 1.
     */
    private void setPaymentSelectionType(int paymentType) {
        tvConfirmPaymentCard.setSelected(false);
        tvConfirmPaymentCash.setSelected(false);
        tvConfirmPaymentWallet.setSelected(false);
        switch (paymentType) {

            case 1: //CARD
                this.paymentType = 2;
                paidByWallet = 0;
                tvConfirmPaymentCard.setSelected(true);
                rlConfirmCard.setVisibility(View.VISIBLE);
                break;
            case 2: //CASH
                this.paymentType = 1;
                paidByWallet = 0;
                tvConfirmPaymentCash.setSelected(true);
                tvPay.setVisibility(View.VISIBLE);

                break;
            case 3: // WALLET
                tvConfirmPaymentWallet.setSelected(true);
                // walletBalance is held as a string and parsed here. With a zero balance the
                // wallet option is highlighted, but tvPay and the sheet stay as they were.
                if (Double.parseDouble(VariableConstant.walletBalance) > 0) {
                    tvPay.setVisibility(View.VISIBLE);
                    showBottomSheetDialog();
                }

                break;

        }


    }

    /**
     * Leaves without calling setResult, so the caller gets RESULT_CANCELED, and plays the
     * slide-down exit.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.mainfadein, R.anim.slide_down_acvtivity);
    }

    @Override
    public void onError(String error) {
        alertProgress.alertinfo(error);
    }


    @Override
    public void onSessionExpired() {

    }

    @Override
    public void onLogout(String error) {

    }

    @Override
    public void onShowProgress() {
        progressDialog.show();
    }

    @Override
    public void onHideProgress() {
        progressDialog.dismiss();
    }

    /**
     * Opens SignupPayment tagged as coming from LiveBooking so a card can be added; onResume
     * reloads the list on return.
     */
    @Override
    public void onToCallIntent() {
        Intent intent=new Intent(this,SignupPayment.class);
        intent.putExtra("coming_From","LiveBooking");
        startActivity(intent);
        overridePendingTransition(R.anim.side_slide_out, R.anim.stay_still);

    }

    /**
     * Auto-selects only when exactly one card comes back. A list of one sets cardAdapterPosition
     * to 0, so tvPay can return that card without a tap. The list object given to the adapter is
     * cleared and refilled rather than replaced.
     */
    @Override
    public void addItems(ArrayList<CardGetResponse.CardDetail> cardList) {
        if (cardList.size() > 0) {
            if (cardList.size() == 1) {
                cardAdapterPosition = 0;

            }
        }
        cardItem.clear();
        cardItem.addAll(cardList);
        cardListAdapter.notifyDataSetChanged();

    }

    /**
     * Posts the tvPay change to the view's queue, then clears the wallet and cash highlights and
     * leaves the card highlight as it is.
     */
    @Override
    public void onVisibilitySet() {
        tvPay.post(new Runnable() {
            @Override
            public void run() {
                tvPay.setVisibility(View.VISIBLE);
            }
        });
        tvConfirmPaymentWallet.setSelected(false);
        tvConfirmPaymentCash.setSelected(false);
    }

    /**
     * Stores the code unchanged, so it must already follow the stored convention (2 card, 1 cash)
     * that checkAndSetPayment tests.
     */
    @Override
    public void selectedPaymentOption(int paymentType) {
        this.paymentType = paymentType;
    }

    @Override
    public void selectedCardAdapterPosition(int cardAdapterPosition) {
        this.cardAdapterPosition = cardAdapterPosition;
    }

    /**
     * On RESULT_OK from WalletActivity, redraws the balance from VariableConstant; the returned
     * Intent is not read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == WALLETREQUEST) {
            tvWalletBalanceAmt.setText(VariableConstant.walletCurrency+" "+VariableConstant.walletBalance);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvPay:
                checkAndSetPayment();
                break;

            case R.id.tvConfirmPaymentCard:
                setPaymentSelectionType(1);
                break;

            case R.id.tvConfirmPaymentCash:
                setPaymentSelectionType(2);
                // Cash and wallet pass -1 to the card adapter; cardAdapterPosition itself is not
                // reset here.
                cardListAdapter.onAdapterChanged(-1);
                break;

            case R.id.tvConfirmPaymentWallet:
                setPaymentSelectionType(3);
                cardListAdapter.onAdapterChanged(-1);
                break;
            case R.id.tvAddCard:
                onToCallIntent();
                break;
            // btn_card and btn_cash live in the wallet bottom sheet, which makes this activity
            // their listener, so bottomSheetDialog is set whenever they fire. Dismissing does not
            // run the sheet's cancel listener, so the wallet choice made here is kept.
            case R.id.btn_card:
                paymentType = 2;
                paidByWallet = 1;
                bottomSheetDialog.dismiss();
                break;
            case R.id.btn_cash:
                paymentType = 1;
                paidByWallet = 1;
                bottomSheetDialog.dismiss();

                break;
            case R.id.tvConfirmAddWalletBalance:
                Intent intent=new Intent(SelectPayment.this,WalletActivity.class);
                // The flag is set before launch; the result comes back to onActivityResult under
                // WALLETREQUEST.
                VariableConstant.WALLETUPDATEINTENT=true;
                startActivityForResult(intent,WALLETREQUEST);
                break;
        }
    }

    /**
     * Builds the result from paymentType and paidByWallet. Card without wallet (2, 0) needs a
     * chosen card and returns its id, brand and last four digits; with no card chosen, the tap
     * does nothing. Cash without wallet (1, 0) returns PAYMENTTYPE and PAIDBYWALLET. Every other
     * pair falls to the last branch, which returns the same two extras. Examples are wallet plus
     * card (2, 1), wallet plus cash (1, 1) and the untouched 0.
     */
    private void checkAndSetPayment() {
        if (paymentType == 2 && paidByWallet == 0) {
            //Card Payment
            if (cardAdapterPosition != -1) {
                CardGetResponse.CardDetail cardDetail = cardItem.get(cardAdapterPosition);
                Intent intent = new Intent();
                intent.putExtra("PAYMENTTYPE", paymentType);
                intent.putExtra("CARDID", cardDetail.getId());
                intent.putExtra("CARDTYPE", cardDetail.getBrand());
                intent.putExtra("LAST4", cardDetail.getLast4());
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.mainfadein, R.anim.slide_down_acvtivity);
            }
        } else if(paymentType == 1 && paidByWallet == 0 ){
            Intent intent = new Intent();
            intent.putExtra("PAYMENTTYPE", paymentType);
            intent.putExtra("PAIDBYWALLET", paidByWallet);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.mainfadein, R.anim.slide_down_acvtivity);
        }else {
            Intent intent = new Intent();
            intent.putExtra("PAYMENTTYPE", paymentType);
            intent.putExtra("PAIDBYWALLET", paidByWallet);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.mainfadein, R.anim.slide_down_acvtivity);
        }
    }

    /**
     * Bottom sheet asking whether card or cash goes alongside the wallet. The card button is
     * hidden when no default card number is saved.
     */
    public void showBottomSheetDialog() {
        View view = getLayoutInflater().inflate(R.layout.walletbottomsheet, null);
        TextView tvExcessAmntDesc = view.findViewById(R.id.tvExcessAmntDesc);
        final Button btn_card = view.findViewById(R.id.btn_card);
        final Button btn_cash = view.findViewById(R.id.btn_cash);

        if (sharedPrefs.getDefaultCardNum().isEmpty()) {
            btn_card.setVisibility(View.GONE);
        }

        tvExcessAmntDesc.setTypeface(AppTypeface.getInstance(this).getHind_regular());
        btn_card.setTypeface(AppTypeface.getInstance(this).getHind_regular());
        btn_cash.setTypeface(AppTypeface.getInstance(this).getHind_regular());
        btn_card.setOnClickListener(this);
        btn_cash.setOnClickListener(this);
        bottomSheetDialog = new BottomSheetDialog(SelectPayment.this);
        // Cancelling the sheet falls back to cash when CASHBOOKING is set, else to card when
        // CARDBOOKING is set.
        bottomSheetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (VariableConstant.CASHBOOKING) {
                    setPaymentSelectionType(2);
                } else if (VariableConstant.CARDBOOKING) {
                    setPaymentSelectionType(1);
                }
            }
        });
        bottomSheetDialog.setContentView(view);
        // Being cancelable lets a back press or an outside touch cancel the sheet, which runs the
        // fallback listener above.
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.show();
    }

}
