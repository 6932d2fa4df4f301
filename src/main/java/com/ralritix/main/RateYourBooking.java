/*
 * Lets the customer rate a finished booking. onCreate reads the booking id, shows any picture
 * passed in and asks the presenter for the invoice; onGetInvoiceDetails fills the name, date and
 * total and builds one five-star bar per rating question, kept in ratingBars in the same order as
 * the invoice's rating list. Every tap waits for that invoice: the receipt opens the presenter's
 * invoice dialog, the heart toggles the favourite through the presenter, and submit writes the bar
 * values back into the rating list and sends them with the review text. Results arrive through the
 * ViewContract callbacks.
 */
package com.ralritix.main;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralritix.R;
import com.ralritix.controllers.RateYourProviderImpl;
import com.ralritix.interfaceMgr.AccessTokenCallback;
import com.ralritix.interfaceMgr.RateYourProviderContract;
import com.ralritix.pojoResponce.InvoiceDetails;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.CircleTransform;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.squareup.picasso.Picasso;


import java.util.ArrayList;

/**
 * Rating of a finished booking ("BID", optional "PROIMAGE"): loads the invoice, shows the total
 * (tap for the invoice breakdown), one star bar per rating question and a review, and lets the
 * provider be marked as favourite.
 */
public class RateYourBooking extends AppCompatActivity implements RateYourProviderContract.ViewContract, AccessTokenCallback, View.OnClickListener {

