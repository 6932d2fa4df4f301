/*
 * Shows the read-only receipt for one finished booking, built entirely from the first element of a
 * serialized list passed in the launching intent. onCreate reads the extras first, then fills the
 * toolbar, then the body views, because both later steps read the booking id, the list and the
 * currency symbol stored by that first step. The body step sets the header, payment method, wallet
 * split and rating, then builds the fee rows through setPaymentBreakDown. After that,
 * updateIfRidesFlow swaps the job location block for pickup and drop addresses when the business
 * type calls for it. Fee rows are inflated into one container, so their order on screen follows
 * the order of the checks that add them.
 */
package com.ralritix.main;

import android.content.Intent;
import android.os.Bundle;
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
import com.ralritix.pojoResponce.AdditionalService;
import com.ralritix.pojoResponce.AllEventsDataPojo;
import com.ralritix.pojoResponce.Item;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.Scaler;
import com.ralritix.utilities.Utilities;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

/**
 * Every booking value shown here is read from pendingEventPojo.get(0); the other elements of the
 * list are never read.
 */
public class CompletedInvoiceInfo extends AppCompatActivity {
    /**
     * Booking id from the "BID" extra; it is 0 when the extra is absent. It is shown in the
     * toolbar and passed on to the courier details screen.
     */
    private long bid;
    private String imageurl;
    private RelativeLayout rldiscount,rlTotalTax,rlTotalTaxService;
    private CardView layout_pickup_drop;
    private LinearLayout llLiveFee;
    private RelativeLayout rltravel_fee,rlconfm_visitfee,rlSelectedCategory,rlLastdues;
    private RelativeLayout rlWalletLayout;
    private AppTypeface appTypeface;
    /**
     * Deserialized from the "ALLPOJO" extra. It must hold at least one element, since every screen
     * section indexes element 0 without a size check.
     */
    private ArrayList<AllEventsDataPojo> pendingEventPojo;
    private TextView tvCompleteEventLoc,tv_travelFeeAmt,tvCompleteEventLocInfo,
            tvDiscountAmount,tvYourNotary,tvWallet,tvRemainingAmt,tvWalletAmt;
    private TextView tvTotalTaxAmt,tvTotalTaxAmtService,tv_pick_address,tv_pickup_address_change;
    private View v_btm_jobLocation;
    private TextView tv_drop_address_change,
            tv_pick_up,tvCategoryName,tv_drop,tv_drop_address,tvPackageDetails,tvCategory;
    /**
     * Reset to 0.0 by initializeView, then overwritten with the accounting discount once per
     * checkout item for business type 1.
     */
    private double discountFee;
    private TextView tvVisitFeeAmt,tvTotalAmt,tv_lastdues_Amt,tv_lastdues;
    private static final String TAG ="CompletedInvoiceInfo" ;
    /**
     * Copied from element 0 in getIntentValue, so it is only set when the intent had extras.
     */
    private String currencySymbol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_invoice_info);
        appTypeface= AppTypeface.getInstance(this);
        // Must run before the two calls below, because both read bid, pendingEventPojo and
        // currencySymbol, which this call fills.
        getIntentValue();
        initializeToolBar();
        initializeView();

    }
    /**
     * Fills bid, imageurl, pendingEventPojo and currencySymbol from the launching intent. If there
     * are no extras it leaves them all at their defaults.
     */
    private void getIntentValue() {
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            bid = bundle.getLong("BID", 0);
            imageurl = bundle.getString("ImageUrl");
            // Unchecked cast of the serialized extra. The logging on the next lines already calls
            // get(0), so an empty list fails here, before any view work.
            pendingEventPojo = (ArrayList<AllEventsDataPojo>) bundle.getSerializable("ALLPOJO");
            Log.d("TAG", "getIntentView: "+pendingEventPojo.get(0).getStatus()
                    +" BID "+bid+" BID1 "+pendingEventPojo.get(0).getBookingId());
            Log.d("TAG", "getIntentValue: "+pendingEventPojo.get(0).getCurrencySymbol());
            currencySymbol=pendingEventPojo.get(0).getCurrencySymbol();
        }
    }

    private void initializeView() {
        discountFee = 0.0;
        // The scaling factors size the circular profile image. For example, ratio {1.5, 2.0} gives
        // width 97.5 and height 130, which become 97 and 130 pixels after the int casts in the
        // Glide override.
        double[] ratio = Scaler.getScalingFactor(this);
        double hi = ratio[0];
        double wi = ratio[1];
        double width = hi * 65;
        double height = wi * 65;

        final TextView tvCompletePrice, tvTravelFee, tvCompletePricePaid, tvName, tvPaymentMethod,tvDistance;
        ImageView ivProfile, ivCardLogo;

        tvCompletePrice = (TextView) findViewById(R.id.tvCompletePrice);
        tvCompletePricePaid = (TextView) findViewById(R.id.tvCompletePricePaid);
        ivProfile = (ImageView) findViewById(R.id.ivCompltProProfile);
        ivCardLogo = (ImageView) findViewById(R.id.ivCompleteCardLogo);
         tvCategory=findViewById(R.id.tvCategory);
       tvCategoryName=findViewById(R.id.tvCategoryName);
        tvName = (TextView) findViewById(R.id.tvCompleteName);
        rlWalletLayout = (RelativeLayout) findViewById(R.id.rlWalletLayout);
        TextView tvYourRate= (TextView) findViewById(R.id.tvCompleteYourrate);
        TextView tvRate = findViewById(R.id.tvCompleterate);
        RatingBar ratingBar = findViewById(R.id.ratingCompleteStar);
        tv_travelFeeAmt = findViewById(R.id.tv_travelFeeAmt);
         tvTravelFee = findViewById(R.id.tv_travelFee);
        tvPaymentMethod = findViewById(R.id.tvPaymentMethod);
        tvDistance = findViewById(R.id.tvDistance);
        rltravel_fee = findViewById(R.id.rltravel_fee);
         tvYourNotary= findViewById(R.id.tvYourNotary);
        tvWallet = findViewById(R.id.tvWallet);
          tvRemainingAmt = findViewById(R.id.tvRemainingAmt);
          tvWalletAmt = findViewById(R.id.tvWalletAmt);
         tv_pick_up = findViewById(R.id.tv_pick_up);
        tvPackageDetails= findViewById(R.id.tvPackageDetails);
        tv_pick_address = findViewById(R.id.tv_pick_address);
        tv_pickup_address_change = findViewById(R.id.tv_pickup_address_change);
        // The pickup and drop "change" links are hidden because addresses cannot be edited on this
        // receipt.
        tv_pickup_address_change.setVisibility(View.GONE);
         tv_drop = findViewById(R.id.tv_drop);
        tv_drop_address = findViewById(R.id.tv_drop_address);
        tv_drop_address_change = findViewById(R.id.tv_drop_address_change);
        rlSelectedCategory = findViewById(R.id.rlSelectedCategory);
        tv_drop_address_change.setVisibility(View.GONE);
        layout_pickup_drop = findViewById(R.id.layout_pickup_drop);
        v_btm_jobLocation = findViewById(R.id.v_btm_jobLocation);
        rlTotalTax = findViewById(R.id.rlTotalTax);
        rlTotalTaxService = findViewById(R.id.rlTotalTaxService);
        tvTotalTaxAmt = findViewById(R.id.tvTotalTaxAmt);
        tvTotalTaxAmtService = findViewById(R.id.tvTotalTaxAmtService);
        tvYourNotary.setTypeface(appTypeface.getHind_semiBold());
        tvWalletAmt.setTypeface(appTypeface.getHind_regular());
        tvRemainingAmt.setTypeface(appTypeface.getHind_regular());
        tvDistance.setTypeface(appTypeface.getHind_regular());
        // The distance label is filled for every business type. It is hidden or shown only by the
        // layout that contains it.
        tvDistance.setText(pendingEventPojo.get(0).getAccounting().getTotalDistanceTravelText());
        tvCompleteEventLocInfo = (TextView) findViewById(R.id.tvCompleteEventLocInfo);
        tvCompleteEventLoc = (TextView) findViewById(R.id.tvCompleteEventLoc);
        TextView  tvCompleteCard = (TextView) findViewById(R.id.tvCompleteCard);
        rlLastdues = findViewById(R.id.rlLastdues);
        rldiscount = findViewById(R.id.rldiscount);
        tv_lastdues = findViewById(R.id.tv_lastdues);
        tv_lastdues_Amt = findViewById(R.id.tv_lastdues_Amt);
        tvCompletePrice.setTypeface(appTypeface.getHind_bold());
        // The big header amount is the booking's total amount, formatted with the shared currency
        // symbol.
        Utilities.setAmtOnRecept(pendingEventPojo.get(0).getTotalAmount(), tvCompletePrice,currencySymbol);
        tvCompletePricePaid.setTypeface(appTypeface.getHind_regular());
        tvTravelFee.setTypeface(appTypeface.getHind_regular());
        tvCategoryName.setTypeface(appTypeface.getHind_regular());
        tvCategory.setTypeface(appTypeface.getHind_regular());
        tv_travelFeeAmt.setTypeface(appTypeface.getHind_regular());
        tvName.setTypeface(appTypeface.getHind_semiBold());
        tv_pick_up.setTypeface(appTypeface.getHind_regular());
        tv_pick_address.setTypeface(appTypeface.getHind_regular());
        tv_drop.setTypeface(appTypeface.getHind_regular());
        tv_drop_address.setTypeface(appTypeface.getHind_regular());
        tvName.setText(pendingEventPojo.get(0).getFirstName() + " " +pendingEventPojo.get(0).getLastName());
        // Opens the courier details screen with the booking's stuff, receiver, images, notes and
        // job description. updateIfRidesFlow makes this link visible only for business type 3.
        tvPackageDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d(TAG, "onClick: pickup images: "+pendingEventPojo.get(0).getDropImages()+" DropImages "+pendingEventPojo.get(0).getPickupImages());
                Log.d(TAG, "onClick: pickup images: "+pendingEventPojo.get(0).getReceiverDetail()+" DropImages "+pendingEventPojo.get(0).getStuffDetail());
                Intent intent = new Intent(CompletedInvoiceInfo.this, CourierDetailsActivity.class);
                // Tells the opened screen it was started from a booking status screen, alongside
                // the booking id.
                intent.putExtra("BOOKINGSTATUSACTIVITY", true);
                intent.putExtra("BOOKINGID", bid);
                intent.putExtra("STUFFDETAILS", pendingEventPojo.get(0).getStuffDetail());
                intent.putExtra("RECEIVERDETAILS", pendingEventPojo.get(0).getReceiverDetail());
                intent.putExtra("DROPIMAGES", pendingEventPojo.get(0).getDropImages());
                intent.putExtra("PICKUPIMAGES", pendingEventPojo.get(0).getPickupImages());
                intent.putExtra("JobDescription", pendingEventPojo.get(0).getJobDescription());
                intent.putExtra("PICKUPNOTES", pendingEventPojo.get(0).getPickupNotes());
                intent.putExtra("DROPNOTES", pendingEventPojo.get(0).getDropNotes());
                intent.putStringArrayListExtra("JOBIMAGES", pendingEventPojo.get(0).getJobImages());
                startActivity(intent);
            }
        });
        tvCategoryName.setText(pendingEventPojo.get(0).getCart().getCategoryName());
        tvCompleteEventLoc.setText(pendingEventPojo.get(0).getAddLine1());
        // Payment method "cash" is matched case-insensitively and shows the notes icon. Any other
        // method shows the logo chosen from the card brand.
        if (pendingEventPojo.get(0).getPaymentMethod().equalsIgnoreCase("cash")) {
            ivCardLogo.setImageBitmap(Utilities.getBitmapFromVectorDrawable(this, R.drawable.ic_002_notes));
            // A paid-by-wallet value of 0 means no wallet share, so only the method name is shown.
            // Otherwise the wallet row appears, showing the captured amount as the wallet part and
            // the remaining amount beside it.
            if(pendingEventPojo.get(0).getAccounting().getPaidByWallet()==0){
                tvCompleteCard.setText(pendingEventPojo.get(0).getPaymentMethod());
            }else {
                rlWalletLayout.setVisibility(View.VISIBLE);
                tvRemainingAmt.setVisibility(View.VISIBLE);
                tvCompleteCard.setText(pendingEventPojo.get(0).getPaymentMethod());
                tvRemainingAmt.setText(Utilities.getAmtForRecept(pendingEventPojo.get(0).getAccounting().getRemainingAmount(),pendingEventPojo.get(0).getCurrencySymbol()));
                tvWalletAmt.setText(Utilities.getAmtForRecept(pendingEventPojo.get(0).getAccounting().getCaptureAmount(),pendingEventPojo.get(0).getCurrencySymbol()));
            }
        } else {
            ivCardLogo.setImageBitmap(Utilities.setCreditCardLogo(pendingEventPojo.get(0).getAccounting().getBrand(),
                    this));
            pendingEventPojo.get(0).getPaymentMethod();
            getString(R.string.endsWith);
            pendingEventPojo.get(0).getAccounting().getLast4();

            // In the card path without a wallet share, the label is the generic card string rather
            // than the raw payment method text.
            if(pendingEventPojo.get(0).getAccounting().getPaidByWallet()==0){
                tvCompleteCard.setText(getString(R.string.card));
            }else {
                rlWalletLayout.setVisibility(View.VISIBLE);
                tvRemainingAmt.setVisibility(View.VISIBLE);
                tvCompleteCard.setText(pendingEventPojo.get(0).getPaymentMethod());
                tvRemainingAmt.setText(Utilities.getAmtForRecept(pendingEventPojo.get(0).getAccounting().getRemainingAmount(),pendingEventPojo.get(0).getCurrencySymbol()));
                tvWalletAmt.setText(Utilities.getAmtForRecept(pendingEventPojo.get(0).getAccounting().getCaptureAmount(),pendingEventPojo.get(0).getCurrencySymbol()));
            }

        }

        tvYourRate.setTypeface(appTypeface.getHind_regular());
        ratingBar.setIsIndicator(true);
        tvRate.setTypeface(appTypeface.getHind_regular());
            // The rating stays 0 when the provider left no review. The text is formatted to two
            // decimals in the default locale, so a rating of 4 shows "4.00", or "4,00" in locales
            // that use a decimal comma.
            float rating=0;
            if(pendingEventPojo.get(0).getReviewByProvider()!=null){
                rating= (float) pendingEventPojo.get(0).getReviewByProvider().getRating();
            }
            ratingBar.setRating(rating);
            tvRate.setText(String.format("%.2f", rating));
        tvCompleteEventLocInfo.setTypeface(appTypeface.getHind_semiBold());
      tvCompleteEventLoc.setTypeface(appTypeface.getHind_regular());
        tvCompleteCard.setTypeface(appTypeface.getHind_semiBold());
        TextView tvPaymentBreak = (TextView) findViewById(R.id.tvPaymentBreak);
        TextView tvVisitFee = (TextView) findViewById(R.id.tvVisitFee);
        tvVisitFeeAmt = (TextView) findViewById(R.id.tvVisitFeeAmt);
        llLiveFee = findViewById(R.id.llLiveFee);
        TextView tvDiscount = (TextView) findViewById(R.id.tvDiscount);
         tvDiscountAmount= (TextView) findViewById(R.id.tvDiscountAmount);
        TextView tvTotal = (TextView) findViewById(R.id.tvTotal);
        tvTotalAmt= (TextView) findViewById(R.id.tvTotalAmt);
        rlconfm_visitfee= (RelativeLayout) findViewById(R.id.rlconfm_visitfee);
        tvPaymentBreak.setText(R.string.detailsCaps);
        tvPaymentMethod.setTypeface(appTypeface.getHind_semiBold());
        tvPaymentBreak.setTypeface(appTypeface.getHind_semiBold());
        tvVisitFee.setTypeface(appTypeface.getHind_regular());
        tvVisitFeeAmt.setTypeface(appTypeface.getHind_regular());
        tvDiscount.setTypeface(appTypeface.getHind_regular());
        tvDiscountAmount.setTypeface(appTypeface.getHind_regular());
        tvPackageDetails.setTypeface(appTypeface.getHind_regular());
        tvTotal.setTypeface(appTypeface.getHind_bold());
        tvTotalAmt.setTypeface(appTypeface.getHind_bold());

        // The profile image loads only for a non-null, non-empty URL. Otherwise the image view
        // keeps whatever the layout gives it.
        if(imageurl!=null&&!imageurl.equals("")){
            RequestOptions requestOptions = new RequestOptions();
                    requestOptions.override((int) width, (int) height).circleCrop();
            Glide.with(this).load(imageurl).apply(requestOptions).into(ivProfile);
        }
        // Fee rows are built before the business-type layout switch. Neither step depends on the
        // other's visibility changes.
        setPaymentBreakDown();
        updateIfRidesFlow();
    }

    // Business types 2 and 3 show pickup and drop addresses instead of the job location
    private void updateIfRidesFlow() {
        // Types 2 and 3 get identical treatment: a driver heading, the job location and category
        // rows hidden, and the pickup and drop card shown. Only type 3 also reveals the package
        // details link. Any other type leaves the layout as inflated.
        if (pendingEventPojo.get(0).getBusinessType()==2){
            tvYourNotary.setText(R.string.driver_details);
            tvCompleteEventLocInfo.setVisibility(View.GONE);
            tvCompleteEventLoc.setVisibility(View.GONE);
            tv_pick_address.setText(pendingEventPojo.get(0).getAddLine1());
            tv_drop_address.setText(pendingEventPojo.get(0).getDropAddress());
            layout_pickup_drop.setVisibility(View.VISIBLE);
            rlSelectedCategory.setVisibility(View.GONE);
            v_btm_jobLocation.setVisibility(View.GONE);
        }else if (pendingEventPojo.get(0).getBusinessType()==3){
            tvYourNotary.setText(R.string.driver_details);
            tvCompleteEventLocInfo.setVisibility(View.GONE);
            tvCompleteEventLoc.setVisibility(View.GONE);
            tv_pick_address.setText(pendingEventPojo.get(0).getAddLine1());
            tv_drop_address.setText(pendingEventPojo.get(0).getDropAddress());
            layout_pickup_drop.setVisibility(View.VISIBLE);
            rlSelectedCategory.setVisibility(View.GONE);
            v_btm_jobLocation.setVisibility(View.GONE);
            tvPackageDetails.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds one inflated row per fee to llLiveFee. Business type 1 lists the cart items and any
     * additional services, then calls setTotalAmount. Every other type lists the base, mileage and
     * time fees, or a single minimum fee, plus a promo discount row. The total is written last in
     * both cases.
     */
    private void setPaymentBreakDown() {
        int size = 0;
        // The visit fee row is only ever made visible here, never hidden. setTotalAmount repeats
        // the same check for type 1.
        if(pendingEventPojo.get(0).getAccounting().getVisitFee()>0){
            rlconfm_visitfee.setVisibility(View.VISIBLE);
            Utilities.setAmtOnRecept(pendingEventPojo.get(0).getAccounting().getVisitFee(),tvVisitFeeAmt,currencySymbol);
        }
        if (pendingEventPojo.get(0).getBusinessType()==1){
            // Each row is inflated with attachToRoot false and then added explicitly, so the row's
            // own layout params from the container are kept.
            size = pendingEventPojo.get(0).getCart().getCheckOutItem().size();
            for (int i = 0; i < size; i++) {
                Item service = pendingEventPojo.get(0).getCart().getCheckOutItem().get(i);
                View vi = LayoutInflater.from(this).inflate(R.layout.single_service_price, llLiveFee, false);
                llLiveFee.addView(vi);
                TextView tvServiceName = vi.findViewById(R.id.tvServiceName),
                        tvServicePrice = vi.findViewById(R.id.tvServicePrice);
                // For service type 2, the label uses the actual job time rather than the item
                // quantity, and the price is the total actual hour fee. Every item row in this
                // mode therefore shows the same duration and fee. For example, 135 minutes gives 2
                // hours and 15 minutes, so "2 hr 15 min"; 120 minutes gives "2 hr ".
                if (pendingEventPojo.get(0).getAccounting().getServiceType() == 2) {

                    int hours = (int) (pendingEventPojo.get(0).getAccounting().getTotalActualJobTimeMinutes() / 60);
                    int minutes = (int) (pendingEventPojo.get(0).getAccounting().getTotalActualJobTimeMinutes() % 60);

                    String finalServiceName;
                    if(minutes>0){
                        finalServiceName=hours + " hr " + minutes+" min";
                    }else {
                        finalServiceName=hours + " hr ";
                    }
                    tvServiceName.setText(service.getServiceName() + " (x"+finalServiceName+")");
                    Utilities.setAmtOnRecept(pendingEventPojo.get(0).getAccounting().getTotalActualHourFee(),tvServicePrice,pendingEventPojo.get(0).getCart().getCurrencySymbol());
                }else {
                    // A blank (whitespace-only) service name falls back to the "hourly" string,
                    // followed by the quantity.
                    if (service.getServiceName().trim().isEmpty()) {
                        tvServiceName.setText(getString(R.string.hourly) + " (x" + service.getQuntity() + ")");
                    } else {
                        tvServiceName.setText(service.getServiceName() + " (x" + service.getQuntity() + ")");
                    }
                    // Item rows use the cart's currency symbol, while the summary rows use the
                    // booking's symbol.
                    Utilities.setAmtOnRecept(service.getAmount(),tvServicePrice,pendingEventPojo.get(0).getCart().getCurrencySymbol());
                }
                discountFee = pendingEventPojo.get(0).getAccounting().getDiscount();
                tvServiceName.setTypeface(appTypeface.getHind_regular());
                tvServicePrice.setTypeface(appTypeface.getHind_regular());
            }

            int additionalServiceSize=0;
            // A null additional service list is treated as empty, so the loop below adds no rows.
            if(pendingEventPojo.get(0).getAdditionalService()!=null)
                additionalServiceSize=pendingEventPojo.get(0).getAdditionalService().size();
            for (int i = 0; i < additionalServiceSize; i++) {
                AdditionalService service = pendingEventPojo.get(0).getAdditionalService().get(i);

                View vi = LayoutInflater.from(this).inflate(R.layout.single_service_price, llLiveFee, false);
                llLiveFee.addView(vi);
                TextView tvServiceName = vi.findViewById(R.id.tvServiceName),
                        tvServicePrice = vi.findViewById(R.id.tvServicePrice);

                tvServiceName.setText(service.getServiceName());
                // The additional service price is shown as the currency symbol, a space and the
                // price's own string form. It does not go through setAmtOnRecept like the other
                // amounts.
                tvServicePrice.setText(pendingEventPojo.get(0).getCurrencySymbol() + " " + service.getPrice());

                tvServiceName.setTypeface(appTypeface.getHind_regular());
                tvServicePrice.setTypeface(appTypeface.getHind_regular());
            }
            setTotalAmount();


        }else {
            // When the minimum fee was not applied, the receipt itemizes base fare, mileage and
            // time. When it was applied, a single minimum fee row replaces all three.
            if (!pendingEventPojo.get(0).getAccounting().isMinimumFeeApplied()) {
                if (pendingEventPojo.get(0).getAccounting().getBaseFare() > 0) {
                    View vi = LayoutInflater.from(CompletedInvoiceInfo.this).inflate(R.layout.singleserviceprice_pending, llLiveFee, false);
                    llLiveFee.addView(vi);
                    TextView tvServiceName = vi.findViewById(R.id.tvServiceName),
                            tvServicePrice = vi.findViewById(R.id.tvServicePrice);
                    tvServiceName.setText(R.string.base_fee);

                    Utilities.setAmtOnRecept(pendingEventPojo.get(0).getAccounting().getBaseFare(),tvServicePrice,pendingEventPojo.get(0).getCurrencySymbol());

                    tvServiceName.setTypeface(AppTypeface.getInstance(CompletedInvoiceInfo.this).getHind_regular());
                    tvServicePrice.setTypeface(AppTypeface.getInstance(CompletedInvoiceInfo.this).getHind_regular());
                }
                // The mileage row depends on the distance text being non-empty, not on the fee, so
                // a zero distance fee still gets a row when the text is present.
                if (pendingEventPojo.get(0).getAccounting().getTotalDistanceTravelText() != null && !pendingEventPojo.get(0).getAccounting().getTotalDistanceTravelText().equals("")) {
                    View vi = LayoutInflater.from(CompletedInvoiceInfo.this).inflate(R.layout.singleserviceprice_pending, llLiveFee, false);
                    llLiveFee.addView(vi);
                    TextView tvServiceName = vi.findViewById(R.id.tvServiceName),
                            tvServicePrice = vi.findViewById(R.id.tvServicePrice);
                    tvServiceName.setText(getString(R.string.mileage_fee) + "(" + pendingEventPojo.get(0).getAccounting().getTotalDistanceTravelText() + ")");

                    Utilities.setAmtOnRecept(pendingEventPojo.get(0).getAccounting().getDistanceFee(),tvServicePrice,pendingEventPojo.get(0).getCurrencySymbol());

                    tvServiceName.setTypeface(AppTypeface.getInstance(CompletedInvoiceInfo.this).getHind_regular());
                    tvServicePrice.setTypeface(AppTypeface.getInstance(CompletedInvoiceInfo.this).getHind_regular());
                }
                if (pendingEventPojo.get(0).getAccounting().getTimeFee() > 0) {
                    View vi = LayoutInflater.from(CompletedInvoiceInfo.this).inflate(R.layout.singleserviceprice_pending, llLiveFee, false);
                    llLiveFee.addView(vi);
                    TextView tvServiceName = vi.findViewById(R.id.tvServiceName),
                            tvServicePrice = vi.findViewById(R.id.tvServicePrice);
                    // Job times below 60 are labelled in seconds as they are. Larger values are
                    // split by Utilities.splitToComponentTimes, whose first two components are
                    // shown as minutes and seconds.
                    if (pendingEventPojo.get(0).getAccounting().getTotalJobTime() < 60.00)
                        tvServiceName.setText(getString(R.string.time_fee) + " (" + pendingEventPojo.get(0).getAccounting().getTotalJobTime() + " secs)");
                    else {
                        int minute[] = Utilities.splitToComponentTimes(BigDecimal.valueOf(pendingEventPojo.get(0).getAccounting().getTotalJobTime()));
                        tvServiceName.setText(getString(R.string.time_fee) + " (" + minute[0] + " min " + minute[1] + " secs)");
                    }
                    Utilities.setAmtOnRecept(pendingEventPojo.get(0).getAccounting().getTimeFee(),tvServicePrice,pendingEventPojo.get(0).getCurrencySymbol());

                    tvServiceName.setTypeface(AppTypeface.getInstance(CompletedInvoiceInfo.this).getHind_regular());
                    tvServicePrice.setTypeface(AppTypeface.getInstance(CompletedInvoiceInfo.this).getHind_regular());

                }
            } else {
                if (pendingEventPojo.get(0).getAccounting().getMinFee() > 0) {
                    View vi = LayoutInflater.from(CompletedInvoiceInfo.this).inflate(R.layout.singleserviceprice_pending, llLiveFee, false);
                    llLiveFee.addView(vi);
                    TextView tvServiceName = vi.findViewById(R.id.tvServiceName),
                            tvServicePrice = vi.findViewById(R.id.tvServicePrice);
                    tvServiceName.setText(R.string.minimum_fee);

                    Utilities.setAmtOnRecept(pendingEventPojo.get(0).getAccounting().getMinFee(),tvServicePrice,pendingEventPojo.get(0).getCurrencySymbol());

                    tvServiceName.setTypeface(AppTypeface.getInstance(CompletedInvoiceInfo.this).getHind_regular());
                    tvServicePrice.setTypeface(AppTypeface.getInstance(CompletedInvoiceInfo.this).getHind_regular());
                }
            }
            // The promo discount row is added after all fee rows, so it appears last in the list.
            if (pendingEventPojo.get(0).getAccounting().isPromoCodeApplied()) {
                View vi = LayoutInflater.from(CompletedInvoiceInfo.this).inflate(R.layout.singleserviceprice_pending, llLiveFee, false);
                llLiveFee.addView(vi);
                TextView tvServiceName = vi.findViewById(R.id.tvServiceName),
                        tvServicePrice = vi.findViewById(R.id.tvServicePrice);
                tvServiceName.setText(R.string.discountFee);

                Utilities.setAmtOnRecept(pendingEventPojo.get(0).getAccounting().getDiscount(),tvServicePrice,pendingEventPojo.get(0).getCurrencySymbol());

                tvServiceName.setTypeface(AppTypeface.getInstance(CompletedInvoiceInfo.this).getHind_regular());
                tvServicePrice.setTypeface(AppTypeface.getInstance(CompletedInvoiceInfo.this).getHind_regular());
            }
        }
        // For business type 1, this overwrites the total that setTotalAmount already wrote, using
        // the same value and the same currency symbol source.
        Utilities.setAmtOnRecept(pendingEventPojo.get(0).getAccounting().getTotal(),tvTotalAmt,pendingEventPojo.get(0).getCurrencySymbol());

    }

    /**
     * Discount and travel fee rows are switched explicitly to VISIBLE or GONE. The visit fee and
     * last dues rows are only ever switched on, so they otherwise keep their layout visibility.
     */
    private void setTotalAmount() {
        if(pendingEventPojo.get(0).getAccounting().getVisitFee()>0){
            rlconfm_visitfee.setVisibility(View.VISIBLE);
            Utilities.setAmtOnRecept(pendingEventPojo.get(0).getAccounting().getVisitFee(),tvVisitFeeAmt,currencySymbol);
        }
        if(pendingEventPojo.get(0).getAccounting().getDiscount()>0){
            rldiscount.setVisibility(View.VISIBLE);
           Utilities.setAmtOnRecept(pendingEventPojo.get(0).getAccounting().getDiscount(),tvDiscountAmount,currencySymbol);
        }else {
            rldiscount.setVisibility(View.GONE);
        }
        if (pendingEventPojo.get(0).getAccounting().getTravelFee() > 0) {
            rltravel_fee.setVisibility(View.VISIBLE);
            Utilities.setAmtOnRecept(pendingEventPojo.get(0).getAccounting().getTravelFee(),tv_travelFeeAmt,currencySymbol);
        } else {
            rltravel_fee.setVisibility(View.GONE);
        }
        Utilities.setAmtOnRecept(pendingEventPojo.get(0).getAccounting().getTotal(),tvTotalAmt,currencySymbol);
        if (pendingEventPojo.get(0).getAccounting().getLastDues() > 0) {
            rlLastdues.setVisibility(View.VISIBLE);
            Utilities.setAmtOnRecept(pendingEventPojo.get(0).getAccounting().getLastDues(),tv_lastdues_Amt,currencySymbol);
        }
    }
    /**
     * The action bar title is set to an empty string so that only the booking id and date text
     * views identify the screen.
     */
    private void initializeToolBar() {
        TextView tvEventId, tvDate;
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolBarComplete);
        setSupportActionBar(toolbar);
        tvEventId = (TextView) findViewById(R.id.tvEventCompleteId);
        tvDate = (TextView) findViewById(R.id.tvCompleteDate);
        getSupportActionBar().setTitle("");
        tvEventId.setTypeface(appTypeface.getHind_regular());
        tvDate.setTypeface(appTypeface.getHind_medium());

        // Shows the booking id read in getIntentValue, which is why the extras must be read first.
        tvEventId.setText(getString(R.string.bookingID) + " " + bid);
        timeMethod(tvDate);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_login_back_icon_off);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Shows the part of the formatted booking date before its first comma. Any exception,
     * including a missing list, is logged and leaves the date text unset.
     */
    private void timeMethod(TextView tvDate) {

        try {
            String[] valTime;
            Log.d("TAGTIME", " expireTime " + pendingEventPojo.get(0).getBookingRequestedFor());
            // bookingRequestedFor is taken as seconds and multiplied by 1000L, in long arithmetic,
            // for the millisecond Date constructor. For example, 90 seconds becomes 90000 ms.
            Date date = new Date(pendingEventPojo.get(0).getBookingRequestedFor() * 1000L);
            String finalDate1 = Utilities.getFormattedDate(date);
             valTime = finalDate1.split(",");
            // split(",") with no comma returns the whole string, so valTime[0] always exists.
            tvDate.setText(valTime[0]);
        } catch (Exception e) {
            Log.d("TAG", "timeMethodException: "+e.toString());
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.side_slide_in);
    }
}
