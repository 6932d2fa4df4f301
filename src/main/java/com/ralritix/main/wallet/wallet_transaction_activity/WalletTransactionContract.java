/*
 * Declares the two sides of the wallet transaction screen: the presenter the activity calls to
 * start a load, and the view the presenter calls back to manage the progress dialog, alerts and
 * the three transaction lists.
 */
package com.ralritix.main.wallet.wallet_transaction_activity;

import com.ralritix.pojoResponce.CreditDebitTransctions;

import java.util.ArrayList;

public interface WalletTransactionContract {
    interface WalletTransactionPresenter {
        void initLoadTransactions(boolean addNewPage, boolean skipload);
        void showToastNotifier(String message, int length);
    }
    /**
     * The list setters are expected to run before walletTransactionsApiSuccessViewNotifier, which
     * displays what they stored.
     */
    interface WalletTrasactionView {
        void hideProgressDialog();
        void showProgressDialog(String msg);
        void showToast(String message, int length);
        void showAlert(String title, String message);
        void noInternetAlert();
        void setAllTransactionsAL(ArrayList<CreditDebitTransctions> allTransactionsAL);

        void setDebitTransactionsAL(ArrayList<CreditDebitTransctions> debitTransactionsAL);

        void setCreditTransactionsAL(ArrayList<CreditDebitTransctions> creditTransactionsAL);

        void walletTransactionsApiSuccessViewNotifier();
    }
}
