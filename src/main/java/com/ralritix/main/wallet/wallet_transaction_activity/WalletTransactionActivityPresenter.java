/*
 * Loads the wallet transaction history for the transaction screen and hands it to the view.
 * initLoadTransactions issues a single GET request unless skipload is set. On code 200 the body is
 * parsed with Gson into OldWalletTransPojo, and its combined, credit and debit arrays go to the
 * view's setters before the success notifier runs. A request error, an unparsable body or a
 * missing network each close the view's progress dialog.
 */
package com.ralritix.main.wallet.wallet_transaction_activity;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.ralritix.pojoResponce.OldWalletTransPojo;
import com.ralritix.utilities.OkHttpConnection;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;

import org.json.JSONObject;

public class WalletTransactionActivityPresenter implements WalletTransactionContract.WalletTransactionPresenter {
    Context mContext;
    Gson gson;
    SharedPrefs preferenceHelperDataSource;
    WalletTransactionContract.WalletTrasactionView trasactionView;
    private final String TAG = "WalletTransProvider";

    /**
     * The activity passes itself as both trasactionView and context; the session token comes from
     * the SharedPrefs instance for that context.
     */
    WalletTransactionActivityPresenter(WalletTransactionContract.WalletTrasactionView trasactionView, Context context) {
        this.mContext = context;
        this.trasactionView = trasactionView;
        gson = new Gson();
        preferenceHelperDataSource = SharedPrefs.getInstance(mContext);
    }

    @Override
    public void initLoadTransactions(boolean addNewPage, boolean skipload) {
        // Only skipload affects behaviour: true returns without a request, and addNewPage doesn't
        // change the URL, which always ends in 0.
        if (!skipload) {
            getTransactionHistory();
        }
    }

    @Override
    public void showToastNotifier(String message, int length) {
        trasactionView.showToast(message, length);
    }

    /**
     * With no network there is no request and no callback, so a progress dialog shown before is
     * closed here and the network alert is shown.
     */
    private void getTransactionHistory() {
        if (Utilities.isNetworkAvailable(mContext)) {
            Log.d(TAG, "getWalletTransaction: https://api.wallet-host.example/customer/wallet/transction/0 : " + VariableConstant.SelLang);
            // Sends a GET with an empty JSON body, the stored session token and the selected
            // language; results arrive in the callback below.
            OkHttpConnection.requestOkHttpConnection("https://api.wallet-host.example/customer/wallet/transction/0", OkHttpConnection.Request_type.GET,
                    new JSONObject(), preferenceHelperDataSource.getSession(), VariableConstant.SelLang,
                    new OkHttpConnection.JsonResponceCallback() {
                        @Override
                        public void onSuccess(String code, String responseString) {
                            Log.d(TAG, " getWalletLimits onNext: " + code);
                            // Only code "200" is parsed, and its body is logged first.
                            switch (code) {
                                case "200":
                                    Log.d(TAG, " getWalletTrans onNext: " + responseString);
                                    handleResponse(responseString);
                                    break;
                            }
                        }

                        @Override
                        public void onError(String code, String error) {
                            // Closes the non-cancelable progress dialog so a failed request
                            // doesn't leave the screen blocked.
                            trasactionView.hideProgressDialog();
                            Log.d(TAG, "getWalletLimits error: " + code + ":" + error);
                        }
                    });
        } else {
            trasactionView.hideProgressDialog();
            trasactionView.noInternetAlert();
        }
    }

    private void handleResponse(String responseMsg) {
        OldWalletTransPojo walletTransPojo = null;
        try {
            // A parse exception is caught and leaves walletTransPojo null, which the check below
            // handles.
            walletTransPojo = gson.fromJson(responseMsg, OldWalletTransPojo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // unparsable or empty body: nothing to show
        if (walletTransPojo == null) {
            trasactionView.hideProgressDialog();
            return;
        }
        // All three lists are stored before the notifier runs, because the notifier reads them
        // back from the view's fields.
        trasactionView.setAllTransactionsAL(walletTransPojo.getData().getCreditDebitArr());
        trasactionView.setCreditTransactionsAL(walletTransPojo.getData().getCreditArr());
        trasactionView.setDebitTransactionsAL(walletTransPojo.getData().getDebitArr());
        trasactionView.walletTransactionsApiSuccessViewNotifier();
    }
}
