/*
 * Splits the wallet screen into a view with four display callbacks and a presenter with four
 * requests. The presenter reports each result back through WalletView.
 */
package com.ralritix.main.wallet;

/**
 * Contract between the wallet screen and its presenter.
 */
public interface WalletActivityContract {

    interface WalletView {
        void hideProgressDialog();

        void setBalanceValues(String currencySymbol, String walletAmount, double hardLimit, double softLimit);

        void setCard(String cardNum, String cardBrand, String cardId);

        void setNoCard();
    }

    interface WalletPresenter {
        String getCurrencySymbol();

        void getWalletLimits();

        void rechargeWallet(String amount, String cardId);

        void getLastCardNo();
    }
}
