/*
 * Displays one booking's details as a read-only receipt: the customer, the location or pickup and
 * drop addresses, the rating, the payment method, a fee breakdown and the cancellation fee and
 * totals. Everything comes from the launching intent. onCreate reads the extras into fields, then
 * initialize looks up the views and fills them, and only then does the toolbar get the event id
 * and date. Every display step reads element 0 of the passed booking list, plus the status extra
 * and the currency symbol captured from that list. getIntentValues must therefore run before
 * initialize and initializeToolBar.
 */
package com.ralritix.main;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralritix.R;
import com.ralritix.pojoResponce.AllEventsDataPojo;
import com.ralritix.pojoResponce.CartData;
import com.ralritix.pojoResponce.Item;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.Scaler;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CancelledBooking extends AppCompatActivity {
    /**
     * Booking list deserialized from the "ALLPOJO" extra; only element 0 is ever read, so the list
     * must be present and non-empty before any view is filled.
     */
    private ArrayList<AllEventsDataPojo> garbegeEventPojo;
    private AppTypeface appTypeface;
    private TextView tvCategoryName, tvCancelCustomerName, tvDistance, tvCompleteCard, tvCancelEventLocation, tvCancelReasons,tvCancellationReasons, tvRatingNum, tvYourRatedLabel,
            tvPaymentMethod, tvVisitFee, tvTotalBillAmount,  tvLastDues, tvTotalAmt, tvBillingTotal,tvCancellationReason,tv_pick_up,tv_pick_address,tv_pickup_address_change,tv_drop,tv_drop_address,tv_drop_address_change,tvCategory
            ,tvTotalTaxAmt,tvBillingTotalAmt,tvCancelAmount, tvCancelTotalAmt1, tvLastDuesAmt, tvCancelEventLoc, tvVisitFeeAmt, tvPaymentBreak;

    private CardView layout_pickup_drop;

    private RatingBar rbRating;
    private ImageView ivCompleteCardLogo;
    /**
     * Booking id from the "BID" extra, defaulting to 0, shown after the event-id label in the
     * toolbar.
     */
    private long bid;
    /**
     * The currency symbol starts as an empty string and is replaced by element 0's symbol when
     * extras exist. Amounts formatted with it then carry no symbol if extras were absent.
     */
    private String imageurl, currencySymbol = "";
    /**
     * Status code from the "STATUS" extra, defaulting to 0. The values 4, 5, 11 and 12 select
     * different layouts and colours below.
     */
    private int status;
    private RelativeLayout rl_ratingLayout, rldiscount, rlCancelLayout, rltotal, rlconfm_visitfee, rlconfm_travelfee, rlLastdues, rlBillingTotal, rlTotalTax, rlSelectedCategory;
    private LinearLayout llDistancelayout, llLiveFee, ll_cancel_profile;
    private View v_btm_jobLocation;


    /**
     * Builds the screen once: intent values first, then views and content, then the toolbar, which
     * also reads the booking list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancelled_booking);
        // The typeface helper is fetched before initialize because initialize applies fonts to
        // every text view.
        appTypeface = AppTypeface.getInstance(this);
        getIntentValues();
        initialize();
        initializeToolBar();
    }

    /**
     * Copies the intent extras into fields. When there are no extras, nothing is set and the
     * booking list stays null.
     */
    private void getIntentValues() {
        Bundle bundle;
        if (getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
            bid = bundle.getLong("BID", 0);
            imageurl = bundle.getString("ImageUrl");
            // Unchecked cast of the serialized extra; the sender must put an ArrayList of
            // AllEventsDataPojo under this key.
            garbegeEventPojo = (ArrayList<AllEventsDataPojo>) bundle.getSerializable("ALLPOJO");
            status = bundle.getInt("STATUS", 0);
            Log.w("CancelledBooking", "getIntentValues: " + status);
            // The currency symbol is taken once from the first booking and reused by the last-dues
            // and cancellation-fee rows.
            currencySymbol = garbegeEventPojo.get(0).getCurrencySymbol();
          }
    }

    /**
     * Sets up the toolbar with the event id and a date, and wires the back icon to the same exit
     * animation as the system back button.
     */
    private void initializeToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbarCancel);
        setSupportActionBar(toolbar);
        TextView bookingStatusId, bookingStatusDate;
        bookingStatusId = findViewById(R.id.bookingStatusId);
        bookingStatusDate = findViewById(R.id.bookingStatusDate);
        // Clears the action-bar title so only the custom id and date views show text.
        getSupportActionBar().setTitle("");
        bookingStatusId.setText(getResources().getString(R.string.eventId) + " " + bid);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(garbegeEventPojo.get(0).getServerTime());
        // Formats the server time as day, short month and two-digit year. The next call,
        // timeMethod, normally replaces this text.
        DateFormat dateFormat = new SimpleDateFormat("d MMM , yy");
        bookingStatusDate.setText(dateFormat.format(cal.getTime()));
        bookingStatusId.setTypeface(appTypeface.getHind_semiBold());
        bookingStatusDate.setTypeface(appTypeface.getHind_regular());
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_login_back_icon_off);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Runs after the server-time date is set, so the requested-for date overwrites it. If
        // timeMethod throws, the server-time date stays.
        timeMethod(bookingStatusDate);
    }

    /**
     * Shows the date the booking was requested for
     *
     * @param expiryTime view that receives the date
     */
    private void timeMethod(TextView expiryTime) {
        // Any failure, such as a missing booking or an unparsable date, is only logged, and the
        // toolbar keeps its earlier date.
        try {
            Log.d("TAGTIME", " expireTime " + (garbegeEventPojo.get(0).getBookingRequestedFor()));
                // getBookingRequestedFor is multiplied by 1000 to turn seconds into the
                // milliseconds Date expects. Only the text before the first comma of the formatted
                // date is kept, so a value like "a, b" shows just "a".
                expiryTime.setText(Utilities.getFormattedDate(new Date(garbegeEventPojo.get(0).getBookingRequestedFor() * 1000L)).split(",")[0]);
        } catch (Exception e) {
            Log.d("TAG", "timeMethodException: " + e.toString());
        }
    }

    /**
     * Initializing views
     */
    private void initialize() {
        // Called only for its side effect of creating the shared-preferences singleton; the return
        // value is not used.
        SharedPrefs.getInstance(this); // Singelton class of shared preferences

        // The 80-unit base size is scaled per axis by the device factors; the result is the pixel
        // size Glide crops the profile image to.
        double[] scalingFactor = Scaler.getScalingFactor(this);
        double width = (scalingFactor[0] * 80);
        double height = (scalingFactor[1] * 80);
        rlCancelLayout = findViewById(R.id.rlCancelLayout);
        llDistancelayout = findViewById(R.id.llDistancelayout);
        rltotal=findViewById(R.id.rltotal);
        // Statuses 4 and 5 hide the whole total block; the same statuses also hide the cancel and
        // distance layouts further down.
        if(status==5 || status==4){  // Hide total area when Cancelled and expired..
            rltotal.setVisibility(View.GONE);
        }


        llLiveFee = findViewById(R.id.llLiveFee);
        tvVisitFeeAmt = findViewById(R.id.tvVisitFeeAmt);
        tvVisitFee = findViewById(R.id.tvVisitFee);
        rlconfm_visitfee = findViewById(R.id.rlconfm_visitfee);
        tvCancelReasons = findViewById(R.id.tvCancelReasons);  // Booking Status
        tvCancellationReasons = findViewById(R.id.tvCancellationReasons);
        tvCancellationReason = findViewById(R.id.tvCancellationReason);
        rlSelectedCategory = findViewById(R.id.rlSelectedCategory);
        ImageView ivCancelProProfile = findViewById(R.id.ivCancelProProfile);
        tvCategory = findViewById(R.id.tvCategory);
        rlTotalTax = findViewById(R.id.rlTotalTax);
        tvTotalTaxAmt = findViewById(R.id.tvTotalTaxAmt);
        tvCategoryName = findViewById(R.id.tvCategoryName);
        tvCancelEventLoc = findViewById(R.id.tvCancelEventLoc);
        tvCancelEventLocation = findViewById(R.id.tvCancelEventLocation);
        tvTotalAmt = findViewById(R.id.tvTotalAmt);
        ll_cancel_profile = findViewById(R.id.ll_cancel_profile);
        rl_ratingLayout = findViewById(R.id.rl_ratingLayout);
        RelativeLayout rlCancelFee = findViewById(R.id.rlCancelFee);
        TextView tvCancel = findViewById(R.id.tvCancel);
        tvCancelAmount = findViewById(R.id.tvCancelAmount);
        rbRating = findViewById(R.id.rbRating);
        tvTotalBillAmount = findViewById(R.id.tvTotalBillAmount);
        tvCancelTotalAmt1 = findViewById(R.id.tvCancelTotalAmt1);
        tvCancelCustomerName = findViewById(R.id.tvCancelCustomerName);
        tvDistance = findViewById(R.id.tvDistance);
        tvCancelCustomerName = findViewById(R.id.tvCancelCustomerName);
        tvYourRatedLabel = findViewById(R.id.tvYourRatedLabel);
        tvRatingNum = findViewById(R.id.tvRatingNum);
        rldiscount = findViewById(R.id.rldiscount);
        tvPaymentMethod = findViewById(R.id.tvPaymentMethod);
        tvCompleteCard = findViewById(R.id.tvCompleteCard);
        ivCompleteCardLogo = findViewById(R.id.ivCompleteCardLogo);
        rlconfm_travelfee = findViewById(R.id.rlconfm_travelfee);
        rlLastdues = findViewById(R.id.rlLastdues);
        tvLastDues = findViewById(R.id.tvLastDues);
        tvPaymentBreak = findViewById(R.id.tvPaymentBreak);
        tvLastDuesAmt = findViewById(R.id.tvLastDuesAmt);
        rlBillingTotal = findViewById(R.id.rlBillingTotal);
        tvBillingTotalAmt = findViewById(R.id.tvBillingTotalAmt);
        tvBillingTotal = findViewById(R.id.tvBillingTotal);

        tv_pick_up = findViewById(R.id.tv_pick_up);
        tv_pick_address = findViewById(R.id.tv_pick_address);
        tv_pickup_address_change = findViewById(R.id.tv_pickup_address_change);
        // Address-change links are hidden because this screen only shows addresses and never edits
        // them.
        tv_pickup_address_change.setVisibility(View.GONE);
        tv_drop = findViewById(R.id.tv_drop);
        tv_drop_address = findViewById(R.id.tv_drop_address);
        tv_drop_address_change = findViewById(R.id.tv_drop_address_change);
        rlSelectedCategory = findViewById(R.id.rlSelectedCategory);
        tv_drop_address_change.setVisibility(View.GONE);
        layout_pickup_drop = findViewById(R.id.layout_pickup_drop);
        v_btm_jobLocation = findViewById(R.id.v_btm_jobLocation);

        tvTotalBillAmount.setTypeface(appTypeface.getHind_regular());
        tvCancelTotalAmt1.setTypeface(appTypeface.getHind_semiBold());
        tvBillingTotal.setTypeface(appTypeface.getHind_semiBold());
        tvBillingTotalAmt.setTypeface(appTypeface.getHind_semiBold());
        tvCancelCustomerName.setTypeface(appTypeface.getHind_semiBold());
        tvDistance.setTypeface(appTypeface.getHind_regular());
        tvYourRatedLabel.setTypeface(appTypeface.getHind_semiBold());
        tvRatingNum.setTypeface(appTypeface.getHind_semiBold());
        tvCancelEventLoc.setTypeface(appTypeface.getHind_semiBold());
        tvPaymentMethod.setTypeface(appTypeface.getHind_semiBold());
        tvPaymentBreak.setTypeface(appTypeface.getHind_semiBold());
        tvCancelEventLocation.setTypeface(appTypeface.getHind_regular());
        tvCompleteCard.setTypeface(appTypeface.getHind_regular());
        tvCancel.setTypeface(appTypeface.getHind_regular());
        tvCancelAmount.setTypeface(appTypeface.getHind_regular());
        tvCancellationReasons.setTypeface(appTypeface.getHind_regular());
        tvCancelReasons.setTypeface(appTypeface.getHind_regular());
        tvCancellationReason.setTypeface(appTypeface.getHind_regular());
        tvLastDues.setTypeface(appTypeface.getHind_regular());
        tvVisitFee.setTypeface(appTypeface.getHind_regular());
        tvCategoryName.setTypeface(appTypeface.getHind_regular());
        tvCategory.setTypeface(appTypeface.getHind_regular());
        tvPaymentBreak.setTypeface(appTypeface.getHind_semiBold());
        tv_pick_up.setTypeface(appTypeface.getHind_regular());
        tv_pick_address.setTypeface(appTypeface.getHind_regular());
        tv_drop.setTypeface(appTypeface.getHind_regular());
        tv_drop_address.setTypeface(appTypeface.getHind_regular());

        // Discount and travel-fee rows start hidden. The promo row in the breakdown is added
        // separately, as an inflated line.
        rldiscount.setVisibility(View.GONE);

        rlconfm_travelfee.setVisibility(View.GONE);

        // The fee breakdown and the rides check must run after all views are looked up, because
        // both write to those fields.
        setPaymentBreakdown();
        updateIfRidesFlow();

        // Profile image loads only for a non-empty URL; a null or empty URL leaves the layout's
        // default image.
        if (imageurl != null && !imageurl.equals("")) {
            Glide.with(this).load(imageurl)
                    .apply(new RequestOptions().circleCrop().override((int) width, (int) height))
                    .into(ivCancelProProfile);
        }

        // Overrides whatever header text the layout gave the breakdown section.
        tvPaymentBreak.setText(R.string.requested_services);

        // First and last name are joined with a space; a null part would show up as the text
        // "null".
        String customerName = garbegeEventPojo.get(0).getFirstName() + " " + garbegeEventPojo.get(0).getLastName();
        tvCancelCustomerName.setText(customerName);
        tvCancelEventLocation.setText((garbegeEventPojo.get(0).getAddLine1()));
        rbRating.setRating(garbegeEventPojo.get(0).getAverageRating());
        tvRatingNum.setText(String.valueOf(garbegeEventPojo.get(0).getAverageRating()));
        tvCategoryName.setText(garbegeEventPojo.get(0).getCart().getCategoryName());
        // Cash payments show a notes icon and the method name. Any nonzero wallet amount appends "
        // + wallet", for example "cash + wallet".
        if(garbegeEventPojo.get(0).getPaymentMethod().equalsIgnoreCase("cash")) {
            ivCompleteCardLogo.setImageBitmap(Utilities.getBitmapFromVectorDrawable(this, R.drawable.ic_002_notes));
            if(garbegeEventPojo.get(0).getAccounting().getPaidByWallet()==0) {
                tvCompleteCard.setText(garbegeEventPojo.get(0).getPaymentMethod());
            }else {
                tvCompleteCard.setText(garbegeEventPojo.get(0).getPaymentMethod() + " + wallet");
            }
        }else{
            // Non-cash payments show a logo chosen from the card brand and the generic card label,
            // with the same wallet suffix rule as cash.
            ivCompleteCardLogo.setImageBitmap(Utilities.setCreditCardLogo(garbegeEventPojo.get(0).getAccounting().getBrand(), this));
            String cardEnd = garbegeEventPojo.get(0).getPaymentMethod()+" "+getString(R.string.endsWith)+" "+ garbegeEventPojo.get(0).getAccounting().getLast4();
            if(garbegeEventPojo.get(0).getAccounting().getPaidByWallet()==0) {
                tvCompleteCard.setText(getString(R.string.card));
            }else {
                tvCompleteCard.setText(getString(R.string.card) + " + wallet");
            }
        }
        // The customer-profile block is shown only for booking model 2 and hidden for every other
        // model.
        if (garbegeEventPojo.get(0).getBookingModel() == 2) {
            ll_cancel_profile.setVisibility(View.VISIBLE);
        } else {
            ll_cancel_profile.setVisibility(View.GONE);
        }
        // Shows the visit-fee row when the fee is positive. setPaymentBreakdown applies the same
        // check using the stored currency symbol.
        if (garbegeEventPojo.get(0).getAccounting().getVisitFee() > 0) {

            Utilities.setAmtOnRecept(garbegeEventPojo.get(0).getAccounting().getVisitFee(), tvVisitFeeAmt,garbegeEventPojo.get(0).getCurrencySymbol());
            rlconfm_visitfee.setVisibility(View.VISIBLE);
        }
        // Status 12 shows the cancellation-fee and billing-total rows. It replaces the fee text
        // that setPaymentBreakdown already wrote, using plain "symbol amount" concatenation
        // instead of the receipt formatter.
        if (status==12) {
            rlCancelFee.setVisibility(View.VISIBLE);
            rlBillingTotal.setVisibility(View.VISIBLE);
            String canceFeeAmount = currencySymbol + " " + garbegeEventPojo.get(0).getAccounting().getCancellationFee();
            tvCancelAmount.setText(canceFeeAmount);
            Utilities.setAmtOnRecept(garbegeEventPojo.get(0).getAccounting().getTotal(), tvCancelTotalAmt1,garbegeEventPojo.get(0).getCurrencySymbol());
            // For status 12 the total-amount view gets the cart total. setPaymentBreakdown fills
            // this view with the accounting total only when the booking's own status is not 12.
            Utilities.setAmtOnRecept(garbegeEventPojo.get(0).getCart().getTotalAmount(), tvTotalAmt,garbegeEventPojo.get(0).getCurrencySymbol());
            Utilities.setAmtOnRecept(garbegeEventPojo.get(0).getAccounting().getTotal(), tvBillingTotalAmt,garbegeEventPojo.get(0).getCurrencySymbol());


        } else {
            // Any other status shows the accounting amount, not the total, in the summary total
            // view.
            Utilities.setAmtOnRecept(garbegeEventPojo.get(0).getAccounting().getAmount(), tvCancelTotalAmt1,garbegeEventPojo.get(0).getCurrencySymbol());
        }
        if (status==5 || status==4) {
            rlCancelLayout.setVisibility(View.GONE);
            llDistancelayout.setVisibility(View.GONE);
        }
        // The status message and the cancellation reason are always written; a status with no
        // reason simply shows whatever text the booking carries.
        tvCancelReasons.setText(garbegeEventPojo.get(0).getStatusMsg());  //booking status
        tvCancellationReason.setText(garbegeEventPojo.get(0).getCancellationReason());

        // The last-dues row appears only for a positive balance; zero or negative dues leave it as
        // the layout defines it.
        if (garbegeEventPojo.get(0).getAccounting().getLastDues() > 0) {
            rlLastdues.setVisibility(View.VISIBLE);
            Utilities.setAmtOnRecept(garbegeEventPojo.get(0).getAccounting().getLastDues(), tvLastDuesAmt ,currencySymbol);
        }
    }


    /**
     * For business type 2 the first address line becomes the pickup and the second becomes the
     * drop. The single location, category row and job-location divider are hidden; other types
     * keep the default layout.
     */
    private void updateIfRidesFlow() { // rides flow shows pickup and drop addresses instead of the event location
        if (garbegeEventPojo.get(0).getBusinessType() == 2) {

            tvCancelEventLocation.setVisibility(View.GONE);
            tvCancelEventLoc.setVisibility(View.GONE);

            tv_pick_address.setText(garbegeEventPojo.get(0).getAddLine1());
            tv_drop_address.setText(garbegeEventPojo.get(0).getAddLine2());
            layout_pickup_drop.setVisibility(View.VISIBLE);
            rlSelectedCategory.setVisibility(View.GONE);
            v_btm_jobLocation.setVisibility(View.GONE);
        }
    }


    /**
     * Setting text status of job with spannable string
     *
     * @param tvStatus
     */
    private void spannableString(TextView tvStatus) {
        // The span starts at 15, the length of the "Event Status : " prefix (five letters, a
        // space, six letters, a space, a colon and a space). Only the status message is coloured.
        Spannable tvText = new SpannableString("Event Status : " + garbegeEventPojo.get(0).getStatusMsg());
        ForegroundColorSpan spanColor;
        // Status 4 and status 5 each clear the secondary reason label and use their own colour for
        // the span, the status background and the reason text.
        if (status==4) {   // Event Expired..
            tvCancellationReasons.setText("");
            spanColor = new ForegroundColorSpan(getResources().getColor(R.color.red_login));
            tvCancelReasons.setBackgroundColor(getResources().getColor(R.color.red_login));
            tvCancellationReason.setTextColor(getResources().getColor(R.color.red_login));
        } else if (status==5) { //Event Canceled..
            tvCancellationReasons.setText("");
            spanColor = new ForegroundColorSpan(getResources().getColor(R.color.safron));
            tvCancelReasons.setBackgroundColor(getResources().getColor(R.color.safron));
            tvCancellationReason.setTextColor(getResources().getColor(R.color.safron));
        } else if (status==11) { //Event Canceled by Customer..

            spanColor = new ForegroundColorSpan(getResources().getColor(R.color.livemblue3498));
            tvCancelReasons.setBackgroundColor(getResources().getColor(R.color.livemblue3498));
            tvCancellationReason.setTextColor(getResources().getColor(R.color.livemblue3498));
        } else {
            spanColor = new ForegroundColorSpan(getResources().getColor(R.color.livemblue3498));
            tvCancelReasons.setBackgroundColor(getResources().getColor(R.color.livemblue3498));
            tvCancellationReason.setTextColor(getResources().getColor(R.color.livemblue3498));
        }
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the message from taking
        // the colour.
        tvText.setSpan(spanColor, 15, tvText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvStatus.setText(tvText);
    }


    /**
     * Lets the framework handle back first, then swaps in the slide animation and finishes the
     * activity, so the toolbar icon and the system back button behave the same.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay_still, R.anim.side_slide_in);
        finish();
    }

    /**
     * Inflates one price line per fee into llLiveFee, then sets the total and cancellation-fee
     * amounts. Each row is inflated with attachToRoot false and then added by hand, so the row can
     * be configured after it is attached.
     */
    private void setPaymentBreakdown() {
        if (garbegeEventPojo.get(0).getAccounting().getVisitFee() > 0) {
            rlconfm_visitfee.setVisibility(View.VISIBLE);
            Utilities.setAmtOnRecept(garbegeEventPojo.get(0).getAccounting().getVisitFee(), tvVisitFeeAmt,currencySymbol);
        }

        // Business type 1 lists cart items. Every other type lists fare components, either the
        // minimum fee alone or the base, time and distance fees.
        if (garbegeEventPojo.get(0).getBusinessType() == 1) {
            CartData cartData = garbegeEventPojo.get(0).getCart();
            int totalItemSize = cartData.getCheckOutItem().size();
            for (int i = 0; i < totalItemSize; i++) {
                Item cartItem = cartData.getCheckOutItem().get(i);
                View view = LayoutInflater.from(this).inflate(R.layout.singleserviceprice_pending, llLiveFee, false);
                llLiveFee.addView(view);
                TextView tvServiceName = view.findViewById(R.id.tvServiceName);
                TextView tvServicePrice = view.findViewById(R.id.tvServicePrice);
                String serviceName;
                // Service type 2 derives the label from actual job minutes. For example, 135
                // minutes gives 2 hours and 15 minutes, shown as "2 hr 15 min", while 120 minutes
                // gives "2 hr ". Every item then shows the same actual hourly fee.
                if (garbegeEventPojo.get(0).getAccounting().getServiceType() == 2) {
                    int hour = (int) (garbegeEventPojo.get(0).getAccounting().getTotalActualJobTimeMinutes()/60);
                    int min = (int) (garbegeEventPojo.get(0).getAccounting().getTotalActualJobTimeMinutes()%60);
                    String hr="";
                    if(min>0){
                         hr = hour+" hr "+min+" min";
                    }
                    else {
                        hr = hour+" hr ";
                    }
                    serviceName = cartItem.getServiceName() + " (x" + hr + ")";

                    // The cart's own currency symbol is used here, not the stored one.
                    Utilities.setAmtOnRecept(garbegeEventPojo.get(0).getAccounting().getTotalActualHourFee(), tvServicePrice,cartData.getCurrencySymbol());
                } else {
                    // A blank item name, including one of only spaces, falls back to the hourly
                    // label. Either way the quantity is appended, as in "(x3)".
                    if (cartItem.getServiceName().trim().isEmpty()) {
                        serviceName = getString(R.string.hourly) + " (x" + cartItem.getQuntity() + ")";

                    } else {
                        serviceName = cartItem.getServiceName() + " (x" + cartItem.getQuntity() + ")";

                    }

                    Utilities.setAmtOnRecept(cartItem.getAmount(), tvServicePrice,cartData.getCurrencySymbol());
                }
                tvServiceName.setText(serviceName);
                tvServiceName.setTypeface(AppTypeface.getInstance(this).getHind_regular());
                tvServicePrice.setTypeface(AppTypeface.getInstance(this).getHind_regular());
            }
        } else {
            // When the minimum fee applies, it replaces the base, time and distance rows with a
            // single line. Otherwise each of those three appears only if it is above zero.
            if (!garbegeEventPojo.get(0).getAccounting().isMinimumFeeApplied()) {     // check minimumFee is applied or not

                if (garbegeEventPojo.get(0).getAccounting().getBaseFare() > 0.0) {
                    View view = LayoutInflater.from(this).inflate(R.layout.singleserviceprice_pending, llLiveFee, false);
                    llLiveFee.addView(view);
                    TextView tvServiceName = view.findViewById(R.id.tvServiceName);
                    TextView tvServicePrice = view.findViewById(R.id.tvServicePrice);
                    tvServiceName.setText(getString(R.string.fixed_fee));
                    Utilities.setAmtOnRecept(garbegeEventPojo.get(0).getAccounting().getBaseFare(), tvServicePrice,garbegeEventPojo.get(0).getCurrencySymbol());
                    tvServiceName.setTypeface(AppTypeface.getInstance(this).getHind_regular());
                    tvServicePrice.setTypeface(AppTypeface.getInstance(this).getHind_regular());
                }

                if (garbegeEventPojo.get(0).getAccounting().getTimeFee() > 0.0) {
                    View view = LayoutInflater.from(this).inflate(R.layout.singleserviceprice_pending, llLiveFee, false);
                    llLiveFee.addView(view);
                    TextView tvServiceName = view.findViewById(R.id.tvServiceName);
                    TextView tvServicePrice = view.findViewById(R.id.tvServicePrice);
                    tvServiceName.setText(getString(R.string.time_fee));
                    Utilities.setAmtOnRecept(garbegeEventPojo.get(0).getAccounting().getTimeFee(), tvServicePrice,garbegeEventPojo.get(0).getCurrencySymbol());
                    tvServiceName.setTypeface(AppTypeface.getInstance(this).getHind_regular());
                    tvServicePrice.setTypeface(AppTypeface.getInstance(this).getHind_regular());
                }
                if (garbegeEventPojo.get(0).getAccounting().getDistanceFee() > 0.0) {
                    View view = LayoutInflater.from(this).inflate(R.layout.singleserviceprice_pending, llLiveFee, false);
                    llLiveFee.addView(view);
                    TextView tvServiceName = view.findViewById(R.id.tvServiceName);
                    TextView tvServicePrice = view.findViewById(R.id.tvServicePrice);
                    tvServiceName.setText(getString(R.string.distanceFee));
                    Utilities.setAmtOnRecept(garbegeEventPojo.get(0).getAccounting().getDistanceFee(), tvServicePrice,garbegeEventPojo.get(0).getCurrencySymbol());
                    tvServiceName.setTypeface(AppTypeface.getInstance(this).getHind_regular());
                    tvServicePrice.setTypeface(AppTypeface.getInstance(this).getHind_regular());
                }
            } else {
                // A minimum fee of zero or less adds no line, even though the minimum fee is
                // flagged as applied.
                if (garbegeEventPojo.get(0).getAccounting().getMinFee() > 0.0) {
                    View view = LayoutInflater.from(this).inflate(R.layout.singleserviceprice_pending, llLiveFee, false);
                    llLiveFee.addView(view);
                    TextView tvServiceName = view.findViewById(R.id.tvServiceName);
                    TextView tvServicePrice = view.findViewById(R.id.tvServicePrice);
                    tvServiceName.setText(R.string.minimum_fee);
                    Utilities.setAmtOnRecept(garbegeEventPojo.get(0).getAccounting().getMinFee(), tvServicePrice,garbegeEventPojo.get(0).getCurrencySymbol());
                    tvServiceName.setTypeface(AppTypeface.getInstance(this).getHind_regular());
                    tvServicePrice.setTypeface(AppTypeface.getInstance(this).getHind_regular());
                }
            }

            // The discount line is added only in the fare-component branch, so business type 1
            // bookings never show a promo row here.
            if (garbegeEventPojo.get(0).getAccounting().isPromoCodeApplied()) {
                View view = LayoutInflater.from(this).inflate(R.layout.singleserviceprice_pending, llLiveFee, false);
                llLiveFee.addView(view);
                TextView tvServiceName = view.findViewById(R.id.tvServiceName);
                TextView tvServicePrice = view.findViewById(R.id.tvServicePrice);
                tvServiceName.setText(R.string.discountFee);
                Utilities.setAmtOnRecept(garbegeEventPojo.get(0).getAccounting().getDiscount(), tvServicePrice,garbegeEventPojo.get(0).getCurrencySymbol());


                tvServiceName.setTypeface(AppTypeface.getInstance(this).getHind_regular());
                tvServicePrice.setTypeface(AppTypeface.getInstance(this).getHind_regular());
            }
        }
        // This checks the booking's own status, not the STATUS extra, so the two can select
        // different total logic.
        if (garbegeEventPojo.get(0).getStatus()!=12) {  // if it is not cancelled...
            Utilities.setAmtOnRecept(garbegeEventPojo.get(0).getAccounting().getTotal(), tvTotalAmt, garbegeEventPojo.get(0).getCurrencySymbol());
        }
         // Always written here; for status 12, initialize later replaces this text with its
         // plain-formatted cancellation fee.
         Utilities.setAmtOnRecept(garbegeEventPojo.get(0).getAccounting().getCancellationFee(), tvCancelAmount, garbegeEventPojo.get(0).getCurrencySymbol());
    }
}
