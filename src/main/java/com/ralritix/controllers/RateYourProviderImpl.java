/*
 * Drives the rate-your-provider screen by sending HTTP requests through OkHttpConnection and
 * reporting results to the view contract: it fetches a booking's invoice, posts ratings with a
 * review, and adds or removes a favourite provider. Invoice and review requests read the session
 * from the SharedPrefs stored in the manager field. On a 440 reply they fetch a new token, save it
 * and reissue themselves. The favourite calls take the session as an argument and hand a 440 to
 * the caller's AccessTokenCallback. openDialog builds the fee breakdown popup from invoice data
 * and reads the currency symbol from the manager field, so one of the two SharedPrefs calls must
 * run before it. It stores the context before setPaymentBreakdown inflates one row per fee.
 */
package com.ralritix.controllers;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ralritix.R;
import com.ralritix.interfaceMgr.AccessTokenCallback;
import com.ralritix.interfaceMgr.RateYourProviderContract;
import com.ralritix.pojoResponce.AdditionalService;
import com.ralritix.pojoResponce.ErrorHandel;
import com.ralritix.pojoResponce.InvoiceDetails;
import com.ralritix.pojoResponce.Item;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.OkHttpConnection;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the rating screen; every request result reaches the UI only through viewContract
 * callbacks, never by touching views directly, except in openDialog, which builds its own dialog.
 */
public class RateYourProviderImpl implements RateYourProviderContract.Presenter {

    private static final String TAG = "RateYourProviderImpl";

    /**
     * Receiver of every progress, result, error and logout callback raised by this presenter.
     */
    RateYourProviderContract.ViewContract viewContract;
    /**
     * This is set only by openDialog, and setPaymentBreakdown reads it.
     */
    private Context mContext;
    /**
     * Popup built on each openDialog call; the dismiss button's listener closes whichever dialog
     * this field holds at click time.
     */
    private Dialog indialog;
    /**
     * Source of the session token and currency symbol. Assigned by onInvoiceDetailsCalled and
     * onUpdateReview, read by their retries and by openDialog, so it is null until one of those
     * two has run.
     */
    SharedPrefs manager;
    /**
     * Shared parser for invoice and error bodies in the invoice and remove-favourite callbacks.
     */
    Gson gson = new Gson();
    /**
     * Caller-supplied handler that the favourite calls use for token refresh on 440, and that
     * onRemoveFav also uses for 498.
     */
    private AccessTokenCallback accessTokenCallback;

    /**
     * Keeps both collaborators; no request is made until one of the presenter methods is called.
     */
    public RateYourProviderImpl(RateYourProviderContract.ViewContract viewContract, AccessTokenCallback accessTokenCallback) {
        this.viewContract = viewContract;
        this.accessTokenCallback = accessTokenCallback;
    }

