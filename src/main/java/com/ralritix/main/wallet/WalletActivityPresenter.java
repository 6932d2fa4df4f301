/*
 * Fetches and recharges the customer's wallet over HTTP and passes the results to the wallet view.
 * Both requests send the stored session and the selected language through OkHttpConnection, and
 * their callbacks hide the view's progress dialog. getWalletLimits reads the balance and both
 * limits from the response's data object and gives them to the view with the stored currency
 * symbol. rechargeWallet posts the amount and card id and, on status 200, calls getWalletLimits
 * again so the view shows the server's new balance. getLastCardNo reads the default card from
 * preferences and tells the view to show it or its no-card state.
 */
package com.ralritix.main.wallet;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.ralritix.utilities.OkHttpConnection;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;

import org.json.JSONObject;

public class WalletActivityPresenter implements WalletActivityContract.WalletPresenter {

    private static final String walletRecharge = "https://api.provider.example/customer/wallet/recharge";

    private static final String getWalletLimits = "https://api.provider.example/customer/wallet";

    private final String TAG = "WalletDetailsProvider";

    Context mContext;

    WalletActivityContract.WalletView walletView;

    SharedPrefs preferenceHelperDataSource;

    WalletActivityPresenter(WalletActivityContract.WalletView walletView, Context mContext) {
        this.walletView = walletView;
        this.mContext = mContext;
        // The same preferences supply the session token, currency symbol and default card used by
        // every method below.
        preferenceHelperDataSource = SharedPrefs.getInstance(mContext);
    }


    @Override
    public String getCurrencySymbol() {
        return preferenceHelperDataSource.getCurrencySymbol();
    }

    @Override
    public void getWalletLimits() {
        // When offline, only a toast is shown, no request is made and the view gets no callback.
        if (Utilities.isNetworkAvailable(mContext)) {
            Log.d(TAG, "wallet: " + getWalletLimits + " " + VariableConstant.SelLang);
            OkHttpConnection.requestOkHttpConnection(getWalletLimits, OkHttpConnection.Request_type.GET, new JSONObject(), preferenceHelperDataSource.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
                @Override
                public void onSuccess(String statusCode, String response) {
                    Log.d(TAG, " getWalletLimits onNext: " + statusCode);
                    walletView.hideProgressDialog();
                    // The status arrives as text, so the cases compare strings; 410 shares the
                    // default branch and, like any code other than 200, leaves the shown balance
                    // as it was.
                    switch (statusCode) {
                        case "200":
                            try {
                                Log.d(TAG, " getWalletLimits onNext: " + response);

                                // The response needs a top-level data object holding walletAmount,
                                // softLimit, hardLimit and both reached flags; any missing key
                                // throws JSONException, which is caught below, and the view is
                                // then not updated. For example, data
                                // {"walletAmount":"12.50","softLimit":20,"hardLimit":50,...} leads
                                // to setBalanceValues(symbol, "12.50", 50.0, 20.0), with the hard
                                // limit passed before the soft one.
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject data = jsonObject.getJSONObject("data");

                                String walletAmount = data.getString("walletAmount");
                                double softLimit = data.getDouble("softLimit");
                                double hardLimit = data.getDouble("hardLimit");

                                String currencySymbol = preferenceHelperDataSource.getCurrencySymbol();
                                boolean reachedHardLimit = data.getBoolean("reachedHardLimit");
                                boolean reachedSoftLimit = data.getBoolean("reachedSoftLimit");
                                walletView.setBalanceValues(currencySymbol, walletAmount, hardLimit, softLimit);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "410":
                        default:
                            walletView.hideProgressDialog();
                            break;
                    }
                }

                @Override
                public void onError(String statusCode, String response) {
                    walletView.hideProgressDialog();
                    Log.d(TAG, "getWalletLimits error: " + statusCode + ":" + response);
                }
            });
        } else {
            Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void rechargeWallet(String amount, String cardId) {
        // When offline, this returns without a request or any call to the view.
        if (Utilities.isNetworkAvailable(mContext)) {

            JSONObject jsonObject = new JSONObject();
            try {
                // Both values are sent as the strings given; with org.json, putting a null value
                // leaves that key out of the body.
                jsonObject.put("amount", amount);
                jsonObject.put("cardId", cardId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            Log.d(TAG, "rechargeWallet: " + walletRecharge + " " + VariableConstant.SelLang +
                    " jsonObj:" + jsonObject);
            OkHttpConnection.requestOkHttpConnection(walletRecharge, OkHttpConnection.Request_type.POST, jsonObject, preferenceHelperDataSource.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
                @Override
                public void onSuccess(String statusCode, String response) {
                    Log.d(TAG, " RechargeWallet onNext: " + statusCode);
                    walletView.hideProgressDialog();
                    switch (statusCode) {
                        case "200":
                            try {
                                Log.d(TAG, " RechargeWallet onNext: " + response);
                                // The balance is fetched again rather than read from the recharge
                                // reply; that call runs its own network check and hides the
                                // progress dialog again.
                                getWalletLimits();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onError(String statusCode, String response) {
                    walletView.hideProgressDialog();
                }
            });
        }
    }

    @Override
    public void getLastCardNo() {
        // A default card counts as present only when its stored number is non-empty; the brand and
        // id are passed to the view exactly as they were stored.
        if (preferenceHelperDataSource != null && !preferenceHelperDataSource.getDefaultCardNum().isEmpty()) {
            Log.d(TAG, "MyCardNumber" + preferenceHelperDataSource.getDefaultCardId() + " brand:" + preferenceHelperDataSource.getDefaultCardBrand() + " cardNum: " + preferenceHelperDataSource.getDefaultCardNum());
            walletView.setCard(preferenceHelperDataSource.getDefaultCardNum(), preferenceHelperDataSource.getDefaultCardBrand(), preferenceHelperDataSource.getDefaultCardId());
        } else {
            walletView.setNoCard();
        }
    }


}
