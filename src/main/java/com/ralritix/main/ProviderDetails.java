/*
 * Shows one provider's profile (name, rating, reviews, job count, distance, provider-defined extra
 * fields and, for some business types, vehicle details) and offers a button that starts a booking.
 * onCreate reads the provider id and flags from the launching intent, binds views and at once asks
 * ProviderDetailsControl for the details. It sends the booking location, or the splash location
 * when that is unset. The window ignores touches until onProSuccessDtls or onError answers. More
 * review pages are fetched when the scroll view reaches its bottom; they are guarded by the
 * loading flag and appended to the list the review adapter shows. Several choices here read and
 * write static fields of VariableConstant.
 */
package com.ralritix.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ralritix.R;
import com.ralritix.adapter.LangExpertiseAdapter;
import com.ralritix.adapter.RatinReviewAdaptr;
import com.ralritix.adapter.SpecialRequirementChipsAdapter;
import com.ralritix.controllers.ProviderDetailsControl;
import com.ralritix.interfaceMgr.ProfileDataResponce;
import com.ralritix.interfaceMgr.UtilInterFace;
import com.ralritix.pojoResponce.AddressPojo;
import com.ralritix.pojoResponce.GeneralProviderData;
import com.ralritix.pojoResponce.ProMetaData;
import com.ralritix.pojoResponce.ProviderEvents;
import com.ralritix.pojoResponce.ProviderServiceDtls;
import com.ralritix.pojoResponce.RateReviews;
import com.ralritix.pojoResponce.ValidatorPojo;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.CircleTransform;
import com.ralritix.utilities.DialogInterfaceListner;
import com.ralritix.utilities.Scaler;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Callback target for ProviderDetailsControl: provider details, review pages, service lookups,
 * errors and session expiry all arrive through the overridden methods below.
 */
public class ProviderDetails extends AppCompatActivity implements ProfileDataResponce.ProProfileDataResponce, UtilInterFace {
    private static final String TAG = "PROVIDERDETAILS";