    /**
     * Shows progress, GETs the invoice for booking bid with the stored session, and on a 200 reply
     * passes the parsed data to the view. Any other success code only hides progress.
     */
    @Override
    public void onInvoiceDetailsCalled(long bid, SharedPrefs manager) {
        viewContract.onShowProgress();
        // Stored before the request so the 440 retry and a later openDialog can read the session
        // and currency symbol.
        this.manager = manager;
        Log.d(TAG, "iNvoiceDetails: bid" + bid + " url: " + "https://api.provider-platform.example/" + "customer/booking/invoice/" + bid);

        OkHttpConnection.requestOkHttpConnection("https://api.provider-platform.example/" + "customer/booking/invoice/" + bid
                , OkHttpConnection.Request_type.GET, new JSONObject(), this.manager.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
                    @Override
                    public void onSuccess(String headerResponse, String responce) {
                        try {
                            viewContract.onHideProgress();
                            // Only "200" has a branch; other codes fall through with progress
                            // already hidden and no result given to the view.
                            switch (headerResponse) {

                                case "200":

                                    Log.d("TAG", "onNextInvoice: " + responce);
                                    try {
                                        // A body that does not parse is caught below, so the view
                                        // gets no invoice and no error.
                                        InvoiceDetails invoiceDetails = gson.fromJson(responce, InvoiceDetails.class);
                                        viewContract.onGetInvoiceDetails(invoiceDetails.getData());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    break;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String headerError, String error) {
                        viewContract.onHideProgress();
                        try {
                            // The error body is parsed before the switch; if parsing fails the
                            // catch swallows it, so neither retry nor logout happens.
                            ErrorHandel errorHandel = gson.fromJson(error, ErrorHandel.class);
                            switch (headerError) {
                                // Session expired: the token returned by Utilities.getAccessToken
                                // is saved into manager and the whole call is re-entered with the
                                // same bid, so each further 440 repeats the refresh-and-retry
                                // cycle.
                                case "440":
                                    // refresh the session and retry the request
                                    Utilities.getAccessToken(errorHandel.getData(), new AccessTokenCallback() {
                                        @Override
                                        public void onSuccessAccessToken(String accessToken) {
                                            manager.setSession(accessToken);
                                            onInvoiceDetailsCalled(bid, manager);
                                        }

                                        @Override
                                        public void onSessionExpired() {
                                            viewContract.onLogout("");
                                        }

                                        // Refresh failure is ignored; progress was already hidden
                                        // at the top of onError.
                                        @Override
                                        public void onFailureAccessToken(String headerError, String error) {

                                        }
                                    });

                                    break;
                                // Invalid session: log out using the server's message. Any other
                                // code does nothing beyond hiding progress.
                                case "498":
                                    viewContract.onLogout(errorHandel.getMessage());
                                    break;
                                default:

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds the JSON body and POSTs it to the review endpoint. For booking 42, one rating named
     * "service" with id "a1" and value 4, and comment "Good", the body is
     * {"bookingId":42,"rating":[{"name":"service","_id":"a1","rating":4}],"review":"Good"}.
     */
    @Override
    public void onUpdateReview(long bId, ArrayList<InvoiceDetails.CustomerRating> ratings, String comments, SharedPrefs sharedPrefs) {

        // Stored so the retry and openDialog use the same prefs.
        manager = sharedPrefs;

        JSONArray ratingArray = new JSONArray();

        // An empty list yields an empty "rating" array. If a put fails, the object is still
        // appended with only the fields put before the failure.
        for (InvoiceDetails.CustomerRating rating : ratings) {
            JSONObject object = new JSONObject();
            try {
                object.put("name", rating.getName());
                object.put("_id", rating.get_id());
                object.put("rating", rating.getRatings());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ratingArray.put(object);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bookingId", bId);
            jsonObject.put("rating", ratingArray);
            jsonObject.put("review", comments);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Progress is shown only after the body is built, so it is never left visible by a JSON
        // failure above.
        viewContract.onShowProgress();

        OkHttpConnection.requestOkHttpConnection("https://api.provider-platform.example/" + "customer/reviewAndRating", OkHttpConnection.Request_type.POST
                , jsonObject, manager.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
                    // Success hides progress and tells the view the rating went through, without
                    // inspecting headerResponse or the body.
                    @Override
                    public void onSuccess(String headerResponse, String responce) {

                        Log.d(TAG, "onSuccess: UpdateReview " + responce);
                        Log.d("TAG", "onNextInvoice: " + responce);
                        viewContract.onHideProgress();
                        viewContract.onRateProviderSuccess();
                    }

                    @Override
                    public void onError(String headerError, String error) {
                        try {

                            // Progress is hidden before parsing so it is cleared even when the
                            // parse below throws.
                            viewContract.onHideProgress();
                            Gson gson = new Gson();
                            ErrorHandel errorHandel = gson.fromJson(error, ErrorHandel.class);
                            switch (headerError) {
                                // Refresh the token and call onUpdateReview again with the
                                // original arguments, which rebuilds the whole body. On refusal
                                // this path logs out with the server's message, where the invoice
                                // path passes an empty string.
                                case "440":
                                    Utilities.getAccessToken(errorHandel.getData(), new AccessTokenCallback() {
                                        @Override
                                        public void onSuccessAccessToken(String accessToken) {
                                            manager.setSession(accessToken);
                                            onUpdateReview(bId, ratings, comments, sharedPrefs);
                                        }

                                        @Override
                                        public void onSessionExpired() {
                                            viewContract.onLogout(errorHandel.getMessage());
                                        }

                                        @Override
                                        public void onFailureAccessToken(String headerError, String error) {

                                        }
                                    });
                                    break;

                                // Other codes only hide progress.
                                case "498":
                                    viewContract.onLogout(errorHandel.getMessage());
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Turns a timestamp in seconds into a Date and puts the text from Utilities.getFormattedDate
     * into textDate. For example, 1,700,000,000 becomes 1,700,000,000,000 ms.
     */
    @Override
    public void timeMethod(TextView textDate, long timeStamp) {

        try {
            Log.d("TAGTIME", " expireTime " + timeStamp);
            Date date = new Date(timeStamp * 1000L); // *1000 is to convert seconds to milliseconds
            SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy hh:mm a", Locale.getDefault());
            sdf.setTimeZone(VariableConstant.TIMEZONE);

            // The shown text is formatted by Utilities.getFormattedDate.
            String newDate = Utilities.getFormattedDate(date);

            textDate.setText(newDate);
        } catch (Exception e) {
            // Any exception is only logged, and textDate keeps whatever text it had.
            Log.d("TAG", "timeMethodException: " + e.toString());
        }
    }

    @Override
    public void getStringList() {

        ArrayList<String> resultLines = new ArrayList<>();

        resultLines.add("service");
        resultLines.add("quality");
        resultLines.add("behaviour");
        resultLines.add("on time");
        resultLines.add("other");
        resultLines.add("cool");
        resultLines.add("awesome");

    }

    /**
     * this method is to open invoice dialog
     */
    @Override
    public void openDialog(Context mContext, AppTypeface manager, InvoiceDetails.InvoiceData data, String invoiceImage) {
        // This context is kept in a field because setPaymentBreakdown reads it.
        this.mContext = mContext;
        // A new dialog is built on every call; it can be dismissed by back press, an outside tap
        // or the dismiss label.
        indialog = new Dialog(mContext);
        indialog.setCanceledOnTouchOutside(true);
        indialog.setCancelable(true);
        // The no-title feature has to be requested before setContentView, or Android throws when
        // content is already set.
        indialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        indialog.setContentView(R.layout.popup_invoice_fee_breakdown);
        indialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // A transparent window background lets the layout's own background and shape show instead
        // of the default dialog frame.
        indialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // All lookups come from popup_invoice_fee_breakdown; a missing id returns null and fails
        // at the first setTypeface or setText below.
        final TextView tvInvoice = indialog.findViewById(R.id.tvInvoiceDialog);
        LinearLayout llLiveFee = indialog.findViewById(R.id.llLiveFee);
        final TextView tvInvoiceDismiss = indialog.findViewById(R.id.tvInvoiceDialogDismiss);
        final TextView tvInvGigTimefee = indialog.findViewById(R.id.tvInvGigTimeFee);
        final TextView tvInvGigTimeFeeAmount = indialog.findViewById(R.id.tvInvGigTimeFeeAmt);
        final TextView tvLocation = indialog.findViewById(R.id.tvLocation);
        final TextView tvInvDiscount = indialog.findViewById(R.id.tvInvDiscount);
        final TextView tvInvDiscountAmt = indialog.findViewById(R.id.tvInvDiscountAmount);
        final TextView tvTotal = indialog.findViewById(R.id.tvInvoiceTotal);
        final TextView tvTotalAmount = indialog.findViewById(R.id.tvInvoiceTotalAmt);


        final TextView tvTotalTaxAmount = indialog.findViewById(R.id.tvTotalTaxAmt);
        final TextView tvTotalTaxAmountService = indialog.findViewById(R.id.tvTotalTaxAmtService);


        final ImageView ivSignature = indialog.findViewById(R.id.ivInvoiceSignature);
        final TextView tvReceiptDate = indialog.findViewById(R.id.tvReceiptDetailsHead);
        final TextView tvTravelFeeAmount = indialog.findViewById(R.id.tvTravelAmount);
        final TextView tvTravelFeeLabel = indialog.findViewById(R.id.tvTravelLabel);
        final TextView tvVisitFeeAmt = indialog.findViewById(R.id.tvVisitAmount);
        final TextView tvVisitFeeLbl = indialog.findViewById(R.id.tvVisitLabel);
        final TextView tvCancellationFeeAmt = indialog.findViewById(R.id.tvCancelAmount);
        final TextView tvCancellationFeeLbl = indialog.findViewById(R.id.tvCancelLabel);
        final TextView tvLastDues = indialog.findViewById(R.id.tvInvLastDuesFee);

        TextView tv_pickup = indialog.findViewById(R.id.tv_pick_up);
        TextView tvpickup_address = indialog.findViewById(R.id.tv_pick_address);
        TextView tvpick_change = indialog.findViewById(R.id.tv_pickup_address_change);
        TextView tv_dropOff = indialog.findViewById(R.id.tv_drop);
        TextView tvDrop_address = indialog.findViewById(R.id.tv_drop_address);
        TextView tvDrop_change = indialog.findViewById(R.id.tv_drop_address_change);

        final TextView tvsignature = indialog.findViewById(R.id.tvsignature);

        final TextView tvLastDuesAmt = indialog.findViewById(R.id.tvInvLastDuesFeeAmt);
        final RelativeLayout rlCancellationLayout = indialog.findViewById(R.id.rlCancelLayout);
        final RelativeLayout discountLyout = indialog.findViewById(R.id.rlLastDuesFee);
        final RelativeLayout rlDiscount = indialog.findViewById(R.id.rldiscount);

        final RelativeLayout travelFeeLayout = indialog.findViewById(R.id.rltravelLayout);
        final RelativeLayout visitFeeLayout = indialog.findViewById(R.id.rlVisitFee);
        final RelativeLayout lastdues = indialog.findViewById(R.id.lastrlout);
        final RelativeLayout rlTotalTax = indialog.findViewById(R.id.rlTotalTax);
        final RelativeLayout rlTotalTaxService = indialog.findViewById(R.id.rlTotalTaxService);

        CardView cvPickUpDrop = indialog.findViewById(R.id.cv_PickUpDrop_rides);

        // Here manager is the AppTypeface parameter, which shadows the SharedPrefs field of the
        // same name.
        tvInvoice.setTypeface(manager.getHind_bold());
        tvsignature.setTypeface(manager.getHind_bold());
        tvReceiptDate.setTypeface(manager.getHind_bold());

        tvInvoiceDismiss.setTypeface(manager.getHind_bold());
        tvTotal.setTypeface(manager.getHind_bold());
        tvTotalAmount.setTypeface(manager.getHind_bold());
        tvInvDiscountAmt.setTypeface(manager.getHind_regular());

        tvTravelFeeAmount.setTypeface(manager.getHind_regular());
        tvTravelFeeLabel.setTypeface(manager.getHind_regular());
        tvVisitFeeAmt.setTypeface(manager.getHind_regular());
        tvVisitFeeLbl.setTypeface(manager.getHind_regular());
        tvCancellationFeeAmt.setTypeface(manager.getHind_regular());
        tvCancellationFeeLbl.setTypeface(manager.getHind_regular());
        tvInvDiscount.setTypeface(manager.getHind_regular());
        tvLastDues.setTypeface(manager.getHind_regular());
        tvLocation.setTypeface(manager.getHind_regular());
        tvLastDuesAmt.setTypeface(manager.getHind_regular());
        tvInvGigTimefee.setTypeface(manager.getHind_regular());
        tvInvGigTimeFeeAmount.setTypeface(manager.getHind_regular());
        tv_pickup.setTypeface(manager.getHind_semiBold());
        // The address change links are hidden for every business type.
        tvpick_change.setVisibility(View.GONE);
        tvpickup_address.setTypeface(manager.getHind_regular());
        tv_dropOff.setTypeface(manager.getHind_semiBold());
        tvDrop_address.setTypeface(manager.getHind_regular());
        tvDrop_change.setVisibility(View.GONE);
        // Types 2 and 3 show the pickup/drop card filled from addLine1 and dropAddress, and hide
        // the last-dues row, signature label and single location line. Other types keep the
        // layout's default visibility for these views.
        if (data.getBusinessType() == 2 || data.getBusinessType() == 3) {
            lastdues.setVisibility(View.GONE);
            tvsignature.setVisibility(View.GONE);
            cvPickUpDrop.setVisibility(View.VISIBLE);
            tvLocation.setVisibility(View.GONE);
            tvpickup_address.setText(data.getAddLine1());
            tvDrop_address.setText(data.getDropAddress());
        }
        // invoiceImage must be non-null, since equals is called on it. An empty string skips the
        // Glide load and leaves ivSignature as laid out.
        if (!invoiceImage.equals("")) {
            Log.d(TAG, "openDialog: " + invoiceImage);
            Glide.with(mContext).load(invoiceImage).into(ivSignature);
        }

        // The dismiss listener reads the indialog field.
        tvInvoiceDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indialog.dismiss();
            }
        });
        // Status 12 reveals the cancellation row. Its amount is filled below whatever the status.
        if (data.getStatus() == 12) {
            rlCancellationLayout.setVisibility(View.VISIBLE);
        }

        // Set even for types 2 and 3, where tvLocation has already been hidden.
        tvLocation.setText(data.getAddLine1());


        // this.manager is the SharedPrefs field, not the AppTypeface parameter, so it throws if
        // neither onInvoiceDetailsCalled nor onUpdateReview ran first. This prefs symbol is used
        // for the discount, cart and fee rows, while the total on the last line uses data's own
        // symbol.
        String symbol = this.manager.getCurrencySymbol();

        // With a promo code the discount row here is hidden, because setPaymentBreakdown adds its
        // own discount row in that case. Without one, a discount of 5 shows this row with 5, and a
        // discount of 0 leaves it at the layout default.
        if (data.getAccounting().isPromoCodeApplied()) {
            rlDiscount.setVisibility(View.GONE);
        } else {
            if (data.getAccounting().getDiscount() > 0) {
                rlDiscount.setVisibility(View.VISIBLE);
                Utilities.setAmtOnRecept(data.getAccounting().getDiscount(), tvInvDiscountAmt, symbol);
            }
        }

        // Runs after this.mContext was set at the top of this method, which it needs for inflating
        // rows.
        setPaymentBreakdown(data, llLiveFee, manager);

        // The gig time fee line always shows the cart total, whatever the business type.
        Utilities.setAmtOnRecept(data.getCart().getTotalAmount(), tvInvGigTimeFeeAmount, symbol);

        Utilities.setAmtOnRecept(data.getAccounting().getCancellationFee(), tvCancellationFeeAmt, symbol);

        // Visit, travel and last-dues rows are made visible only for amounts above zero. At zero
        // they keep their layout default.
        if (data.getAccounting().getVisitFee() > 0) {
            visitFeeLayout.setVisibility(View.VISIBLE);
            Utilities.setAmtOnRecept(data.getAccounting().getVisitFee(), tvVisitFeeAmt, symbol);

        }

        if (data.getAccounting().getTravelFee() > 0) {
            travelFeeLayout.setVisibility(View.VISIBLE);
            Utilities.setAmtOnRecept(data.getAccounting().getTravelFee(), tvTravelFeeAmount, symbol);

        }
        // discountLyout is the last-dues row (rlLastDuesFee), not the discount row.
        if (data.getAccounting().getLastDues() > 0) {
            discountLyout.setVisibility(View.VISIBLE);
            Utilities.setAmtOnRecept(data.getAccounting().getLastDues(), tvLastDuesAmt, symbol);

        }

        // The total uses data's currency symbol; the dialog is shown only after every row is
        // filled.
        Utilities.setAmtOnRecept(data.getAccounting().getTotal(), tvTotalAmount, data.getCurrencySymbol());
        indialog.show();
    }

    /**
     * Adds one row per fee of the invoice to llLiveFee.
     */
    private void setPaymentBreakdown(InvoiceDetails.InvoiceData data, LinearLayout llLiveFee, AppTypeface appTypeface) {


        // Type 1 lists each checkout item, then each additional service, then a promo discount
        // row. Every other type lists fare parts, or a minimum-fee row, then the promo discount
        // row.
        if (data.getBusinessType() == 1) {
            // The size is read once, and each pass inflates a fresh row appended in list order.
            int itemsSze = data.getCart().getCheckOutItem().size();
            for (int itemCount = 0; itemCount < itemsSze; itemCount++) {
                Item item = data.getCart().getCheckOutItem().get(itemCount);

                // Inflating with the parent but attachToRoot false gives the row llLiveFee's
                // layout params; addView then attaches it.
                View view = LayoutInflater.from(mContext).inflate(R.layout.single_service_price
                        , llLiveFee, false);
                llLiveFee.addView(view);


                TextView tvServiceName = view.findViewById(R.id.tvServiceName);
                TextView tvServicePrice = view.findViewById(R.id.tvServicePrice);

                String itemName = "";

                // Service type 2 labels each item with the actual job time and prices it with the
                // total actual hour fee, so every item row repeats that same amount. For 135
                // minutes the label is "name (x2 hr 15 min)"; for 120 it is "name (x2 hr )".
                if (data.getAccounting().getServiceType() == 2) {

                    int houry = (int) (data.getAccounting().getTotalActualJobTimeMinutes() / 60);
                    int minute = (int) (data.getAccounting().getTotalActualJobTimeMinutes() % 60);

                    String jobTime = "";
                    if (minute > 0) {
                        jobTime = houry + " hr " + minute + " min";
                    } else {
                        jobTime = houry + " hr ";
                    }


                    itemName = item.getServiceName() + " (x" + jobTime + ")";

                    Utilities.setAmtOnRecept(data.getAccounting().getTotalActualHourFee(), tvServicePrice, data.getCart().getCurrencySymbol());
                } else {
                    // A blank service name falls back to the localized "hourly" string. A null
                    // name throws at trim.
                    if (item.getServiceName().trim().isEmpty()) {
                        itemName = mContext.getString(R.string.hourly) + " (x" + item.getQuntity() + ")";
                    } else {
                        itemName = item.getServiceName() + " (x" + item.getQuntity() + ")";
                    }

                    // Other service types show each item's own amount with the cart's currency
                    // symbol.
                    Utilities.setAmtOnRecept(item.getAmount(), tvServicePrice, data.getCart().getCurrencySymbol());
                }
                tvServiceName.setText(itemName);
                tvServiceName.setTypeface(appTypeface.getHind_regular());
                tvServicePrice.setTypeface(appTypeface.getHind_regular());
            }

            // Additional services follow the items, one row each.
            int addedServiceSize = data.getAdditionalService().size();

            for (int i = 0; i < addedServiceSize; i++) {
                AdditionalService additionalService = data.getAdditionalService().get(i);


                View view = LayoutInflater.from(mContext).inflate(R.layout.single_service_price
                        , llLiveFee, false);
                llLiveFee.addView(view);


                TextView tvServiceName = view.findViewById(R.id.tvServiceName);
                TextView tvServicePrice = view.findViewById(R.id.tvServicePrice);


                tvServiceName.setText(additionalService.getServiceName());
                // The price is joined to the symbol with a space as given, without
                // Utilities.setAmtOnRecept formatting.
                tvServicePrice.setText(data.getCurrencySymbol() + " " + additionalService.getPrice());

                tvServiceName.setTypeface(appTypeface.getHind_regular());
                tvServicePrice.setTypeface(appTypeface.getHind_regular());

            }
            // The promo discount is appended last, using the pending-style row layout.
            if (data.getAccounting().isPromoCodeApplied()) {

                View view = LayoutInflater.from(mContext).inflate(R.layout.singleserviceprice_pending
                        , llLiveFee, false);
                llLiveFee.addView(view);


                TextView tvServiceName = view.findViewById(R.id.tvServiceName);
                TextView tvServicePrice = view.findViewById(R.id.tvServicePrice);


                tvServiceName.setText(R.string.discountFee);
                Utilities.setAmtOnRecept(data.getAccounting().getDiscount(), tvServicePrice, data.getCurrencySymbol());

                // These rows take typefaces from AppTypeface.getInstance(mContext) rather than the
                // appTypeface argument.
                tvServiceName.setTypeface(AppTypeface.getInstance(mContext).getHind_regular());
                tvServicePrice.setTypeface(AppTypeface.getInstance(mContext).getHind_regular());
            }

        } else {
            // Without a minimum fee, base, time and distance rows are each added only when their
            // amount is above zero, in that order.
            if (!data.getAccounting().isMinimumFeeApplied()) {

                if (data.getAccounting().getBaseFare() > 0) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.singleserviceprice_pending
                            , llLiveFee, false);
                    llLiveFee.addView(view);


                    TextView tvServiceName = view.findViewById(R.id.tvServiceName);
                    TextView tvServicePrice = view.findViewById(R.id.tvServicePrice);


                    tvServiceName.setText(mContext.getString(R.string.base_fee));

                    Utilities.setAmtOnRecept(data.getAccounting().getBaseFare(), tvServicePrice, data.getCurrencySymbol());
                    tvServiceName.setTypeface(AppTypeface.getInstance(mContext).getHind_regular());
                    tvServicePrice.setTypeface(AppTypeface.getInstance(mContext).getHind_regular());
                }
                if (data.getAccounting().getTimeFee() > 0) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.singleserviceprice_pending
                            , llLiveFee, false);
                    llLiveFee.addView(view);


                    TextView tvServiceName = view.findViewById(R.id.tvServiceName);
                    TextView tvServicePrice = view.findViewById(R.id.tvServicePrice);


                    // The label divides getTotalJobTime by 60 and appends " mins". An integer
                    // value of 1800 reads "(30 mins)".
                    tvServiceName.setText(mContext.getString(R.string.time_fee) + " (" + data.getAccounting().getTotalJobTime() / 60 + " mins" + ")");

                    Utilities.setAmtOnRecept(data.getAccounting().getTimeFee(), tvServicePrice, data.getCurrencySymbol());

                    tvServiceName.setTypeface(AppTypeface.getInstance(mContext).getHind_regular());
                    tvServicePrice.setTypeface(AppTypeface.getInstance(mContext).getHind_regular());
                }
                if (data.getAccounting().getDistanceFee() > 0) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.singleserviceprice_pending
                            , llLiveFee, false);
                    llLiveFee.addView(view);


                    TextView tvServiceName = view.findViewById(R.id.tvServiceName);
                    TextView tvServicePrice = view.findViewById(R.id.tvServicePrice);


                    // The distance text from the server is shown as given inside the parentheses.
                    tvServiceName.setText(mContext.getString(R.string.distanceFee) + " (" + data.getAccounting().getTotalDistanceTravelText() + ")");
                    Utilities.setAmtOnRecept(data.getAccounting().getDistanceFee(), tvServicePrice, data.getCurrencySymbol());

                    tvServiceName.setTypeface(AppTypeface.getInstance(mContext).getHind_regular());
                    tvServicePrice.setTypeface(AppTypeface.getInstance(mContext).getHind_regular());
                }
            } else {
                // With the minimum fee applied, only the minimum-fee row is added, and only when
                // it is above zero.
                if (data.getAccounting().getMinFee() > 0) {

                    View view = LayoutInflater.from(mContext).inflate(R.layout.singleserviceprice_pending
                            , llLiveFee, false);
                    llLiveFee.addView(view);


                    TextView tvServiceName = view.findViewById(R.id.tvServiceName);
                    TextView tvServicePrice = view.findViewById(R.id.tvServicePrice);


                    tvServiceName.setText(R.string.minimum_fee);
                    Utilities.setAmtOnRecept(data.getAccounting().getMinFee(), tvServicePrice, data.getCurrencySymbol());

                    tvServiceName.setTypeface(AppTypeface.getInstance(mContext).getHind_regular());
                    tvServicePrice.setTypeface(AppTypeface.getInstance(mContext).getHind_regular());
                }
            }
            // The promo discount row is appended after the fare rows for all non-type-1 invoices.
            if (data.getAccounting().isPromoCodeApplied()) {

                View view = LayoutInflater.from(mContext).inflate(R.layout.singleserviceprice_pending
                        , llLiveFee, false);
                llLiveFee.addView(view);


                TextView tvServiceName = view.findViewById(R.id.tvServiceName);
                TextView tvServicePrice = view.findViewById(R.id.tvServicePrice);


                tvServiceName.setText(R.string.discountFee);
                Utilities.setAmtOnRecept(data.getAccounting().getDiscount(), tvServicePrice, data.getCurrencySymbol());

                tvServiceName.setTypeface(AppTypeface.getInstance(mContext).getHind_regular());
                tvServicePrice.setTypeface(AppTypeface.getInstance(mContext).getHind_regular());
            }

        }


    }

    /**
     * POSTs providerId and categoryId with the session given by the caller, not the stored prefs.
     * The server's message is then passed to the view.
     */
    @Override
    public void onAddToFav(String providerId, String categoryId, String session) {


        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("providerId", providerId);
            jsonObject.put("categoryId", categoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Progress is shown after the body is built and hidden at the start of each callback.
        viewContract.onShowProgress();

        OkHttpConnection.requestOkHttpConnection("https://api.provider-platform.example/" + "customer/favouriteProvider", OkHttpConnection.Request_type.POST
                , jsonObject, session, VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
                    @Override
                    public void onSuccess(String headerResponse, String responce) {
                        viewContract.onHideProgress();
                        Log.d("RATEPROVIDERIM", "onSuccess: " + responce);
                        try {
                            JSONObject dataJson = new JSONObject(responce);
                            String message = dataJson.getString("message");

                            viewContract.onFavAdded(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String headerError, String error) {
                        viewContract.onHideProgress();
                        Log.d(TAG, "onError: headerError " + headerError);
                        // 502 is reported with a fixed text and the body is not parsed.
                        if (headerError.equals("502")) {
                            viewContract.onError("Internal server error");
                        } else {
                            try {
                                // Any parse failure jumps to the catch, which passes the raw error
                                // body to onError.
                                ErrorHandel errorHandel = new Gson().fromJson(error, ErrorHandel.class);
                                switch (headerError) {

                                    // An invalid session is reported through the view's own
                                    // session-expired callback.
                                    case "498":
                                        viewContract.onHideProgress();
                                        viewContract.onSessionExpired();
                                        break;

                                    // The token refresh result goes to the caller's
                                    // accessTokenCallback; this method does not retry the request.
                                    case "440":
                                        Utilities.getAccessToken(errorHandel.getData(), accessTokenCallback);
                                        break;


                                    case "549":
                                        viewContract.onError("Socket Exception");
                                        break;

                                    // 411 carries a message that is passed to onFavAdded, as on
                                    // success.
                                    case "411":
                                        JSONObject jsonObject1 = new JSONObject(error);
                                        String message = jsonObject1.getString("message");
                                        viewContract.onFavAdded(message);
                                        viewContract.onHideProgress();
                                        break;

                                    // Unlisted codes pass the raw error body to the view.
                                    default:
                                        viewContract.onError(error);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                viewContract.onError(error);
                            }
                        }

                    }
                });



    }

    /**
     * Sends a DELETE to a path built from providerId and categoryId with an empty body; no
     * progress indicator is shown for this call.
     */
    @Override
    public void onRemoveFav(String providerId, String categoryId, String session) {


        OkHttpConnection.requestOkHttpConnection("https://api.provider-platform.example/" + "customer/favouriteProvider/" + providerId + "/" + categoryId, OkHttpConnection.Request_type.DELETE
                , new JSONObject(), session, VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
                    @Override
                    public void onSuccess(String headerResponse, String responce) {
                        Log.d("unfavoriteProvider", "onSuccess: " + responce + " headerResponse " + headerResponse);

                        try {
                            // The success body is parsed as ErrorHandel only to read its message,
                            // which goes to the view with the header code.
                            ErrorHandel errorHandel = gson.fromJson(responce, ErrorHandel.class);
                            viewContract.onUnfavoritingSuccessful(headerResponse, errorHandel.getMessage());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(String headerError, String error) {
                        Log.d("favoriteProviders", "headererror:" + headerError + ": error: " + error);

                        // 502 is reported with an empty message and the body is not parsed.
                        if (headerError.equals("502")) {
                            viewContract.onUnfavoritingError("502", "");
                        } else {
                            Gson gson = new Gson();
                            try {
                                ErrorHandel errorHandel = gson.fromJson(error, ErrorHandel.class);
                                switch (headerError) {
                                    // 440 hands refresh to the caller's callback without retrying
                                    // here.
                                    case "440":
                                        Utilities.getAccessToken(errorHandel.getData(), accessTokenCallback);

                                        break;

                                    // 498 goes straight to the caller's callback rather than to
                                    // the view.
                                    case "498":
                                        accessTokenCallback.onSessionExpired();
                                        break;
                                    // Other codes pass the server's message.
                                    default:
                                        viewContract.onUnfavoritingError(headerError, errorHandel.getMessage());
                                        break;
                                }
                            } catch (Exception e) {
                                // If the error body cannot be parsed, the view gets the code with
                                // an empty message.
                                e.printStackTrace();
                                viewContract.onUnfavoritingError(headerError, "");
                            }
                        }
                    }
                });
    }
}
