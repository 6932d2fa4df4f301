/*
 * Save runs in two asynchronous steps under one progress dialog. Stripe first turns the widget's
 * card into a token. On success, addCard sends the token id and the stored email through
 * CardPaymentModel, with this activity as the UtilInterFace callback. The dialog is shown once
 * before tokenising and dismissed on whichever callback ends the flow: the Stripe error, the
 * server error or the server success.
 */
package com.ralritix.main;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralritix.R;
import com.ralritix.interfaceMgr.UtilInterFace;
import com.ralritix.models.CardPaymentModel;
import com.ralritix.pojoResponce.AddressPojo;
import com.ralritix.pojoResponce.ValidatorPojo;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.SharedPrefs;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Adds a card: the details are tokenised by Stripe with the publishable key stored at login, and
 * the token is saved with CardPaymentModel.addCardService (POST card). Started from the card list
 * and from SelectPayment ("coming_From"); both reload their cards when this screen closes.
 */
public class SignupPayment extends AppCompatActivity implements View.OnClickListener, UtilInterFace {

    private com.stripe.android.view.CardInputWidget cardInputWidget;
    private SharedPrefs sharedPrefs;
    private AlertProgress alertProgress;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_payment);
        AppTypeface appTypeface = AppTypeface.getInstance(this);
        sharedPrefs = SharedPrefs.getInstance(this);
        alertProgress = AlertProgress.getInstance(this);
        pDialog = alertProgress.getProgressDialog(getString(R.string.wait));
        // Back and outside taps cannot close the dialog, so the screen stays blocked until a
        // callback hides it.
        pDialog.setCancelable(false);

        Toolbar toolbar = findViewById(R.id.toolbarSignupPayment);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        TextView tvCenter = findViewById(R.id.tv_center);
        tvCenter.setText(R.string.signuppayment_title);
        tvCenter.setTypeface(appTypeface.getHind_semiBold());
        toolbar.setNavigationIcon(R.drawable.ic_login_back_icon_off);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        cardInputWidget = findViewById(R.id.cardInputWidget);
        TextView tvSave = findViewById(R.id.tvSignupPaymentSave);
        tvSave.setTypeface(appTypeface.getHind_semiBold());
        tvSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // getCard returns null while the entered details are incomplete or invalid, which shows
        // the invalid-card message and sends nothing.
        Card card = cardInputWidget.getCard();
        if (card == null) {
            alertProgress.alertinfo(getString(R.string.signuppayment_invalid_card));
        } else if (!alertProgress.isNetworkAvailable()) {
            alertProgress.showNetworkAlert();
        } else {
            showProgress();
            // The key comes from SharedPrefs.getPaymentId; the dialog stays up from here until
            // onError below or the server reply.
            new Stripe(this, sharedPrefs.getPaymentId()).createToken(card, new ApiResultCallback<Token>() {
                @Override
                public void onSuccess(Token token) {
                    // Only the token id goes on to the server; the raw card details do not.
                    addCard(token.getId());
                }

                @Override
                public void onError(Exception e) {
                    hideProgress();
                    alertProgress.alertinfo(e.getMessage());
                }
            });
        }
    }

    private void addCard(String cardToken) {
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("cardToken", cardToken);
            parameter.put("email", sharedPrefs.getEMail());
        } catch (JSONException e) {
            // A JSONException is only logged, and the request still goes with whatever keys were
            // set.
            e.printStackTrace();
        }
        // The reply comes back through this activity's onSuccess(String) or onError(String).
        new CardPaymentModel().addCardService(parameter, sharedPrefs, this);
    }

    /** The card was saved. */
    @Override
    public void onSuccess(String msg) {
        hideProgress();
        // The result is set before onBackPressed finishes the activity, so the caller receives
        // RESULT_OK.
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    public void onError(String msg) {
        hideProgress();
        alertProgress.alertinfo(msg);
    }

    @Override
    public void showProgress() {
        pDialog.show();
    }

    @Override
    public void hideProgress() {
        pDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The closing animation is applied after super.onBackPressed has finished the activity.
        overridePendingTransition(R.anim.stay_still, R.anim.side_slide_in);
    }

    /**
     * This address callback and onSuccessReview belong to the shared interface; this screen has no
     * use for them.
     */
    @Override
    public void onSuccess(ArrayList<AddressPojo.AddressData> addressList) {

    }

    @Override
    public void onSuccessReview(ValidatorPojo validatorPojo) {

    }
}
