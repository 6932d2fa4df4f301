package com.ralritix.pojoResponce;

/**
 * The customer's wallet balance and whether the wallet is enabled.
 */
public class WalletData {

    /**
     * A String, so parse it before arithmetic. For example, "12.50" becomes 12.5.
     */
    private String walletAmount;
    private String currencySymbol;
    private boolean enableWallet;

    public String getWalletAmount() {
        return walletAmount;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    /**
     * Reads false when absent, which is the same as a disabled wallet.
     */
    public boolean getEnableWallet() {
        return enableWallet;
    }
}
