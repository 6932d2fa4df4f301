/*
 * Shows the wallet's recent transactions in three swipeable tabs, All, Debit and Credit, each
 * backed by a WalletTransactionsFragment. Each time the screen resumes, it opens a progress dialog
 * and asks the presenter to load the history. The presenter hands back three lists through the
 * setters and then calls walletTransactionsApiSuccessViewNotifier, which closes the dialog and
 * pushes each list into its tab. The stored lists and the fragment references are fields shared
 * between these callbacks, so the setters must run before the notifier for the tabs to get fresh
 * data.
 */
package com.ralritix.main.wallet.wallet_transaction_activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralritix.R;
import com.ralritix.adapter.WalletViewPagerAdapter;
import com.ralritix.pojoResponce.CreditDebitTransctions;
import com.ralritix.utilities.Alerts;
import com.ralritix.utilities.AppTypeface;

import java.util.ArrayList;

public class WalletTransActivity extends AppCompatActivity implements WalletTransactionContract.WalletTrasactionView {

    RelativeLayout rlABarBackBtn;
    Toolbar toolBar;
    TextView tvAbarTitle;
    ViewPager viewPager;

    // pagerObjects
    private ArrayList<CreditDebitTransctions> allTransactionsAL,
            creditTransactionsAL,
            debitTransactionsAL;
    /**
     * Tab fragments in pager order: all transactions at position 0, debits at 1, credits at 2.
     */
    private WalletTransactionsFragment allTransactionsFrag,
            creditsFrag,
            debitsFrag;

    /**
     * Replaced by a fresh instance each time showProgressDialog opens it, so hideProgressDialog
     * acts on the most recently shown one.
     */
    private ProgressDialog pDialog;
    private Alerts alerts;
    WalletTransactionActivityPresenter walletTransPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_transactions);
        alerts = new Alerts(WalletTransActivity.this);
        walletTransPresenter = new WalletTransactionActivityPresenter(WalletTransActivity.this, WalletTransActivity.this);
        pDialog = new ProgressDialog(WalletTransActivity.this);
        // initToolBar must run before initViews because it looks up viewPager, which initViews
        // configures; the presenter above gets this activity as both its view and its context.
        initToolBar();
        initViews();
    }

    private void initToolBar() {
        toolBar = findViewById(R.id.mToolBarCustom);
        rlABarBackBtn = findViewById(R.id.rl_custom_toolBarBackBtn);
        tvAbarTitle = findViewById(R.id.tv_custom_toolBarTitle);
        viewPager = findViewById(R.id.pager);

        // Hides the framework action bar if the theme supplies one, so only the custom toolbar set
        // next is shown.
        if(getActionBar()!=null){
            getActionBar().hide();
        }
        setSupportActionBar(toolBar);
        rlABarBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through onBackPressed so the toolbar button exits with the same slide
                // animation as the system back key.
                onBackPressed();
            }
        });
        tvAbarTitle.setTypeface(AppTypeface.getInstance(this).getHind_semiBold());
        tvAbarTitle.setText(R.string.recent_trans);
    }

    @Override
    public void setAllTransactionsAL(ArrayList<CreditDebitTransctions> allTransactionsAL) {
        // Only stores the list; it reaches the All tab when
        // walletTransactionsApiSuccessViewNotifier runs.
        this.allTransactionsAL = allTransactionsAL;
    }

    @Override
    public void setDebitTransactionsAL(ArrayList<CreditDebitTransctions> debitTransactionsAL) {
        this.debitTransactionsAL = debitTransactionsAL;
    }

    @Override
    public void setCreditTransactionsAL(ArrayList<CreditDebitTransctions> creditTransactionsAL) {
        this.creditTransactionsAL = creditTransactionsAL;
    }

    private void initViews() {
        // With three pages, a limit of 3 keeps every tab alive, so all three fragments exist when
        // the notifier pushes data into them.
        viewPager.setOffscreenPageLimit(3);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        String[] pageTitle = {getString(R.string.all),
                getString(R.string.debit),
                getString(R.string.credit)};

        WalletViewPagerAdapter adapter = new WalletViewPagerAdapter(getSupportFragmentManager()) {
            // After recreation the pager reuses the restored tab fragments, so the fields are
            // pointed at the ones actually shown.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                WalletTransactionsFragment fragment = (WalletTransactionsFragment) super.instantiateItem(container, position);
                // Positions must match the addFragment order below: 0 is all, 1 is debit, and any
                // other position is credit.
                if (position == 0) allTransactionsFrag = fragment;
                else if (position == 1) debitsFrag = fragment;
                else creditsFrag = fragment;
                return fragment;
            }
        };
        allTransactionsFrag = WalletTransactionsFragment.getNewInstance();
        adapter.addFragment(allTransactionsFrag, pageTitle[0]);

        debitsFrag = WalletTransactionsFragment.getNewInstance();
        adapter.addFragment(debitsFrag, pageTitle[1]);

        creditsFrag = WalletTransactionsFragment.getNewInstance();
        adapter.addFragment(creditsFrag, pageTitle[2]);

        adapter.notifyDataSetChanged();
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen reloads the history; the dialog stays
        // up until a presenter callback hides it.
        showProgressDialog("");
        loadTransactions(false);
    }

    public void loadTransactions(boolean skipload) {
        // addNewPage is always false here; passing skipload as true would skip the network request
        // entirely.
        walletTransPresenter.initLoadTransactions(false, skipload);
    }

    @Override
    public void hideProgressDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void showProgressDialog(String msg) {
        if (pDialog == null)
            pDialog = new ProgressDialog(WalletTransActivity.this);
        // An already visible dialog is left as it is, so repeated calls don't stack dialogs;
        // otherwise a new non-cancelable dialog with fixed text replaces the old reference.
        if (!pDialog.isShowing()) {
            pDialog = new ProgressDialog(WalletTransActivity.this);
            pDialog.setMessage("Wait");
            pDialog.setCancelable(false);
            pDialog.show();
        }
    }

    @Override
    public void showToast(String message, int duration) {
        // Closes the progress dialog first, so the toast is not hidden behind it.
        hideProgressDialog();
        Toast.makeText(WalletTransActivity.this, message, duration).show();
    }

    @Override
    public void showAlert(String title, String message) {
        hideProgressDialog();
    }

    @Override
    public void noInternetAlert() {
        alerts.showNetworkAlert(WalletTransActivity.this);
    }

    @Override
    public void walletTransactionsApiSuccessViewNotifier() {
        hideProgressDialog();
        Log.d("WalletTransactionAct","walletTransactionsApiSuccessViewNotifier onSuccess: ");
        // Each tab whose fragment is set stops its refresh indicator and then receives the list
        // stored by the matching setter.
        if (allTransactionsFrag != null) {
            allTransactionsFrag.hideRefreshingLayout();
            allTransactionsFrag.notifyDataSetChangedCustom(allTransactionsAL);
        }
        if (debitsFrag != null) {
            debitsFrag.hideRefreshingLayout();
            debitsFrag.notifyDataSetChangedCustom(debitTransactionsAL);
        }
        if (creditsFrag != null) {
            creditsFrag.hideRefreshingLayout();
            creditsFrag.notifyDataSetChangedCustom(creditTransactionsAL);
        }
    }


    @Override
    public void onBackPressed() {
        // finish comes before overridePendingTransition so that the slide animation applies to
        // this exit.
        finish();
        overridePendingTransition(R.anim.slide_in_up,R.anim.slide_down_acvtivity);
    }
}