    private ImageView ivProDtlsPic, img_calender;
    private RatingBar rtProvidrDtls;
    private TextView tvProDtlsName, tvProDistance, tvProviderDistance, tvProNumrOfRevw,
            tvNumberOfReview, tvRating, tvNoOfJobs, plate_no, tvCarPlateNo, seats,
            tvCarSeats, tvCarDetails, tvSpecialFeatures, tvProReviews, toolBarTitle;
    private TextView tvProBook;
    private RelativeLayout rlCarDetails, rlSpecialFeatures, rlProRateReview;
    private AppTypeface apptypeFace;
    private SharedPrefs prefs;
    private ImageView ivCarImage;
    private ProgressBar progressBarPro, providerProgress;
    private Toolbar toolProvider;
    private AlertProgress aProgress;
    private RatinReviewAdaptr ratinReviewAdaptr;
    private ProviderDetailsControl providerDetailscontrol;
    private String proId;
    private boolean isLiveStatus;
    private String url;
    private LinearLayout metaDataContainer;

    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private ArrayList<ProviderServiceDtls> proServiceList = new ArrayList<>();
    private ArrayList<ProviderEvents> eventses = new ArrayList<>();
    /**
     * Lists filled by onProSuccessDtls and by review pages. rateReview is the list given to the
     * review adapter, so each append followed by notifyDataSetChanged shows up in the review list.
     */
    private ArrayList<RateReviews> rateReview = new ArrayList<>();
    /**
     * Scratch values for the pagination check, refreshed on each qualifying scroll. pageCount is
     * the last review page requested; it starts at 0, so the first scroll fetch asks for page 1.
     */
    private int visibleItemCount, totalItemCount, pastVisiblesItems, pageCount;
    /**
     * Pagination gate: true lets the next bottom-of-scroll event request a page. It is set false
     * when a request is sent and back to true only by onSuccessReview when the page held reviews,
     * so an empty page stops further requests.
     */
    private boolean loading;
    private RecyclerView rv_SpecialFeatures;
    /**
     * Filled in onProSuccessDtls with the provider's image URL, name, id, rating, review text,
     * services, events and distance.
     */
    private Bundle intentBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider_details2);
        apptypeFace = AppTypeface.getInstance(this);
        intentBundle = new Bundle();
        pageCount = 0;
        loading = true;
        // Extras are read before InitializeView, because getProviderDetails, called from there,
        // needs proId, and typeFace later needs isLiveStatus.
        isLiveStatus = getIntent().getBooleanExtra("ISLIVESTATUS", false);
        url = getIntent().getStringExtra("IMAGEURL");
        proId = getIntent().getStringExtra("PROVIDERID");
        // Order matters. InitializeView sets prefs and the progress bar that getProviderDetails
        // uses and binds the text views typeFace styles. initializeToolBar creates aProgress and
        // toolBarTitle, which onError and the app bar listener use. getIntentResource binds the
        // profile image and blocks touches.
        InitializeView();
        typeFace();
        initializeToolBar();
        getIntentResource();
        VariableConstant.isMarketPlace = true;
    }

    private void getIntentResource() {
        ivProDtlsPic = findViewById(R.id.ivProDtlsPic);
        ivProDtlsPic.setVisibility(View.VISIBLE);
        double[] inchS = Scaler.getScalingFactor(ProviderDetails.this);
        // Block touches until the provider details have been loaded
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * This Method is used to call the api for Getting the ProviderDetails
     */
    public void getProviderDetails() {
        // Both preference values must parse as numbers, since Double.parseDouble throws on null or
        // non-numeric text. A booking point of exactly (0, 0) counts as unset: with book 0/0 and
        // splash 12.9/77.6 the request is sent for (12.9, 77.6).
        double lat = Double.parseDouble(prefs.getBookLatitude());
        double lng = Double.parseDouble(prefs.getBookLongitude());
        if (lat == 0 && lng == 0) {
            lat = Double.parseDouble(prefs.getSplashLatitude());
            lng = Double.parseDouble(prefs.getSplashLongitude());
        }
        LatLng latLng = new LatLng(lat, lng);
        progressBarPro.setVisibility(View.VISIBLE);
        // The controller is created here, so the book button and the scroll pager, which both call
        // it, depend on this method having run first; each call replaces the earlier controller.
        providerDetailscontrol = new ProviderDetailsControl(this, prefs);
        providerDetailscontrol.ProDetailsService(this, latLng, proId);
    }

    /**
     * This Method initialised the toolbar
     */
    private void initializeToolBar() {
        aProgress = AlertProgress.getInstance(this);
        toolProvider = findViewById(R.id.toolProvider);
        toolBarTitle = findViewById(R.id.toolBarTitle);
        setSupportActionBar(toolProvider);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolProvider.setNavigationIcon(R.drawable.ic_login_back_icon_off);
        // Back navigation goes through onBackPressed so the slide-down exit animation is applied
        // here too.
        toolProvider.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolBarTitle.setTypeface(apptypeFace.getHind_semiBold());
    }

    private void InitializeView() {
        prefs = SharedPrefs.getInstance(this);
        progressBarPro = findViewById(R.id.progressBarPro);
        // Captured by the scroll listener so the review page request can pass this activity as its
        // callback.
        ProviderDetails utilInterFace = this;

        // The detail request starts before the remaining views are bound; it needs only prefs and
        // progressBarPro, set just above.
        getProviderDetails();
        providerProgress = findViewById(R.id.providerProgress);
        rlProRateReview = findViewById(R.id.rlProRateReview);
        tvProDtlsName = findViewById(R.id.tvProDtlsName);
        tvProviderDistance = findViewById(R.id.tvProviderDistance);
        tvProNumrOfRevw = findViewById(R.id.tvProNumrOfRevw);
        tvProDistance = findViewById(R.id.tvProDistance);
        tvNumberOfReview = findViewById(R.id.tvNumberOfReview);
        rlCarDetails = findViewById(R.id.rlCarDetails);
        tvRating = findViewById(R.id.tvRating);
        tvNoOfJobs = findViewById(R.id.tvNoOfJobs);
        ivCarImage = findViewById(R.id.ivCarImage);
        img_calender = findViewById(R.id.img_calender);
        plate_no = findViewById(R.id.plate_no);
        tvCarPlateNo = findViewById(R.id.tvCarPlateNo);
        seats = findViewById(R.id.seats);
        tvCarSeats = findViewById(R.id.tvCarSeats);
        tvCarDetails = findViewById(R.id.tvCarDetails);
        rlSpecialFeatures = findViewById(R.id.rlSpecialFeatures);
        tvSpecialFeatures = findViewById(R.id.tvSpecialFeatures);
        metaDataContainer = findViewById(R.id.metaDataContainer);
        rtProvidrDtls = findViewById(R.id.rtProvidrDtls);
        collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        appBarLayout = findViewById(R.id.app_bar);
        // The rating bar only displays the provider's rating and cannot be changed by touch.
        rtProvidrDtls.setIsIndicator(true);
        RecyclerView recyclerViewReview = findViewById(R.id.recyclerViewReview);
        rv_SpecialFeatures = findViewById(R.id.rv_SpecialFeatures);

        final LinearLayoutManager llManageReview = new LinearLayoutManager(ProviderDetails.this, LinearLayoutManager.VERTICAL, false);
        recyclerViewReview.setLayoutManager(llManageReview);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(ProviderDetails.this, R.anim.layoutanimation_from_bottom);
        recyclerViewReview.setLayoutAnimation(controller);
        ratinReviewAdaptr = new RatinReviewAdaptr(ProviderDetails.this, rateReview, true);
        recyclerViewReview.setAdapter(ratinReviewAdaptr);

        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        collapsingToolbarLayout.setCollapsedTitleTypeface(apptypeFace.getHind_semiBold());
        final NestedScrollView nestedScrollView = findViewById(R.id.nestedScrollView);
        // With nested scrolling off, the outer NestedScrollView does the scrolling, so paging is
        // detected from its scroll position instead of from the RecyclerView.
        recyclerViewReview.setNestedScrollingEnabled(false);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int olscrollX, int oldscrollY) {
                // The last child is the scroll content, and diff is how far it can scroll. Content
                // 2400 px tall in an 1800 px view gives 600, so the bottom check passes once
                // scrollY reaches 600.
                View view = (View) v.getChildAt(v.getChildCount() - 1);
                if (view != null) {
                    int diff = (view.getMeasuredHeight() - v.getMeasuredHeight());
                    if (scrollY >= diff) {
                        // Only downward movement counts, so scrolling up at the bottom never sends
                        // a request.
                        if (scrollY > oldscrollY) {
                            Log.i("TAG", "onScrolledN: ");
                            visibleItemCount = llManageReview.getChildCount();
                            totalItemCount = llManageReview.getItemCount();
                            pastVisiblesItems = llManageReview.findFirstVisibleItemPosition();
                            Log.i("TAG", "onScrolledN: " + visibleItemCount + " to " + totalItemCount + "  pa " + pastVisiblesItems);
                            if (loading) {
                                // Fires when the first visible position plus the visible count
                                // reaches the item total; with first 5, 5 visible and 10 items, 10
                                // >= 10 requests the next page.
                                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                    // Cleared before the request so further scroll events cannot
                                    // ask again while this page is pending; onSuccessReview sets
                                    // it back.
                                    loading = false;
                                    Log.v("...", "Last Item Wow !");
                                    providerProgress.setVisibility(View.VISIBLE);
                                    pageCount++;
                                    // Do pagination.. i.e. fetch new data
                                    providerDetailscontrol.callReviewApi(pageCount, proId, utilInterFace);
                                }
                            }
                        }
                    }
                }
            }
        });

        // Business types 2 and 3 show the vehicle and special feature sections; setUpforRidesFlow
        // may hide the feature section again when the vehicle lists none.
        if (VariableConstant.BUSINESSTYPE == 2 || VariableConstant.BUSINESSTYPE == 3) {
            rlCarDetails.setVisibility(View.VISIBLE);
            rlSpecialFeatures.setVisibility(View.VISIBLE);
        }

        // Opens the schedule screen without extras.
        img_calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent scheduleInTent = new Intent(ProviderDetails.this, ScheduleActivity.class);
                startActivity(scheduleInTent);
            }
        });
    }

    /*
     * To set all view in the Ride Flow
     * */
    private void setUpforRidesFlow(GeneralProviderData result) {

        // Any exception while reading the vehicle data is printed and the remaining vehicle steps
        // are skipped, leaving the rest of the screen as already set.
        try {

            // An empty image URL skips the load, and the car image keeps its layout default.
            if (!result.getVehicle().getImage().isEmpty()) {
                Picasso.get().load(result.getVehicle().getImage())
                        .transform(new CircleTransform())
                        .into(ivCarImage);
            }

            // A non-empty requirement list is shown as chips in a one-column grid; an empty one
            // hides the whole feature section.
            if (result.getVehicle().getSpecialRequirement().size() > 0) {
                GridLayoutManager manager = new GridLayoutManager(ProviderDetails.this, 1);
                rv_SpecialFeatures.setLayoutManager(manager);
                SpecialRequirementChipsAdapter adapter = new SpecialRequirementChipsAdapter(ProviderDetails.this, null, result.getVehicle().getSpecialRequirement(), false);
                rv_SpecialFeatures.setAdapter(adapter);
            } else {
                rlSpecialFeatures.setVisibility(View.GONE);
            }

            tvCarPlateNo.setText(result.getVehicle().getPlateNumber());
            // The seat count is always cleared rather than filled from the vehicle.
            tvCarSeats.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void appBarChangeListnr(final String name) {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            // State kept across callbacks: scrollRange is read once, on the first offset change,
            // and isShow records whether the collapsed title is currently shown.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded down to minus the scroll range when
                // fully collapsed. With a range of 300, an offset of -300 gives 0 and shows the
                // provider name as the collapsed title.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle(name);
                    toolBarTitle.setText("Registerer");
                    toolProvider.setNavigationIcon(R.drawable.ic_login_back_icon_off);
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle("");
                    toolProvider.setNavigationIcon(R.drawable.ic_login_back_icon_off);
                    isShow = false;
                }
            }
        });
    }

    private void typeFace() {
        // Runs after InitializeView, which binds most of the views styled here; tvProReviews is
        // bound here instead.
        tvProReviews = findViewById(R.id.tvProReviews);
        tvProDtlsName.setTypeface(apptypeFace.getHind_semiBold());
        tvProviderDistance.setTypeface(apptypeFace.getHind_semiBold());
        tvProNumrOfRevw.setTypeface(apptypeFace.getHind_semiBold());
        ((TextView) findViewById(R.id.tvReviews)).setTypeface(apptypeFace.getHind_regular());
        ((TextView) findViewById(R.id.tvAvgRating)).setTypeface(apptypeFace.getHind_regular());
        tvProDistance.setTypeface(apptypeFace.getHind_medium());
        tvRating.setTypeface(apptypeFace.getHind_regular());
        tvNumberOfReview.setTypeface(apptypeFace.getHind_regular());
        tvNoOfJobs.setTypeface(apptypeFace.getHind_regular());
        ((TextView) findViewById(R.id.tvJobs)).setTypeface(apptypeFace.getHind_regular());
        tvCarDetails.setTypeface(apptypeFace.getHind_semiBold());
        plate_no.setTypeface(apptypeFace.getHind_regular());
        tvCarPlateNo.setTypeface(apptypeFace.getHind_regular());
        seats.setTypeface(apptypeFace.getHind_regular());
        tvCarSeats.setTypeface(apptypeFace.getHind_regular());
        tvSpecialFeatures.setTypeface(apptypeFace.getHind_semiBold());
        tvProReviews.setTypeface(apptypeFace.getHind_semiBold());

        // The booking bar is shown only when the intent did not mark the provider live. tvProBook
        // is bound in both branches because onProSuccessDtls and the service callbacks always use
        // it.
        if (!isLiveStatus) {
            final RelativeLayout rlBook = findViewById(R.id.rlBook);
            tvProBook = findViewById(R.id.tvProBook);
            rlBook.setVisibility(View.VISIBLE);
            tvProBook.setTypeface(apptypeFace.getHind_semiBold());
            tvProBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Business type 1 without rides asks the controller for the provider's
                    // services, answered by onSuccessServicesUpdate or onFailureServicesUpdate.
                    // Every other case opens ConfirmBookActivity directly, as both remaining
                    // branches do the same.
                    if (VariableConstant.BUSINESSTYPE == 1 && !VariableConstant.ENABLERIDE) {
                        providerDetailscontrol.callServicesService(ProviderDetails.this, proId);
                    } else if (VariableConstant.BUSINESSTYPE == 2 || VariableConstant.ENABLERIDE) {
                        Intent confirmbook = new Intent(ProviderDetails.this, ConfirmBookActivity.class);
                        startActivity(confirmbook);

                    } else {
                        Intent confirmbook = new Intent(ProviderDetails.this, ConfirmBookActivity.class);
                        startActivity(confirmbook);
                    }
                    // Set after whichever branch ran, including the case where the service request
                    // is still pending.
                    VariableConstant.BOOKINGMODEL = 2;
                }
            });
        } else {
            tvProBook = findViewById(R.id.tvProBook);
        }

    }

    /**
     * This Method is used to get the Provider Details and set it in the views
     *
     * @param result This parameter has the universal pojoResponce Model where all data of a user stored
     */
    @Override
    public void onProSuccessDtls(GeneralProviderData result) {
        float density = getResources().getDisplayMetrics().density;
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        if (progressBarPro != null)
            progressBarPro.setVisibility(View.GONE);

        // The full name feeds the collapsed toolbar title, the book button text and the name view.
        String name = result.getFirstName() + " " + result.getLastName();
        // Adds a new offset listener on each successful response.
        appBarChangeListnr(name);
        VariableConstant.providerId = proId;

        String bookTxt = getResources().getString(R.string.book) + " " + name;
        tvProBook.setText(bookTxt);
        tvProDtlsName.setText(name);
        // This distance text comes from the launching intent, while tvProDistance below shows the
        // distance from the response.
        String proDistnc = getIntent().getStringExtra("distance");
        tvProviderDistance.setText(proDistnc);
        tvNumberOfReview.setText(result.getNoOfReview());
        String rate = "" + result.getRating();
        tvRating.setText(rate);
        rtProvidrDtls.setRating((float) result.getRating());
        tvNoOfJobs.setText("" + result.getTotalBooking());
        String no_review = result.getNoOfReview() + " " + getString(R.string.reviews);
        tvProNumrOfRevw.setText(no_review);

        // Appended rather than replaced, so entries from an earlier response stay in the list.
        proServiceList.addAll(result.getServices());
        if (!result.getProfilePic().isEmpty()) {
            Glide.with(this)
                    .load(result.getProfilePic())
                    .apply(new RequestOptions().circleCrop())
                    .into(ivProDtlsPic);
        }

        Log.d(TAG, "onProSuccessDtls: " + result.getAmount());
        // Only a positive amount replaces the stored hourly price; zero or a negative amount
        // leaves the earlier value.
        if (result.getAmount() > 0)
            prefs.setCategoryHourlyPrice(result.getAmount());
        // Reviews in the details response fill the list first; later pages from onSuccessReview
        // are appended after them.
        rateReview.addAll(result.getReview());
        if (rateReview.size() > 0) {
            rlProRateReview.setVisibility(View.VISIBLE);
        }

        String review = getString(R.string.reviews) + " (" + result.getNoOfReview() + ")";
        tvProReviews.setText(review);
        ratinReviewAdaptr.notifyDataSetChanged();

        eventses.addAll(result.getEvents());

        // A distance matrix of 0 selects the kilometre string and any other value the miles
        // string. The unit is stored in VariableConstant and appended to the number, so 3.5 with
        // matrix 0 shows 3.5 followed by the kilometre string.
        if (result.getDistanceMatrix() == 0) {
            VariableConstant.distanceUnit = getString(R.string.distanceKm);
        } else {
            VariableConstant.distanceUnit = getString(R.string.distanceMiles);
        }
        String pickupDistance = result.getDistance() + " " + VariableConstant.distanceUnit;
        tvProDistance.setText(pickupDistance);

        // The bundle takes the name and review count from the views just filled, so it must be
        // packed after them.
        intentBundle.putString("IMAGEURL", url);
        intentBundle.putString("NAME", tvProDtlsName.getText().toString());
        intentBundle.putString("PROID", proId);
        intentBundle.putFloat("RATING", rtProvidrDtls.getRating());
        intentBundle.putString("REVIEWNUMBER", tvProNumrOfRevw.getText().toString());
        intentBundle.putSerializable("PROSERVICELIST", proServiceList);
        intentBundle.putSerializable("EVENTS", eventses);
        intentBundle.putDouble("DISTANCE", result.getDistance());

        // This is the Universal Meta Data View added
        if (result.getMetaDataArr().size() > 0) {
            metaDataContainer.setVisibility(View.VISIBLE);
            // Each metadata entry gets its own row inflated from provider_rules_info. Inflating
            // with the container as parent but not attached gives the row matching layout params
            // before it is added. fieldType picks how the data is shown; other types leave a row
            // with only its typefaces set.
            for (int i = 0; i < result.getMetaDataArr().size(); i++) {
                ProMetaData proMetaData = (ProMetaData) result.getMetaDataArr().get(i);
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                final View inflatedLayout = layoutInflater.inflate(R.layout.provider_rules_info, metaDataContainer, false);
                metaDataContainer.addView(inflatedLayout);
                TextView tvProInstrument = inflatedLayout.findViewById(R.id.tvProInstrument);
                TextView tvProInstruments = inflatedLayout.findViewById(R.id.tvProInstruments);
                RecyclerView recyclerViewproInstrument = inflatedLayout.findViewById(R.id.recyclerViewproInstrument);

                tvProInstrument.setTypeface(apptypeFace.getHind_semiBold());
                tvProInstruments.setTypeface(apptypeFace.getHind_regular());
                // Type 1 is plain text: the field name as heading and the data passed through the
                // controller's moreReadable.
                if (proMetaData.getFieldType() == 1) {
                    tvProInstruments.setVisibility(View.VISIBLE);
                    tvProInstrument.setText(proMetaData.getFieldName());
                    tvProInstruments.setText(proMetaData.getData());
                    providerDetailscontrol.moreReadable(tvProInstruments);
                } else if (proMetaData.getFieldType() == 2 || proMetaData.getFieldType() == 6) {
                    try {
                        LinearLayoutManager llm = new LinearLayoutManager(this);
                        // Comma-separated data becomes one list entry per value, so "a,b,c" gives
                        // three. Data made only of commas splits into an empty array; the [0] read
                        // in the log line then throws, the catch absorbs it, and the row keeps no
                        // title.
                        String[] multiselect = proMetaData.getData().split(",");
                        Log.d(TAG, "onSuccessMetaDataArray: " + multiselect.length + " atZero " + multiselect[0]);
                        recyclerViewproInstrument.setVisibility(View.VISIBLE);
                        recyclerViewproInstrument.setLayoutManager(llm);
                        if (multiselect.length > 0) {
                            LangExpertiseAdapter expertiseAdapter = new LangExpertiseAdapter(this, multiselect, false, null);
                            recyclerViewproInstrument.setAdapter(expertiseAdapter);
                            expertiseAdapter.notifyDataSetChanged();
                        }
                        tvProInstrument.setText(proMetaData.getFieldName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (proMetaData.getFieldType() == 5) {
                    LinearLayoutManager llm = new LinearLayoutManager(this);
                    recyclerViewproInstrument.setVisibility(View.VISIBLE);
                    recyclerViewproInstrument.setLayoutManager(llm);
                    tvProInstrument.setText(proMetaData.getFieldName());
                    // Type 5 hands the adapter the predefined list instead of split strings, with
                    // the flag set to true.
                    LangExpertiseAdapter expertiseAdapter = new LangExpertiseAdapter(this, null, true, proMetaData.getPreDefined());
                    recyclerViewproInstrument.setAdapter(expertiseAdapter);
                    expertiseAdapter.notifyDataSetChanged();
                }
            }
        }

        // Re-enable touches now that the details are shown
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // Vehicle setup runs last and inside its own try/catch, so a failure there cannot stop the
        // fields above or the touch re-enable.
        setUpforRidesFlow(result);
    }

    /**
     * This Method is used to show the error if any of the api response fails
     *
     * @param message the error message to show
     */
    @Override
    public void onError(String message) {
        // Hides both the first-load and the pagination spinners and lifts the touch block, since
        // either request can end here.
        providerProgress.setVisibility(View.GONE);
        progressBarPro.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        aProgress.alertinfo(message);
    }

    @Override
    public void onSuccessReview(ValidatorPojo result) {
        // A review page's payload; its reviews list decides whether paging continues.
        ValidatorPojo.SignUpDataSid sid = result.getData();
        Log.d(TAG, "onSuccessReview: " + result.getData().getAverageRating() + " AVG " + sid.getAverageRating());

        providerProgress.setVisibility(View.GONE);
        // A page with reviews reopens the gate and appends to the adapter's list; an empty page
        // keeps the gate closed, so scrolling to the bottom sends no more requests.
        if (sid.getReviews().size() > 0) {
            loading = true;
            rateReview.addAll(sid.getReviews());
            ratinReviewAdaptr.notifyDataSetChanged();
        } else {
            loading = false;
        }
    }

    @Override
    public void onSessionExpired(String message) {
        // Shows the message with a positive button; its click calls Utilities.setMAnagerWithBID
        // with prefs and an empty string.
        aProgress.alertPostivionclick(message, new DialogInterfaceListner() {
            @Override
            public void dialogClick(boolean flag) {
                Utilities.setMAnagerWithBID(ProviderDetails.this, prefs, "");
            }
        });
    }

    @Override
    public void onSuccessServicesUpdate(String responseCode, String result) {
        Intent categrForEvent;
        // Billing models "3" and "4" go straight to ConfirmBookingActivity, and any other model
        // goes to CategoriesAndServices. In both cases the raw response string is passed as the
        // "result" extra.
        if(prefs.getBillingModel().equals("3") || prefs.getBillingModel().equals("4")){
            categrForEvent = new Intent(ProviderDetails.this, ConfirmBookingActivity.class);
        }else{
            categrForEvent = new Intent(ProviderDetails.this, CategoriesAndServices.class);
        }
        categrForEvent.putExtra("result", result);
        VariableConstant.providerId = proId;
        startActivity(categrForEvent);
        overridePendingTransition(R.anim.slide_in_up, R.anim.stay_still);
        // Both service callbacks end by enabling the book button again.
        tvProBook.setEnabled(true);
    }

    @Override
    public void onFailureServicesUpdate(String responseCode, String errorMessage) {
        Log.d(TAG, "onFailureCategoriesAvailable: responseCode:" + responseCode + " ERROR:" + errorMessage);
        Toast.makeText(ProviderDetails.this, errorMessage, Toast.LENGTH_SHORT).show();
        tvProBook.setEnabled(true);
    }

    /**
     * Interface callbacks this screen does not act on; they are left empty.
     */
    @Override
    public void onSuccess(ArrayList<AddressPojo.AddressData> addrssArry) {

    }

    @Override
    public void onSuccess(String successMsg) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onBackPressed() {
        // finish follows super, and the pending transition replaces the default exit animation
        // with the slide-down one.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.slide_down_acvtivity);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs the shared network check on every focus change, both when focus is gained and when
        // it is lost.
        Utilities.checkAndShowNetworkError(this);
    }

}