    /**
     * Booking id from the "BID" extra, 0 when the extra is absent; used both for the invoice load
     * and for the review update.
     */
    private long bid;
    private SharedPrefs sharedPrefs;
    private AlertProgress alertProgress;
    private AppTypeface appTypeface;
    private RateYourProviderContract.Presenter presenter;
    private ProgressDialog progressDialog;
    /**
     * Null until onGetInvoiceDetails runs; onClick ignores every tap while it is null.
     */
    private InvoiceDetails.InvoiceData invoiceData;
    /**
     * Index i holds the bar for the i-th entry of invoiceData's rating list, and onClick relies on
     * that order.
     */
    private final ArrayList<RatingBar> ratingBars = new ArrayList<>();
    /**
     * Starts false on every open and changes only when the add or remove call succeeds, so taps
     * before an answer send the same request again.
     */
    private boolean isFavourite;
    private ImageView ivRateProPic, ivRateFav;
    private TextView tvRateProName, tvRateDate, tvRateTotal;
    private LinearLayout llRateQuestions;
    private EditText etRateReview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_your_booking);
        sharedPrefs = SharedPrefs.getInstance(this);
        alertProgress = AlertProgress.getInstance(this);
        appTypeface = AppTypeface.getInstance(this);
        progressDialog = alertProgress.getProgressDialog(getString(R.string.wait));
        bid = getIntent().getLongExtra("BID", 0);
        Toolbar toolbar = findViewById(R.id.toolbarRateBooking);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        TextView tvTitle = findViewById(R.id.tv_center);
        tvTitle.setText(R.string.rateYourBooking);
        tvTitle.setTypeface(appTypeface.getHind_semiBold());
        ivRateProPic = findViewById(R.id.ivRateProPic);
        ivRateFav = findViewById(R.id.ivRateFav);
        tvRateProName = findViewById(R.id.tvRateProName);
        tvRateDate = findViewById(R.id.tvRateDate);
        tvRateTotal = findViewById(R.id.tvRateTotal);
        llRateQuestions = findViewById(R.id.llRateQuestions);
        etRateReview = findViewById(R.id.etRateReview);
        TextView tvRateSubmit = findViewById(R.id.tvRateSubmit);
        TextView tvRateReceipt = findViewById(R.id.tvRateReceipt);
        tvRateProName.setTypeface(appTypeface.getHind_semiBold());
        tvRateDate.setTypeface(appTypeface.getHind_regular());
        tvRateTotal.setTypeface(appTypeface.getHind_bold());
        tvRateReceipt.setTypeface(appTypeface.getHind_regular());
        etRateReview.setTypeface(appTypeface.getHind_regular());
        tvRateSubmit.setTypeface(appTypeface.getHind_semiBold());
        tvRateSubmit.setOnClickListener(this);
        tvRateReceipt.setOnClickListener(this);
        ivRateFav.setOnClickListener(this);
        // Draws the heart dimmed for the initial not-favourite state.
        showFavourite();
        String proImage = getIntent().getStringExtra("PROIMAGE");
        // A picture passed by the caller wins; onGetInvoiceDetails loads the invoice's picture
        // only when this extra is empty.
        if (!TextUtils.isEmpty(proImage)) {
            Picasso.get().load(proImage).transform(new CircleTransform()).into(ivRateProPic);
        }
        presenter = new RateYourProviderImpl(this, this);
        // The invoice answer drives everything else; until it arrives the screen shows only the
        // caller's picture and the dimmed heart.
        presenter.onInvoiceDetailsCalled(bid, sharedPrefs);
    }

    @Override
    public void onClick(View v) {
        if (invoiceData == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvRateReceipt:
                presenter.openDialog(this, appTypeface, invoiceData, "");
                break;
            case R.id.ivRateFav:
                if (isFavourite) {
                    presenter.onRemoveFav(invoiceData.getProviderId(), invoiceData.getCategoryId(), sharedPrefs.getSession());
                } else {
                    presenter.onAddToFav(invoiceData.getProviderId(), invoiceData.getCategoryId(), sharedPrefs.getSession());
                }
                break;
            case R.id.tvRateSubmit:
                // The invoice's own list is used and updated in place; without one the loop is
                // skipped and an empty list is sent.
                ArrayList<InvoiceDetails.CustomerRating> ratings = invoiceData.getCustomerRating() != null ? invoiceData.getCustomerRating() : new ArrayList<InvoiceDetails.CustomerRating>();
                for (int i = 0; i < ratings.size(); i++) {
                    // Every question needs at least one star. With three questions and the second
                    // left at 0, the first value is already written back, then the toast shows and
                    // nothing is sent.
                    if (ratingBars.get(i).getRating() == 0) {
                        Toast.makeText(this, R.string.rateAllQuestions, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ratings.get(i).setRatings(ratingBars.get(i).getRating());
                }
                presenter.onUpdateReview(bid, ratings, etRateReview.getText().toString().trim(), sharedPrefs);
                break;
        }
    }

    private void showFavourite() {
        ivRateFav.setAlpha(isFavourite ? 1f : 0.3f);
    }

    @Override
    public void onGetInvoiceDetails(InvoiceDetails.InvoiceData invoiceData) {
        this.invoiceData = invoiceData;
        tvRateProName.setText(invoiceData.getFirstName() + " " + invoiceData.getLastName());
        if (TextUtils.isEmpty(getIntent().getStringExtra("PROIMAGE")) && !TextUtils.isEmpty(invoiceData.getProfilePic())) {
            Picasso.get().load(invoiceData.getProfilePic()).transform(new CircleTransform()).into(ivRateProPic);
        }
        presenter.timeMethod(tvRateDate, invoiceData.getBookingRequestedFor());
        Utilities.setAmtOnRecept(invoiceData.getAccounting().getTotal(), tvRateTotal, invoiceData.getCurrencySymbol());
        // Clearing both the layout and ratingBars keeps their indexes aligned with the list if the
        // invoice arrives again.
        llRateQuestions.removeAllViews();
        ratingBars.clear();
        if (invoiceData.getCustomerRating() == null) {
            return;
        }
        for (InvoiceDetails.CustomerRating rating : invoiceData.getCustomerRating()) {
            TextView question = new TextView(this);
            question.setText(rating.getName());
            question.setTypeface(appTypeface.getHind_regular());
            RatingBar ratingBar = new RatingBar(this);
            ratingBar.setNumStars(5);
            // Step size 1 allows only whole stars from 0 to 5; the bar starts at the rating the
            // invoice already holds.
            ratingBar.setStepSize(1);
            ratingBar.setRating(rating.getRatings());
            llRateQuestions.addView(question);
            llRateQuestions.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ratingBars.add(ratingBar);
        }
    }

    @Override
    public void onRateProviderSuccess() {
        Toast.makeText(this, R.string.thanksForRating, Toast.LENGTH_SHORT).show();
        // Closing right after the toast returns to the calling screen; the toast still shows, as
        // it is not tied to this activity's window.
        finish();
    }

    /**
     * Not sent by RateYourProviderImpl (its getStringList keeps the list); nothing to show.
     */
    @Override
    public void onGetStarList(ArrayList<String> arrayList) {
    }

    @Override
    public void onFavAdded(String msg) {
        isFavourite = true;
        showFavourite();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUnfavoritingSuccessful(String msg, String providerId) {
        isFavourite = false;
        showFavourite();
    }

    @Override
    public void onUnfavoritingError(String errorCode, String errMsg) {
        // An empty server message falls back to the generic server-problem text.
        alertProgress.alertinfo(TextUtils.isEmpty(errMsg) ? getString(R.string.serverProblm) : errMsg);
    }

    @Override
    public void onShowProgress() {
        progressDialog.show();
    }

    @Override
    public void onHideProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void onSessionExpired() {
        Utilities.setMAnagerWithBID(this, sharedPrefs, "");
    }

    @Override
    public void onLogout(String message) {
        Utilities.setMAnagerWithBID(this, sharedPrefs, message);
    }

    @Override
    public void onError(String msg) {
        alertProgress.alertinfo(msg);
    }

    @Override
    public void onSuccessAccessToken(String token) {
        // Only stores the refreshed session; no request is repeated from here.
        sharedPrefs.setSession(token);
    }

    @Override
    public void onFailureAccessToken(String errorCode, String errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before the window goes away keeps a showing dialog from outliving the
        // activity.
        progressDialog.dismiss();
        super.onDestroy();
    }
}
