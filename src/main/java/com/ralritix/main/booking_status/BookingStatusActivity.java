/*
 * Shows one customer booking from the moment it is requested through live tracking. It either
 * places a new booking from intent extras and VariableConstant values, or reloads an existing one
 * by id, and hands all network and tracking work to the injected BookingStatusPresenter. The
 * presenter reports back through the BookingStatusView callbacks, such as
 * bookingOnSuccessLiveBooking, showTick, onSuccessLiveBookingDetails, setToolbarStatus and
 * cancelBooking, and this activity turns those into map markers, fare popup rows, status text,
 * progress and bottom-navigation changes. The pickup/drop coordinates, bookingId, bookingstatus
 * and liveBookingDetailsPojo are shared by those callbacks and the menu actions. onCreate binds
 * views and builds the fare popup before any presenter request is sent, so later callbacks can
 * fill them.
 */
package com.ralritix.main.booking_status;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.compat.ui.PlaceAutocomplete;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.gson.Gson;
import com.ralritix.R;
import com.ralritix.adapter.DependentsLiveBookingAdapter;
import com.ralritix.main.ChattingActivity;
import com.ralritix.main.CourierDetailsActivity;
import com.ralritix.main.MenuActivity;
import com.ralritix.main.ProviderDetails;
import com.ralritix.main.SearchAddressLocation;
import com.ralritix.pojoResponce.AllEventsDataPojo;
import com.ralritix.pojoResponce.BookingRequestPojo;
import com.ralritix.pojoResponce.BookingResponsePojo;
import com.ralritix.pojoResponce.CancelReasonPojo;
import com.ralritix.pojoResponce.DependentsLiveBookingResponse;
import com.ralritix.pojoResponce.ErrorHandel;
import com.ralritix.pojoResponce.FareEstimateData;
import com.ralritix.pojoResponce.FareEstimateResponse;
import com.ralritix.pojoResponce.LiveBookingStatusPojo;
import com.ralritix.pojoResponce.MqttProviderDetails;
import com.ralritix.pojoResponce.MyEventStatus;
import com.ralritix.pojoResponce.VehiclePojoBooking;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.DialogInterfaceListner;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.ShimmerLayout;
import com.ralritix.utilities.UploadAmazonS3;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;
import com.ralritix.utilities.WaveDrawable;
import com.stripe.android.Stripe;

import dagger.android.support.DaggerAppCompatActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.inject.Inject;

/**
 * One instance is the presenter's view, the map-ready callback, the Play services connection
 * listener and the location listener, so booking results, the map and location fixes all land in
 * the same shared fields.
 */
public class BookingStatusActivity extends DaggerAppCompatActivity implements BookingStatusView, OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {


    /**
     * Request code passed to requestPermissions when checkLocationPermission asks for fine
     * location.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    public final String TAG = "BookingStatus";
    @BindView(R.id.bookProgressBar)
    ProgressBar bookProgressBar;
    @Inject
    BookingStatusPresenter presenter;
    @BindView(R.id.iv_contacts)
    ImageView iv_contacts;
    @BindView(R.id.tv_drop_address)
    TextView tv_drop_address;
    @BindView(R.id.tv_drop)
    TextView tv_drop;
    @BindView(R.id.tv_pick_address)
    TextView tv_pick_address;
    @BindView(R.id.tv_pick_up)
    TextView tv_pick_up;
    @BindView(R.id.rl_requesting_retry)
    RelativeLayout rl_requesting_retry;
    @BindView(R.id.tv_requesting_retry_title)
    TextView tv_requesting_retry_title;
    @BindView(R.id.tv_requesting_retry_btn)
    TextView tv_requesting_retry_btn;
    @BindView(R.id.ll_request_wave_animation)
    LinearLayout ll_request_wave_animation;
    @BindView(R.id.tvBookingId)
    TextView tvBookingId;
    @BindView(R.id.tvbookingStatus)
    TextView tvbookingStatus;
    CheckBox cb_same_as_sender;
    ConstraintLayout cl_destination;
    private TextView tv_drop1, tv_pick_up1, tv_pick_address1,
            tv_drop_address1, tv_countryCode;
    @BindView(R.id.tv_drop_address_change)
    TextView tv_drop_address_change;
    private EditText et_phone_number;
    private EditText et_receiver_name;
    private ImageView iv_downArrow;
    private ImageView iv_country_flag;
    private int bookStatus = 0;
    @BindView(R.id.shimmer_bottom_sheet)
    ShimmerLayout shimmerBottomSheet;
    @BindView(R.id.booked_bottom_sheet)
    NestedScrollView booked_bottom_sheet;
    @BindView(R.id.statusProgressBar)
    ProgressBar statusProgressBar;
    @BindView(R.id.ll_pickup_time)
    LinearLayout ll_pickup_time;
    @BindView(R.id.tv_pickup_time)
    TextView tv_pickup_time;
    @BindView(R.id.pickup_time)
    TextView pickup_time;
    @BindView(R.id.tv_cancel_booking)
    TextView tv_cancel_booking;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.tv_share)
    TextView tv_share;
    @BindView(R.id.pb_progress_api)
    ProgressBar pb_progress_api;
    @BindView(R.id.iv_live_tracking_driver_pic)
    ImageView iv_live_tracking_driver_pic;
    @BindView(R.id.driver_name)
    TextView driver_name;
    @BindView(R.id.driver_rating)
    TextView driver_rating;
    @BindView(R.id.ll_cancel_book_btn_row)
    LinearLayout ll_cancel_book_btn_row;


    @BindView(R.id.map_custom_marker)
    ImageView map_custom_marker;
    @BindView(R.id.rl_requesting_tick)
    RelativeLayout rl_requesting_tick;
    @BindView(R.id.tv_requesting_tick_status)
    TextView tv_requesting_tick_status;
    @BindView(R.id.iv_requesting_tick_icon)
    AppCompatImageView iv_requesting_tick_icon;
    @BindView(R.id.iv_requesting_vehicle_pic)
    ImageView iv_requesting_vehicle_pic;
    @BindView(R.id.iv_vehicle_details)
    ImageView iv_vehicle_details;
    @BindView(R.id.tv_vehicle_category)
    TextView tv_vehicle_category;
    @BindView(R.id.tv_vehicle_Seats)
    TextView tv_vehicle_Seats;
    @BindView(R.id.tv_vehicle_details)
    TextView tv_vehicle_details;
    @BindView(R.id.tv_getFareEstimate_label)
    TextView tv_getFareEstimate_label;
    @BindView(R.id.ll_fare_estimate)
    LinearLayout ll_fare_estimate;
    @BindView(R.id.rvDependents)
    RecyclerView rvDependents;
    @BindView(R.id.rlDependentSelect)
    RelativeLayout rlDependentSelect;
    @BindView(R.id.tvPaymentMethod)
    TextView tvPaymentMethod;
    @BindView(R.id.tvSelectDependent)
    TextView tvSelectDependent;
    @BindView(R.id.ivCompleteCardLogo)
    ImageView ivCompleteCardLogo;
    @BindView(R.id.tvCompleteCard)
    TextView tvCompleteCard;
    @BindView(R.id.tvRemainingAmt)
    TextView tvRemainingAmt;
    @BindView(R.id.tvWallet)
    TextView tvWallet;
    @BindView(R.id.tvWalletAmt)
    TextView tvWalletAmt;
    @BindView(R.id.ivWalletLogo)
    ImageView ivWalletLogo;
    @BindView(R.id.rlWalletLayout)
    RelativeLayout rlWalletLayout;
    /**
     * Category id from the booking details; getFareEstimate sends it when a new drop address is
     * priced.
     */
    String categoryId;
    String firstName, lastName;
    String profilePic;
    private String providerId, mapIcon;
    String providerNumber;
    float averageRating;
    @BindView(R.id.no_drop_added)
    TextView no_drop_added;
    BookingRequestPojo bookingRequestPojo;

    /**
     * Request code for SearchAddressLocation; onActivityResult only handles results that carry
     * this code.
     */
    private static final int DROP_LOC_CODE = 545;
    private GoogleMap mGoogleMap;
    private LocationRequest mLocationRequest;
    private GoogleApiClient mGoogleApiClient;
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    /**
     * A latitude of exactly 0.0 is treated as "not set" throughout: dropLatitude == 0.0 means no
     * drop address, pickUplatitude == 0.0 skips marker drawing, and currentLatitude != 0.0 means a
     * fix is already recorded.
     */
    double currentLatitude, dropLatitude, pickUplatitude, dropLongitude, currentLongitude, pickUplongitude;
    private TextView fare;
    private double fareEstimatefinalAmount;
    private CompositeDisposable disposable;
    /**
     * Number of handlers requested for a business type 3 booking; it is copied from the intent
     * into the booking request.
     */
    private int handlersCount;
    private String trackLink;

    private String paymentCardId;
    private CompositeDisposable liveDispose;
    private SupportMapFragment mapFrag;
    private BroadcastReceiver receiver;

    private WaveDrawable waveDrawable;
    private Observer<MyEventStatus> observer;
    private AlertDialog alertDialog;
    private LinearLayout ll_time_fee, ll_base_fee, ll_mileage_fee, ll_discount_fee, ll_Minimum_fee;
    private TextView tv_minimum_fee;
    TextView tv_discount, tv_time_fee, tvTotalTax,
            tvVisitFee, tv_mileage_fee, tv_fixed_fee, tvFareEstimate_label;
    AppTypeface appTypeface;
    public static int cancelSelectedPos = -1;
    boolean fromEventFrag;
    private boolean fromNotification;
    long bookingId;
    private LiveBookingStatusPojo liveBookingDetailsPojo;
    String cartype, addLine1, addLine2;
    String promocode = "";
    /**
     * Defaults used when the intent carries no value. In this file paymentMethod 1 stands for
     * every non-card method and 2 for card, matching getPaymentType.
     */
    int paidByWallet = 0, paymentMethod = 1, bookingModel = 1;
    ArrayList<DependentsLiveBookingResponse> dependent;
    private DependentsLiveBookingAdapter dependentsLiveBookingAdapter;
    /**
     * Latest status code from the server; -1 until the first report. Codes from 3 upward send
     * cancellation through the reasons API, codes 6 to 10 move the progress bar, and below 7 the
     * ETA goes on the pickup marker.
     */
    int bookingstatus = -1;
    private String bookingstatusMsg;
    private String jobDescription;
    private SharedPrefs sharedPrefs;
    private String totalAmount;
    private boolean sameAsSender;
    private String receiverName;
    private String receiverCountryCode;
    private String receiverPhone;
    private String stuffTypeId;
    private String quantity;
    int businessType;

    private String receiverCountryCodeSymbol;
    private String receiverPhoneNumber;
    @BindView(R.id.bnv_bottomNavi)
    BottomNavigationView bnv_bottomNavi;
    Marker pickUpMarker,dropMarker;
    ArrayList<Marker> onlineMarkersList;
    private Toolbar toolBarStatus;
    private CardView cv_layout_pick_drop_before;
    TextView total_fare, fixed_fee, mileage_fee, time_fare;
    TextView total_fare_value, discount_fare_value, minimum_fare_value;
    Stripe stripe;

    /**
     * Sets up the screen along one of three paths chosen by the intent extras, then either sends a
     * new booking request or shows the booked sheet at once. It also wires the bottom navigation
     * actions.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_status);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        ButterKnife.bind(this);

        // Status text shown in the toolbar until the presenter reports a real status.
        bookingstatusMsg = getString(R.string.look_for_driver);

        disposable = new CompositeDisposable();
        liveDispose = new CompositeDisposable();
        sharedPrefs = SharedPrefs.getInstance(this);

        // The chat receiver redraws the chat tab icon as a badge. On each new-chat broadcast it
        // reads the unread count stored under the current bookingId, for example key "1234",
        // writes it into an inflated badge layout and renders that layout into a bitmap icon.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralritix.customer.newchat");
        View badgeLayout = getLayoutInflater().inflate(R.layout.chat_layout, null, false);

        TextView tvChatCount = badgeLayout.findViewById(R.id.tvChatCount);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.ralritix.customer.newchat")) {
                    Log.i(TAG, "onReceive: " + sharedPrefs.getChatCount(bookingId + ""));
                    tvChatCount.setText(sharedPrefs.getChatCount(bookingId + "") + "");
                    tvChatCount.setVisibility(View.VISIBLE);
                    Bitmap countBitMap = Utilities.createDrawableFromView(BookingStatusActivity.this, badgeLayout);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), countBitMap);
                    bnv_bottomNavi.getMenu().findItem(R.id.item_chat).setIcon(bitmapDrawable);
                }
            }
        };
        // Registered here and unregistered in onDestroy. The two calls must stay paired, or the
        // receiver leaks or unregistering throws.
        registerReceiver(receiver, intentFilter);

        if (getIntent().hasExtra("JobDescription"))
            jobDescription = getIntent().getStringExtra("JobDescription");

        if (getIntent().hasExtra("paymentCardId"))
            paymentCardId = getIntent().getStringExtra("paymentCardId");

        if (getIntent().hasExtra("totalAmount"))
            totalAmount = getIntent().getStringExtra("totalAmount");

        // Opened from the events list: the serialized event supplies only the booking id, and
        // everything else comes from getBookingDetails.
        if (getIntent().hasExtra("BOOKINGDETAILS")) {
            AllEventsDataPojo bookingDetailsPojo = (AllEventsDataPojo) getIntent().getSerializableExtra("BOOKINGDETAILS");
            bookingId = bookingDetailsPojo.getBookingId();
            fromEventFrag = true;
            presenter.getBookingDetails(String.valueOf(bookingId));
            // On this path cartype and both address lines are still null here; they are filled
            // later by onSuccessLiveBookingDetails.
            Log.d(TAG, "onCreate: cartype:" + cartype + "  addline2:" + addLine2 + " addline1:" + addLine1);
        } else if (getIntent().hasExtra("NOTIFICATION")) {
            Bundle extras = getIntent().getExtras();
            fromNotification = true;
            bookingId = extras.getLong("BID", 0);
            presenter.getBookingDetails(String.valueOf(bookingId));
            Log.e("TAG", "initializeLIVEBOOKING: " + bookingId + " pic " + profilePic);
        } else {
            // New-booking path: payment choices come from extras with defaults of 0, 1 and 1.
            // Promocode may be null when the extra is absent.
            paidByWallet = getIntent().getIntExtra("PaidByWallet", 0);
            paymentMethod = getIntent().getIntExtra("PaymentMethod", 1);
            bookingModel = getIntent().getIntExtra("BookingModel", 1);
            promocode = getIntent().getStringExtra("Promocode");
            // Business type 3 adds receiver and goods data. The global STUFFIMAGES list is
            // replaced by the intent's "jobImages" list, and uploadImagesToAmazon and the request
            // both read that list later.
            if (VariableConstant.BUSINESSTYPE == 3) {
                sameAsSender = getIntent().getBooleanExtra("sameAsSender", false);
                receiverName = getIntent().getStringExtra("receiverName");
                receiverCountryCode = getIntent().getStringExtra("receiverCountryCode");
                receiverPhone = getIntent().getStringExtra("receiverPhone");
                receiverCountryCodeSymbol = getIntent().getStringExtra("receiverCountryCodeSymbol");
                paymentCardId = getIntent().getStringExtra("paymentCardId");
                stuffTypeId = getIntent().getStringExtra("stuffTypeId");
                quantity = getIntent().getStringExtra("quantity");
                handlersCount = getIntent().getIntExtra("handlersCount", 0);
                jobDescription = getIntent().getStringExtra("jobDescription");
                VariableConstant.STUFFIMAGES = getIntent().getStringArrayListExtra("jobImages");
            }

            pickUplatitude = VariableConstant.PICKUP_LAT;
            pickUplongitude = VariableConstant.PICKUP_LONG;
            // The presenter receives the pickup point now, before any booking details exist.
            presenter.setPickupLatLng(pickUplatitude, pickUplongitude);
            // The progress bar starts at 20 for a new request; setToolbarStatus later moves it to
            // 30, 45, 60, 80 and 100 for statuses 6 to 10.
            bookProgressBar.setProgress(20);
            // The global booking model overwrites the "BookingModel" extra read a few lines above.
            bookingModel = VariableConstant.BOOKINGMODEL;

                // The drop point and both address lines come from the globals set on the previous
                // screen. A drop latitude of 0.0 means the user chose no drop.
                dropLatitude = VariableConstant.DROP_LAT;
                dropLongitude = VariableConstant.DROP_LONG;

                addLine1 = VariableConstant.PICKUP_ADDRESS;
                addLine2 = VariableConstant.DROPADDRESS;

            cartype = VariableConstant.SELECTEDCATEGORYNAME;
            Log.d(TAG, "onCreate: cartype:" + cartype + "  addline2:" + addLine2 + " addline1:" + addLine1);
        }

        // The marker list must exist before onMapReady runs addOnlineRides, which clears and fills
        // it.
        onlineMarkersList = new ArrayList<>();
        shimmerBottomSheet.startShimmerAnimation();
        // Booking updates are subscribed before the booking request below is sent.
        presenter.subscribeBookingDetails();
        // This order matters. The toolbar needs the views bound by ButterKnife, initMaps starts
        // the asynchronous map load, and initUI builds the fare popup views that setBookingData
        // and onFareEstimate write into.
        initializeToolbar();
        initMaps();
        initUI();
        // Only a fresh booking builds and sends a request. Bookings opened from the events list or
        // a notification go straight to the booked layout while their details load.
        if (!fromEventFrag && !fromNotification) {
            bookingRequestPojo = new BookingRequestPojo();
            bookingRequestPojo.setJobDescription(jobDescription);
            bookingRequestPojo.setBookingModel(bookingModel);
            if (promocode != null && !promocode.equalsIgnoreCase(""))
                bookingRequestPojo.setPromoCode(promocode);
            else bookingRequestPojo.setPromoCode(promocode);
            bookingRequestPojo.setPaymentMethod(paymentMethod);
            bookingRequestPojo.setPaidByWallet(paidByWallet);

            if (VariableConstant.BUSINESSTYPE == 3) {
                bookingRequestPojo.setSameAsSender(sameAsSender);
                bookingRequestPojo.setReceiverName(receiverName);
                bookingRequestPojo.setReceiverCountryCode(receiverCountryCode);
                bookingRequestPojo.setReceiverPhone(receiverPhone);
                bookingRequestPojo.setReceiverCountryCodeSymbol(receiverCountryCodeSymbol);
                bookingRequestPojo.setStuffTypeId(stuffTypeId);
                bookingRequestPojo.setQuantity(quantity);
                bookingRequestPojo.setPhotos(VariableConstant.STUFFIMAGES.size() + "");
                bookingRequestPojo.setReceiverCountryCodeSymbol(receiverCountryCodeSymbol);
                bookingRequestPojo.setHandlersCount(handlersCount);
                bookingRequestPojo.setJobDescription(jobDescription);
                bookingRequestPojo.setJobImages(VariableConstant.STUFFIMAGES);
            }

            // A booking model of -1 means the request is not sent again; instead the id saved by
            // bookingOnSuccessLiveBooking is reloaded from SharedPrefs. Any other model, for
            // example 1, places the booking.
            if (bookingRequestPojo.getBookingModel() != -1) {
                presenter.doLiveBookingApi(bookingRequestPojo);
            } else {
                presenter.getBookingDetails(sharedPrefs.getBookingId());
            }

        } else {
            showBookingDetails();
        }


        // The listener returns true, so the tapped item is shown as selected. Items removed by
        // hideCancelButton, hideDetailsButton or hideShareButton can no longer fire.
        bnv_bottomNavi.setOnNavigationItemSelectedListener(item -> {

            switch (item.getItemId()) {
                case R.id.item_call:
                    // providerNumber stays null until onSuccessLiveBookingDetails has run.
                    presenter.makeCallToProvider(providerNumber, BookingStatusActivity.this);
                    break;
                case R.id.item_cancel:
                    initCancelDialog();
                    break;
                case R.id.item_chat:
                    // The chat screen receives the booking id and the provider's image, id and
                    // first name, all of which come from the details response.
                    Intent intent = new Intent(BookingStatusActivity.this, ChattingActivity.class);
                    intent.putExtra("BID", bookingId);
                    intent.putExtra("PROIMAGE", profilePic);
                    intent.putExtra("PROID", providerId);
                    intent.putExtra("PRONAME", firstName);
                    startActivity(intent);
                    break;
                case R.id.item_details:
                    Intent MyIntent = new Intent(BookingStatusActivity.this, CourierDetailsActivity.class);
                    MyIntent.putExtra("BOOKINGSTATUSACTIVITY", true);
                    MyIntent.putExtra("BOOKINGID",bookingId);
                    // This uses liveBookingDetailsPojo, which is set only after the details
                    // response. Tapping Details before that response does nothing.
                    if (liveBookingDetailsPojo == null)
                        break;
                    MyIntent.putExtra("STUFFDETAILS", liveBookingDetailsPojo.getData().getStuffDetail());
                    MyIntent.putExtra("RECEIVERDETAILS", liveBookingDetailsPojo.getData().getReceiverDetail());
                    MyIntent.putExtra("DROPIMAGES", liveBookingDetailsPojo.getData().getDropImages());
                    MyIntent.putExtra("JobDescription",liveBookingDetailsPojo.getData().getJobDescription());
                    // "JobDescription" is always put, possibly as null; the upper-case
                    // "JOBDESCRIPTION" key is added only for a non-empty description.
                    if(!TextUtils.isEmpty(liveBookingDetailsPojo.getData().getJobDescription()))
                        MyIntent.putExtra("JOBDESCRIPTION",liveBookingDetailsPojo.getData().getJobDescription());
                    MyIntent.putExtra("PICKUPIMAGES", liveBookingDetailsPojo.getData().getPickupImages());
                    MyIntent.putExtra("JOBIMAGES", liveBookingDetailsPojo.getData().getJobImages());
                    MyIntent.putExtra("PICKUPNOTES", liveBookingDetailsPojo.getData().getPickupNotes());
                    MyIntent.putExtra("DROPNOTES", liveBookingDetailsPojo.getData().getDropNotes());
                    startActivity(MyIntent);

                    break;
                case R.id.item_share:
                    // Shares trackLink, which is set from the details response.
                    shareLink();
                    break;

            }

            return true;
        });

    }
    /**
     * Maps the server's payment method string to the numeric code used in fare requests. "card",
     * in any letter case, becomes 2 and every other string, including "cash", becomes 1. A null
     * argument throws.
     */
    private int getPaymentType(String paymentMethod) {
        if (paymentMethod.equalsIgnoreCase("card"))
            return 2;
        else
            return 1;
    }


    /**
     * Binds the views ButterKnife does not cover, styles text, and builds the fare-estimate dialog
     * once. The fields hold that dialog's row views, so later callbacks can update them whether or
     * not the dialog is showing.
     */
    private void initUI() {
        appTypeface = AppTypeface.getInstance(this);

        cb_same_as_sender = findViewById(R.id.cb_same_as_sender);
        et_receiver_name = findViewById(R.id.et_receiver_name);
        et_phone_number = findViewById(R.id.et_phone_number);
        TextView tv_pick_address_change = findViewById(R.id.tv_pick_address_change);
        // Changing the pickup address is not offered on this screen; only the drop address can be
        // changed.
        tv_pick_address_change.setVisibility(View.GONE);

        // The requesting screen shows the chosen category image, cropped to a circle, only when
        // the global image URL is non-empty.
        if (!VariableConstant.CATEGORYSELECTEDIMAGE.isEmpty()) {
            Glide.with(iv_requesting_vehicle_pic)
                    .load(VariableConstant.CATEGORYSELECTEDIMAGE)
                    .apply(new RequestOptions().circleCrop()).into(iv_requesting_vehicle_pic);
        }
        disposable = new CompositeDisposable();
        liveDispose = new CompositeDisposable();
        // No drop point was chosen, so the "no drop added" label stays visible until a fare
        // estimate or the booking details provide one.
        if (dropLatitude == 0.0) {
            no_drop_added.setVisibility(View.VISIBLE);
        }
        fare = findViewById(R.id.fare);

        // The adapter starts with an empty list; onSuccessLiveBookingDetails later passes the
        // server's dependents through setData.
        dependent = new ArrayList<>();
        rvDependents.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        dependentsLiveBookingAdapter = new DependentsLiveBookingAdapter(this, dependent);
        rvDependents.setAdapter(dependentsLiveBookingAdapter);
        cl_destination = findViewById(R.id.cl_destination);
        tv_pick_up1 = findViewById(R.id.tv_pick_up1);
        tv_drop1 = findViewById(R.id.tv_drop1);
        tv_pick_address1 = findViewById(R.id.tv_pick_address1);
        tv_drop_address1 = findViewById(R.id.tv_drop_address1);
        iv_downArrow = findViewById(R.id.iv_downArrow);
        iv_country_flag = findViewById(R.id.iv_country_flag);
        tv_countryCode = findViewById(R.id.tv_countryCode);

        tv_pick_address1.setTypeface(appTypeface.getHind_regular());
        tv_drop_address1.setTypeface(appTypeface.getHind_regular());
        tv_pick_up1.setTypeface(appTypeface.getHind_regular());
        tv_drop1.setTypeface(appTypeface.getHind_regular());


        tv_pick_address1.setText(VariableConstant.PICKUP_ADDRESS);
        cv_layout_pick_drop_before = findViewById(R.id.cv_layout_pick_drop_before);
        // The drop text is set only when a global drop point exists; otherwise the layout's own
        // text remains.
        if (VariableConstant.DROP_LAT != 0.0) {
            tv_drop_address1.setText(VariableConstant.DROPADDRESS);
        }

        // The fare popup is inflated once and reused by every tap on the fare row or label. Its
        // rows are filled by setBookingData for live bookings and by onFareEstimate after a drop
        // change.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.fare_estimate_popup, null);
        tvFareEstimate_label = dialogLayout.findViewById(R.id.tvFareEstimate_label);
        ll_time_fee = dialogLayout.findViewById(R.id.ll_time_fee);
        ll_base_fee = dialogLayout.findViewById(R.id.ll_base_fee);
        ll_mileage_fee = dialogLayout.findViewById(R.id.ll_mileage_fee);
        ll_discount_fee = dialogLayout.findViewById(R.id.ll_discount_fee);
        ll_Minimum_fee = dialogLayout.findViewById(R.id.ll_Minimum_fee);

        tv_minimum_fee = dialogLayout.findViewById(R.id.tv_minimum_fee);
        tv_discount = dialogLayout.findViewById(R.id.tv_discount);
        total_fare = dialogLayout.findViewById(R.id.total_fare);
        fixed_fee = dialogLayout.findViewById(R.id.fixed_fee);
        minimum_fare_value = dialogLayout.findViewById(R.id.minimum_fare_value);
        discount_fare_value = dialogLayout.findViewById(R.id.discount_fare_value);

        tv_fixed_fee = dialogLayout.findViewById(R.id.fixed_fee_value);
        tv_mileage_fee = dialogLayout.findViewById(R.id.mileage_fee_value);
        tv_time_fee = dialogLayout.findViewById(R.id.time_fare_value);
        tvVisitFee = dialogLayout.findViewById(R.id.tvVisitFee);
        tvTotalTax = dialogLayout.findViewById(R.id.tvTotalTax);
        total_fare_value = dialogLayout.findViewById(R.id.total_fare_value);
        mileage_fee = dialogLayout.findViewById(R.id.mileage_fee);
        time_fare = dialogLayout.findViewById(R.id.time_fare);
        mileage_fee = dialogLayout.findViewById(R.id.mileage_fee);

        tvFareEstimate_label.setTypeface(appTypeface.getHind_semiBold());
        total_fare.setTypeface(appTypeface.getHind_regular());
        total_fare_value.setTypeface(appTypeface.getHind_regular());
        mileage_fee.setTypeface(appTypeface.getHind_regular());
        minimum_fare_value.setTypeface(appTypeface.getHind_regular());

        tv_mileage_fee.setTypeface(appTypeface.getHind_regular());
        time_fare = dialogLayout.findViewById(R.id.time_fare);
        time_fare.setTypeface(appTypeface.getHind_regular());
        tv_time_fee.setTypeface(appTypeface.getHind_regular());
        tvVisitFee.setTypeface(appTypeface.getHind_regular());
        tvTotalTax.setTypeface(appTypeface.getHind_regular());
        tv_minimum_fee.setTypeface(appTypeface.getHind_regular());
        fixed_fee.setTypeface(appTypeface.getHind_regular());
        discount_fare_value.setTypeface(appTypeface.getHind_regular());
        tv_discount.setTypeface(appTypeface.getHind_regular());

        builder.setView(dialogLayout);
        builder.setCancelable(true);
        alertDialog = builder.create();

        TextView button = dialogLayout.findViewById(R.id.btnGotIt);

        button.setTypeface(AppTypeface.getInstance(this).getHind_semiBold());

        // "Got it" closes the popup only if it is showing.
        button.setOnClickListener(view -> {
            if (alertDialog.isShowing()) alertDialog.dismiss();
        });

        // The fare row stays unclickable until onFareEstimate receives an estimate and enables it.
        ll_fare_estimate.setClickable(false);
        tvbookingStatus.setTypeface(appTypeface.getHind_semiBold());
        tvBookingId.setTypeface(appTypeface.getHind_regular());

        tv_cancel_booking.setTypeface(appTypeface.getHind_semiBold());

        tv_requesting_retry_title.setTypeface(appTypeface.getHind_regular());
        tv_requesting_retry_btn.setTypeface(appTypeface.getHind_semiBold());

        tv_cancel.setTypeface(appTypeface.getHind_semiBold());
        tv_share.setTypeface(appTypeface.getHind_semiBold());
        tv_pick_address_change.setTypeface(appTypeface.getHind_regular());
        tv_drop_address_change.setTypeface(appTypeface.getHind_regular());
        tv_pick_address.setTypeface(appTypeface.getHind_regular());
        tv_drop_address.setTypeface(appTypeface.getHind_regular());

        tv_drop.setTypeface(appTypeface.getHind_semiBold());
        tv_pick_up.setTypeface(appTypeface.getHind_semiBold());
        tv_getFareEstimate_label.setTypeface(appTypeface.getHind_semiBold());

        no_drop_added.setTypeface(appTypeface.getHind_regular());
        fare.setTypeface(appTypeface.getHind_regular());
        tv_vehicle_category.setTypeface(appTypeface.getHind_semiBold());
        tv_vehicle_details.setTypeface(appTypeface.getHind_regular());
        tv_vehicle_Seats.setTypeface(appTypeface.getHind_regular());

        driver_name.setTypeface(appTypeface.getHind_semiBold());
        driver_rating.setTypeface(appTypeface.getHind_semiBold());

        tvPaymentMethod.setTypeface(appTypeface.getHind_semiBold());
        tvSelectDependent.setTypeface(appTypeface.getHind_semiBold());
        tvCompleteCard.setTypeface(appTypeface.getHind_regular());
        tvRemainingAmt.setTypeface(appTypeface.getHind_regular());
        tvWallet.setTypeface(appTypeface.getHind_regular());
        tvWalletAmt.setTypeface(appTypeface.getHind_regular());

        // Makes the bottom navigation label every item; see removeShiftMode.
        removeShiftMode(bnv_bottomNavi);


    }

    /**
     * Fills the driver card and the fare popup from liveBookingDetailsPojo and from fields copied
     * in onSuccessLiveBookingDetails. It must run only after that method has set the name,
     * picture, addresses and the pojo itself.
     */
    private void setBookingData() {
        driver_name.setText(firstName.trim()+" "+lastName.trim());
        driver_rating.setText(String.valueOf(averageRating));
        if (!profilePic.isEmpty())
            Glide.with(this).load(profilePic).apply(new RequestOptions().circleCrop()).into(iv_live_tracking_driver_pic);
        tvBookingId.setText(getString(R.string.bookingID) + String.valueOf(bookingId));
        tv_vehicle_category.setText(cartype);
        tv_pick_address.setText(addLine1);
        // A blank or whitespace-only drop address shows the fixed "Set Drop Address" text.
        if (!addLine2.trim().isEmpty()) {
            tv_drop_address.setText(addLine2);
        } else {
            tv_drop_address.setText("Set Drop Address");
        }
        // Fare rows are written only when a drop point exists; with no drop the popup keeps
        // whatever it showed before.
        if(dropLatitude != 0.0) {
            // When the server applied its minimum fee, the itemised base, distance and time rows
            // are hidden and only the minimum row is shown; otherwise the itemised amounts are
            // written.
            if(!liveBookingDetailsPojo.getData().getAccounting().isMinimumFeeApplied()) {
                tv_fixed_fee.setText(String.format("%s %s", liveBookingDetailsPojo.getData().getCurrencySymbol(),
                        liveBookingDetailsPojo.getData().getAccounting().getBaseFare()));
                tv_mileage_fee.setText(String.format("%s %s", liveBookingDetailsPojo.getData().getCurrencySymbol(),
                        liveBookingDetailsPojo.getData().getAccounting().getDistanceFee()));
                tv_time_fee.setText(String.format("%s %s", liveBookingDetailsPojo.getData().getCurrencySymbol(),
                        liveBookingDetailsPojo.getData().getAccounting().getTimeFee()));
                tvVisitFee.setText(String.format("%s %s", liveBookingDetailsPojo.getData().getCurrencySymbol(),
                        liveBookingDetailsPojo.getData().getAccounting().getVisitFee()));
            } else {
                minimum_fare_value.setText(String.format("%s %s", liveBookingDetailsPojo.getData().getCurrencySymbol(),
                        liveBookingDetailsPojo.getData().getAccounting().getMinFee()));
                ll_base_fee.setVisibility(View.GONE);
                ll_mileage_fee.setVisibility(View.GONE);
                ll_time_fee.setVisibility(View.GONE);
                ll_Minimum_fee.setVisibility(View.VISIBLE);
            }

            // The discount row is shown only when a promo code was applied, with the server's
            // discount amount.
            if(liveBookingDetailsPojo.getData().getAccounting().isPromoCodeApplied())
            {
                ll_discount_fee.setVisibility(View.VISIBLE);
                discount_fare_value.setText(String.format("%s %s", liveBookingDetailsPojo.getData().getCurrencySymbol(),
                        liveBookingDetailsPojo.getData().getAccounting().getDiscount()));
            }
            else
                ll_discount_fee.setVisibility(View.GONE);

           // Tax is shown with exactly two decimals after the currency symbol, so a tax of 3.5
           // with symbol "$" reads "$ 3.50".
           DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String taxString = decimalFormat.format(liveBookingDetailsPojo.getData().getFareEstimate().getTotalTax());
            tvTotalTax.setText(String.format("%s %s",liveBookingDetailsPojo.getData().getCurrencySymbol(), taxString));

            tv_fixed_fee.setText(String.format("%s %s", liveBookingDetailsPojo.getData().getCurrencySymbol(),
                    liveBookingDetailsPojo.getData().getAccounting().getBaseFare()));
            tv_mileage_fee.setText(String.format("%s %s", liveBookingDetailsPojo.getData().getCurrencySymbol(),
                    liveBookingDetailsPojo.getData().getAccounting().getDistanceFee()));
            tv_time_fee.setText(String.format("%s %s", liveBookingDetailsPojo.getData().getCurrencySymbol(),
                    liveBookingDetailsPojo.getData().getAccounting().getTimeFee()));
            tvVisitFee.setText(String.format("%s %s", liveBookingDetailsPojo.getData().getCurrencySymbol(),
                    liveBookingDetailsPojo.getData().getAccounting().getVisitFee()));

            // The compact fare label and the popup total show the same accounting total, formatted
            // by Utilities.doubleformate. The "no drop" label is hidden because a drop now exists.
            fare.setText(String.format("%s %s", liveBookingDetailsPojo.getData().getCurrencySymbol(),
                    Utilities.doubleformate(liveBookingDetailsPojo.getData().getAccounting().getTotal())));
            no_drop_added.setVisibility(View.GONE);
            total_fare_value.setText(String.format("%s %s", liveBookingDetailsPojo.getData().getCurrencySymbol(),
                    Utilities.doubleformate(liveBookingDetailsPojo.getData().getAccounting().getTotal())));

            if (liveBookingDetailsPojo.getData().getProviderDetail().getDistanceMatrix() == 0)
                mileage_fee.setText(getString(R.string.mileage_fee) + "(" + liveBookingDetailsPojo.getData().getAccounting().getTotalDistanceTravelText() + ")");
            else
                mileage_fee.setText(getString(R.string.mileage_fee) + "(" + liveBookingDetailsPojo.getData().getAccounting().getTotalDistanceTravelText() + ")");

            tv_drop_address.setText(addLine2);
            // The time label joins the fare estimate's duration and the accounting time unit; a
            // duration of 12 with unit "mins" adds " (12 mins)".
            time_fare.setText(getString(R.string.time_fee) + String.format(" (%s %s)", liveBookingDetailsPojo.getData().getFareEstimate().getDuration(), liveBookingDetailsPojo.getData().getAccounting().getTimeMetrics()));
        }
        Log.d(TAG, "setBookingData: cartype:" + cartype + " addline1:" + addLine1 + " addline2:" + addLine2);

    }


    /**
     * Chooses how to cancel from the current status. From status 3 upward the presenter fetches
     * cancellation reasons, which may carry a fee; see onCancellationReasonSuccess. Below 3 a
     * plain yes/no dialog cancels directly. For example, status 2 shows the dialog and status 6
     * asks for reasons.
     */
    private void initCancelDialog() {
        if (bookingstatus >= 3)
            presenter.cancellationReasonApi(bookingId);
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.cancel_booking));
            builder.setMessage(getResources().getString(R.string.cancel_book_msg));
            builder.setPositiveButton(getResources().getString(R.string.yes), (dialog, which) ->
                    presenter.cancelBookingApi(bookingId));
            builder.setNegativeButton(getResources().getString(R.string.no), (dialog, which) -> {
                dialog.dismiss();
                dialog.cancel();
            });
            // Showing a dialog on a finishing activity fails, so it is skipped in that case.
            if (!isFinishing())
                builder.show();
        }
    }

    /**
     * Sets the toolbar as the action bar with an up button and no title, then shows the initial
     * status. With the starting status of -1 only the text is set, because no progress case
     * matches.
     */
    private void initializeToolbar() {
        toolBarStatus = findViewById(R.id.toolbar_bookStatus);
        setSupportActionBar(toolBarStatus);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setNavigationBackButton();
        setToolbarStatus(bookingstatus, bookingstatusMsg);
    }

    /**
     * While true, back presses and the toolbar close icon do nothing. disableOnBackPress sets it;
     * enableBackPress and cancelBooking clear it.
     */
    private boolean onBooking = false;

    private void setNavigationBackButton() {
        if (toolBarStatus != null) {
            toolBarStatus.setNavigationIcon(R.drawable.ic_close_24dp);
            toolBarStatus.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Location updates are requested at high accuracy every 3 seconds and at most once per second.
     * The map loads asynchronously and reports to onMapReady.
     */
    private void initMaps() {
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(3000L)
                .setFastestInterval(1000L);
        mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFrag.getMapAsync(this);
        // Get the my-location button view
        View locationButton = ((View) findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
        // The button's layout params are cast as RelativeLayout params; its top alignment is
        // removed and it is pinned to the parent's bottom.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
        // move it to the bottom
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Margins are raw pixels: 30 on the right and 200 at the bottom, leaving room for the
        // bottom sheet.
        layoutParams.setMargins(0, 0, 30, 200);

    }

    /**
     * Set once the camera has been framed on the booking. startWaveDrawableAndShimmer restarts the
     * wave only after that.
     */
    private boolean mapAnimated = false;

    /**
     * Each call creates a new WaveDrawable in the accent colour, scaled by the screen density, and
     * makes it the background of the wave layout with a linear interpolator. Only the latest
     * drawable is kept in waveDrawable for stopping.
     */
    private void startWaveAnimation() {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        waveDrawable = new WaveDrawable(ContextCompat.getColor(this, R.color.notaryAccent), 450, metrics.density);
        ll_request_wave_animation.setBackgroundDrawable(waveDrawable);
        LinearInterpolator interpolator = new LinearInterpolator();
        waveDrawable.setWaveInterpolator(interpolator);
        waveDrawable.startAnimation();
    }

    /**
     * The background is cleared only if a wave was ever created.
     */
    private void stopWaveAnimation() {
        if (waveDrawable != null) {
            waveDrawable.stopAnimation();
            ll_request_wave_animation.setBackgroundResource(0);
        }
    }


    @OnClick({R.id.iv_live_tracking_driver_pic,
            R.id.tv_getFareEstimate_label,
            R.id.ll_fare_estimate,
            R.id.rl_requesting_retry,
            R.id.tv_cancel_booking,
            R.id.tv_drop_address_change,
            2131296673
    })
    void onClick(View view) {
        // Fare taps open the shared popup, the driver picture opens the provider profile with a
        // slide-up transition, retry resends or leaves, and the drop-change text starts the
        // address search.
        switch (view.getId()) {
            case R.id.ll_fare_estimate:
            case R.id.tv_getFareEstimate_label:
                // Prevents showing the popup twice and showing it while the activity is finishing.
                if (!alertDialog.isShowing()) {
                    if (!this.isFinishing())//if running
                        alertDialog.show();
                }
                break;
            case R.id.iv_live_tracking_driver_pic:
                Intent driIntent = new Intent(this, ProviderDetails.class);
                driIntent.putExtra("IMAGEURL", profilePic);
                driIntent.putExtra("PROVIDERID", providerId);
                driIntent.putExtra("ISLIVESTATUS", true);
                startActivity(driIntent);
                overridePendingTransition(R.anim.slide_in_up, R.anim.stay_still);
                break;

            case R.id.rl_requesting_retry:
                // On retry, booking model 2 returns to MenuActivity in a fresh task, since nothing
                // is resent for it. Any model other than -1 restores the requesting layout and
                // sends the same request again.
                if (bookingRequestPojo.getBookingModel() == 2) {
                    Intent newintent = new Intent(this, MenuActivity.class);
                    newintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(newintent);
                } else if (bookingRequestPojo.getBookingModel() != -1) {
                    clearRetryUI();
                    presenter.doLiveBookingApi(bookingRequestPojo);
                }
                break;
            case R.id.tv_cancel_booking:
                initCancelDialog();
                break;


            case R.id.tv_drop_address_change:
                getDropLocation();
                break;

        }

    }

    /**
     * Builds "lat,lng" strings, for example "12.97,77.59", and asks the presenter for an estimate.
     * With no drop point set it only shows a toast.
     */
    private void getFareEstimate() {
        if (dropLatitude != 0.0) {
            String dropLatLng = dropLatitude + "," + dropLongitude;
            String pickLatLng = pickUplatitude + "," + pickUplongitude;
            presenter.getFareEstimate(paidByWallet, paymentMethod, pickLatLng, dropLatLng, addLine1, addLine2, categoryId);
        } else
            Toast.makeText(BookingStatusActivity.this, "Add drop address for fare estimate", Toast.LENGTH_SHORT).show();
    }

    /**
     * The search screen is told it was opened for a booking drop. Its result arrives in
     * onActivityResult under DROP_LOC_CODE.
     */
    private void getDropLocation() {
        Intent intent = new Intent(this, SearchAddressLocation.class);
        intent.putExtra("CominFROM", "CONFIRM_BOOK_DROP");
        startActivityForResult(intent, DROP_LOC_CODE);
    }

    /**
     * Builds a client limited to the location API. connect() is asynchronous, and success arrives
     * in onConnected.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * The map is framed on the pickup point at zoom 17 before any markers are placed. Without a
     * location permission, markers are still drawn and fine location is requested.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.mGoogleMap = googleMap;
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        mGoogleMap.setIndoorEnabled(false);
        // The blue my-location layer stays off whether or not permission is granted; only the
        // my-location button is enabled, by handleNewLocation.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mGoogleMap.setMyLocationEnabled(false);
        }
        // Returning true consumes the button tap, so the map does not centre on the device.
        // Instead it frames pickup and drop, or just pickup at zoom 15 when there is no drop.
        googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                if (dropLatitude != 0.0) {
                    setUpLatLngBound(pickUplatitude, pickUplongitude, dropLatitude, dropLongitude);
                } else {
                    CameraUpdate mapCenter = CameraUpdateFactory.newLatLngZoom(new LatLng(pickUplatitude, pickUplongitude), 15);
                    googleMap.animateCamera(mapCenter);
                    Log.d(TAG, "camTest onMyLocationButtonClick: 823");
                }

                return true;
            }
        });
        CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(pickUplatitude, pickUplongitude), 17);
        mGoogleMap.moveCamera(center);
        setPickUpAndDropMarker();
        addOnlineRides();
        // From Android M, runtime permission decides whether the location client is built; a
        // denial leads to the permission prompt. Below M the permission is granted at install, so
        // the client is built directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // The null check stops a second client from being created when the map becomes
                // ready again.
                if (mGoogleApiClient == null)
                    buildGoogleApiClient();
                mGoogleMap.setMyLocationEnabled(false);
            } else {
                Log.e("AddAddress", "Location Perms denied");
                checkLocationPermission();
            }
        } else {
            buildGoogleApiClient();
            mGoogleMap.setMyLocationEnabled(false);
        }
    }

    /**
     * Draws the pickup marker and, if a drop exists, the drop marker, then frames the camera.
     * Nothing happens while pickup latitude is 0.0. Each call adds new markers; only
     * onDropLocationChanged clears the map first.
     */
    private void setPickUpAndDropMarker() {

        if (pickUplatitude != 0.0) {
            Log.e("BookingStatus", "onMapReady: Entered pick lat " + pickUplatitude + " Pick long " + pickUplongitude
                    + "\n\n\n  Drop Lat " + dropLatitude + "  Drop Long " + dropLongitude);
            map_custom_marker.setVisibility(View.GONE);
            setPickupMarker();
            if (dropLatitude != 0.0) {
                setDropMarker();
                // The bounds are built from the two marker positions just added.
                LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();
                latLngBuilder.include(pickUpMarker.getPosition());
                latLngBuilder.include(dropMarker.getPosition());
                LatLngBounds bounds = latLngBuilder.build();

                // Runs one second later on the main thread. The bounds are framed with padding of
                // 12% of the screen width, so a 1080-pixel-wide screen gets 129 pixels of padding.
                // The wave starts only while the booking is still below status 3.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ((pickUplatitude != 0.0 && pickUplongitude != 0.0 && dropLatitude != 0.0 && dropLongitude != 0.0)) {

                            int width = getResources().getDisplayMetrics().widthPixels;
                            int height = getResources().getDisplayMetrics().heightPixels;
                            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, (int) (width * 0.12));
                            mapAnimated = true;
                            if (bookingstatus < 3)
                                startWaveAnimation();
                            mGoogleMap.moveCamera(cu);
                            Log.d(TAG, "run: camTest 855");
                        }
                    }
                }, 1000);

            } else {
                // With no drop point, the camera centres on pickup at zoom 17 and the wave starts
                // under the same status rule.
                CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(pickUplatitude, pickUplongitude), 17);
                mGoogleMap.moveCamera(center);
                Log.d(TAG, "run: camTest 865");
                mapAnimated = true;
                if (bookingstatus < 3)
                    startWaveAnimation();
            }

        }
    }

    /**
     * Only a fresh booking shows nearby providers, one marker per entry in the global provider
     * list. Each marker first gets the bundled ride image scaled to 35x70, and a background
     * download then replaces it with the map icon from the URL. When the global icon URL is empty,
     * the default map pin stays. Markers are kept in onlineMarkersList so showBookingDetails can
     * remove them.
     */
    private void addOnlineRides() {
        if (!fromEventFrag && !fromNotification) {
            Log.d(TAG, "addOnlineRides: Adding rides");
            if (VariableConstant.PROVIDERLIST != null && VariableConstant.PROVIDERLIST.size() > 0) {
                onlineMarkersList.clear();
                if (this.mGoogleMap != null) {
                    for (int i = 0; i < VariableConstant.PROVIDERLIST.size(); i++) {
                        Log.d(TAG, "addOnlineRides: " + VariableConstant.PROVIDERLIST.get(i).getFirstName());
                        MqttProviderDetails details = VariableConstant.PROVIDERLIST.get(i);
                        LatLng providersLatLng = new LatLng(details.getLocation().getLatitude(), details.getLocation().getLongitude());
                        Marker marker = this.mGoogleMap.addMarker(new MarkerOptions()
                                .position(providersLatLng));
                        onlineMarkersList.add(marker);
                        if (!VariableConstant.MAPICON.isEmpty()) {
                             marker.setIcon(BitmapDescriptorFactory.fromBitmap(
                                            Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                                                            R.drawable.default_ride), 35, 70,
                                                    false)));
                            Log.d(TAG, "markProviderMarkr: URLICON" + VariableConstant.MAPICON);
                            // Each marker starts its own download of the same URL and is updated
                            // when that download finishes.
                            new GetBitMapFromUrl(marker, providersLatLng).execute(VariableConstant.MAPICON);

                            }
                    }
                }
            }
        }

    }

    /**
     * The pickup marker is flat and uses the pickup flag. Its "Pickup" title is replaced with ETA
     * text by onDistanceTime before status 7.
     */
    private void setPickupMarker() {

        pickUpMarker = mGoogleMap.addMarker(new MarkerOptions()
                .position(new LatLng(pickUplatitude, pickUplongitude))
                .title("Pickup")
                .flat(true)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_pickup)));
    }

    /**
     * Asks for fine location only when it is not yet granted. If the system says a rationale
     * should be shown, a dialog explains first and its OK button sends the request; otherwise the
     * request goes out directly.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(this)
                        .setTitle("Location Permission Needed")
                        .setMessage("This app needs the Location permission, please accept to use location functionality")
                        .setPositiveButton(getString(R.string.ok), (dialogInterface, i) -> {
                            //Prompt the user once explanation has been shown
                            ActivityCompat.requestPermissions(BookingStatusActivity.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    MY_PERMISSIONS_REQUEST_LOCATION);
                        })
                        .create()
                        .show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        }

    }

    /**
     * Uses the last known location if the fused provider has one. Otherwise it subscribes to
     * updates with mLocationRequest, and those updates reach onLocationChanged.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (mLastLocation == null) {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            } else {
                handleNewLocation(mLastLocation);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * A failure that has a resolution opens the Play services resolution screen under request code
     * 9000; other failures are only logged with their error code.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(this, CONNECTION_FAILURE_RESOLUTION_REQUEST);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            Log.i("BookingStatus", "Location services connection failed with code " + result.getErrorCode());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.e("BookingStatus", "Location Changed...");
        handleNewLocation(location);
    }

    /**
     * Keeps only the first fix: once currentLatitude is non-zero, later updates return at once.
     * The fix's only effect is to enable the map's my-location button.
     */
    private void handleNewLocation(Location location) {
        Log.d("BookingStatus", location.toString());
        if (currentLatitude != 0.0) return;
        currentLatitude = location.getLatitude();
        currentLongitude = location.getLongitude();
        LatLng latLng = new LatLng(currentLatitude, currentLongitude);
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
    }

    @Override
    public void setMaxBookingTime(int progressMax) {
        // The presenter sets the maximum and current value of the request-timeout bar through
        // these two methods.
        statusProgressBar.setMax(progressMax);
    }

    @Override
    public void setStatus(int progress) {
        statusProgressBar.setProgress(progress);
    }

    /**
     * A successful drop search stores the chosen place and coordinates, defaulting to 0 when
     * missing, and sends them to the server. The map and fare are redrawn only when the presenter
     * confirms through onDropLocationChanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == DROP_LOC_CODE) {
            if (resultCode == RESULT_OK) {
                String placeName = intent.getStringExtra("placename");
                double latitude = intent.getDoubleExtra("LATITUDE", 0);
                double longitude = intent.getDoubleExtra("LONGITUDE", 0);

                Log.d(TAG, "onActivityResult: " + placeName + " latitude " + latitude + " longitude " + longitude);
                dropLatitude = latitude;
                dropLongitude = longitude;
                addLine2 = placeName;
                updateDropaddressService();

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                // PlaceAutocomplete reports an error status through the result intent; the status
                // message is only logged.
                Status status = PlaceAutocomplete.getStatus(this, intent);
                Log.e("BookingStatus", status.getStatusMessage());

            } else if (resultCode == RESULT_CANCELED) {
                Log.e("BookingStatus", "User Cancelled operation");
            }
        }
    }

    private void updateDropaddressService() {
        // The new drop point is stored on the server for this booking id.
        presenter.updateDropLocationApi(bookingId, addLine2, dropLatitude, dropLongitude);

    }

    /**
     * The drop marker uses the drop flag and is titled by onDistanceTime.
     */
    private void setDropMarker() {
        dropMarker = mGoogleMap.addMarker(new MarkerOptions()
                .position(new LatLng(dropLatitude, dropLongitude)));
        dropMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.flag_drop));
    }

    @Override
    public void showProgress() {
        // FLAG_NOT_TOUCHABLE makes the whole window ignore touches until hideProgress clears it,
        // so every showProgress needs a matching hideProgress.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        pb_progress_api.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        pb_progress_api.setVisibility(View.GONE);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

    }

    @Override
    public void startWaveDrawableAndShimmer() {
        // The wave restarts only if the camera has already been framed; the shimmer always
        // restarts.
        if (mapAnimated)
            startWaveAnimation();
        shimmerBottomSheet.startShimmerAnimation();
    }

    @Override
    public void hideShimmer() {
        shimmerBottomSheet.stopShimmerAnimation();
    }


    @Override
    public void showRetryUI() {
        if (waveDrawable != null)
            waveDrawable.stopAnimation();
        // "%S" upper-cases the category name and adds a space, so "sedan" becomes "SEDAN ".
        tv_requesting_retry_title.setText(getString(R.string.providerNotAvailable) + String.format("%S ", VariableConstant.SELECTEDCATEGORYNAME));
        shimmerBottomSheet.stopShimmerAnimation();
        // The requesting layout is swapped for the retry panel, and the cancel row is hidden.
        shimmerBottomSheet.setVisibility(View.GONE);
        ll_cancel_book_btn_row.setVisibility(View.GONE);
        rl_requesting_retry.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableOnBackPress() {
        // Removing the navigation icon together with onBooking blocks both ways of leaving during
        // a booking request.
        toolBarStatus.setNavigationIcon(null);
        onBooking = true;
    }

    @Override
    public void enableBackPress() {
        onBooking = false;
        setNavigationBackButton();
    }

    @Override
    public void bookingOnSuccessLiveBooking(BookingResponsePojo bookingResponsePojo) {
        // The new id is saved in SharedPrefs so that a launch with booking model -1 can reload
        // this booking, and it is shown in the id label.
        bookingId = bookingResponsePojo.getData().getBookingId();
        sharedPrefs.setBookingId(String.valueOf(bookingId));
        tvBookingId.setText(String.format(getString(R.string.bookingID) + "%s", String.valueOf(bookingId)));
        // Resets the global scheduling state so the next booking starts from an immediate booking.
        VariableConstant.isConfirmBook = true;
        VariableConstant.SCHEDULEDDATE = "";
        VariableConstant.BOOKINGTYPE = 1;
        VariableConstant.SCHEDULEDTIME = 0;
        VariableConstant.CALLMQTTDATA=0;

    }

    @Override
    public void onFailureLiveBooking(String errMsg) {
        // The error dialog's button closes this screen and resets the same global scheduling state
        // as a successful booking.
        AlertProgress.getInstance(this).alertPostivionclick(errMsg, new DialogInterfaceListner() {
            @Override
            public void dialogClick(boolean isClicked) {
                finish();
                VariableConstant.isConfirmBook = true;
                VariableConstant.SCHEDULEDDATE = "";
                VariableConstant.BOOKINGTYPE = 1;
                VariableConstant.SCHEDULEDTIME = 0;
                VariableConstant.CALLMQTTDATA=0;

            }
        });
    }

    /**
     * Records the status, shows its message and updates progress. From status 7 onward the cancel
     * tab is removed; Menu.removeItem does nothing when the item is already gone, so repeated
     * reports are harmless. For business type 3, statuses 8 and 9 replace the server message with
     * fixed texts, so status 8 shows the "loaded and delivery started" text at progress 60.
     */
    @Override
    public void setToolbarStatus(int bookingstatus, String bookingstatusMsg) {

        Log.i(TAG, "setToolbarStatus: " + bookingstatusMsg);

        this.bookingstatus = bookingstatus;
        this.bookingstatusMsg = bookingstatusMsg;
        tvbookingStatus.setText(bookingstatusMsg);
        switch (bookingstatus) {

            case 6:
                bookProgressBar.setProgress(30);
                break;
            case 7:
                bookProgressBar.setProgress(45);
                hideCancelButton();
                break;
            case 8:
                // Status 8 reloads the booking details once. isTrue stops later status-8 reports
                // from reloading again, and an id of 0 means no booking id is known yet.
                if (isTrue && bookingId != 0) {
                    presenter.getBookingDetails(String.valueOf(bookingId));
                    isTrue = false;
                }
                if (businessType == 3) {
                    this.bookingstatusMsg = getString(R.string.loaded_and_delivery_started);
                    tvbookingStatus.setText(this.bookingstatusMsg);
                }
                bookProgressBar.setProgress(60);
                hideCancelButton();
                break;
            case 9:
                if (businessType == 3) {
                    this.bookingstatusMsg = getString(R.string.Unloaded_and_delivery_completed);
                    tvbookingStatus.setText(this.bookingstatusMsg);
                }
                bookProgressBar.setProgress(80);
                hideCancelButton();
                break;
            case 10:
                bookProgressBar.setProgress(100);
                hideCancelButton();
                break;
            default:
                break;
        }
    }

    /**
     * One-shot flag for the status-8 details reload in setToolbarStatus.
     */
    public boolean isTrue = true;

    private void hideCancelButton() {
        bnv_bottomNavi.getMenu().removeItem(R.id.item_cancel);
    }

    private void hideDetailsButton() {
        bnv_bottomNavi.getMenu().removeItem(R.id.item_details);
    }
    private void hideShareButton() {
        bnv_bottomNavi.getMenu().removeItem(R.id.item_share);

    }

    /**
     * Central handler for the server's booking details. It copies the provider, addresses,
     * coordinates, status and payment data into fields, then in order updates the status, draws
     * markers, adapts the layout to the business type, labels the payment method, hands
     * coordinates and provider data to the presenter, fills the driver and fare views and starts
     * live tracking. setBookingData depends on the fields copied first.
     */
    @Override
    public void onSuccessLiveBookingDetails(LiveBookingStatusPojo liveBookingDetailsPojo) {
        this.liveBookingDetailsPojo = liveBookingDetailsPojo;

        businessType = this.liveBookingDetailsPojo.getData().getBusinessType();
        firstName = liveBookingDetailsPojo.getData().getProviderDetail().getFirstName();
        lastName = liveBookingDetailsPojo.getData().getProviderDetail().getLastName();
        addLine1 = liveBookingDetailsPojo.getData().getAddLine1();
        addLine2 = liveBookingDetailsPojo.getData().getDropAddress();
        averageRating = liveBookingDetailsPojo.getData().getProviderDetail().getAverageRating();
        profilePic = liveBookingDetailsPojo.getData().getProviderDetail().getProfilePic();
        dependent = liveBookingDetailsPojo.getData().getDependent();
        providerNumber = liveBookingDetailsPojo.getData().getProviderDetail().getPhone();

        dependentsLiveBookingAdapter.setData(dependent);
        // The server's coordinates replace the pickup and drop values read earlier from the
        // globals, and all later map work uses these.
        pickUplatitude = this.liveBookingDetailsPojo.getData().getLatitude();
        pickUplongitude = this.liveBookingDetailsPojo.getData().getLongitude();
        dropLatitude = liveBookingDetailsPojo.getData().getDropLatitude();
        dropLongitude = liveBookingDetailsPojo.getData().getDropLongitude();
        bookingstatus = liveBookingDetailsPojo.getData().getStatus();
        bookingstatusMsg = liveBookingDetailsPojo.getData().getStatusMsg();
        bookingModel = liveBookingDetailsPojo.getData().getBookingModel();
        cartype = liveBookingDetailsPojo.getData().getCategoryName();
        categoryId = liveBookingDetailsPojo.getData().getCategoryId();

        paidByWallet = liveBookingDetailsPojo.getData().getAccounting().getPaidByWallet();
        paymentMethod = getPaymentType(liveBookingDetailsPojo.getData().getPaymentMethod());
        mapIcon = liveBookingDetailsPojo.getData().getMapIcon();
        trackLink = liveBookingDetailsPojo.getData().getTrackingUrl();
        setToolbarStatus(bookingstatus, bookingstatusMsg);
        setPickUpAndDropMarker();
        // Business type 3 shows read-only receiver details and removes the share tab. Its phone
        // field joins country code and number, so "+44" and "7000000" become "+447000000". All
        // other types remove the details tab instead.
        if (businessType == 3) {
            jobDescription = this.liveBookingDetailsPojo.getData().getJobDescription();
            rlDependentSelect.setVisibility(View.GONE);
            cl_destination.setVisibility(View.VISIBLE);

            iv_contacts.setVisibility(View.GONE);
            cb_same_as_sender.setVisibility(View.GONE);
            et_receiver_name.setFocusable(false);
            et_phone_number.setFocusable(false);
            et_receiver_name.setText(liveBookingDetailsPojo.getData().getReceiverDetail().getReceiverName());
            receiverPhoneNumber = liveBookingDetailsPojo.getData().getReceiverDetail().getReceiverCountryCode() + liveBookingDetailsPojo.getData().getReceiverDetail().getReceiverPhone();
            iv_downArrow.setVisibility(View.GONE);
            iv_country_flag.setVisibility(View.GONE);
            tv_countryCode.setVisibility(View.GONE);
            et_phone_number.setText(receiverPhoneNumber);
            hideShareButton();
        } else
            hideDetailsButton();

        // Cash bookings get the notes icon and the raw method name, with " + wallet" added when
        // part was paid from the wallet. Card bookings get the brand logo and the card label,
        // following the same wallet rule.
        if (liveBookingDetailsPojo.getData().getPaymentMethod().equalsIgnoreCase("cash")) {
            ivCompleteCardLogo.setImageBitmap(Utilities.getBitmapFromVectorDrawable(BookingStatusActivity.this, R.drawable.ic_002_notes));
            if (liveBookingDetailsPojo.getData().getAccounting().getPaidByWallet() == 0 ) {
                tvCompleteCard.setText(liveBookingDetailsPojo.getData().getPaymentMethod());
            } else {
                tvCompleteCard.setText(String.format("%s + wallet", liveBookingDetailsPojo.getData().getPaymentMethod()));
            }
        } else {
            ivCompleteCardLogo.setImageBitmap(Utilities.setCreditCardLogo(liveBookingDetailsPojo.getData().getAccounting().getBrand(), BookingStatusActivity.this));
            String paymentMethod = liveBookingDetailsPojo.getData().getPaymentMethod() +
                    getString(R.string.endsWith) +
                    liveBookingDetailsPojo.getData().getAccounting().getLast4();

            // Uses the wallet amount copied from accounting above.
            if (paidByWallet == 0) {
                tvCompleteCard.setText(getString(R.string.card));
            } else {
                tvCompleteCard.setText(String.format("%s + wallet", getString(R.string.card)));
            }
        }
        providerId = liveBookingDetailsPojo.getData().getProviderDetail().getProviderId();
        // The presenter receives the map instance, so the map should be ready before details
        // arrive for its drawing to work.
        presenter.setDropLatLng(dropLatitude, dropLongitude, mGoogleMap, bookingstatus);
        presenter.setPickupLatLng(pickUplatitude, pickUplongitude);
        presenter.setProviderDetails(providerId, profilePic, mapIcon);
        setBookingData();
        setVehicleDetails(liveBookingDetailsPojo.getData().getVehicle());
        // Live tracking starts last, after every presenter setter has run.
        presenter.setUpLiveTrack(bookingstatus);
    }

    /**
     * The plate number goes into the details text and the model into the seats text. The vehicle
     * image loads only when its URL is non-null and non-empty.
     */
    private void setVehicleDetails(VehiclePojoBooking vehiclePojoBooking) {
        tv_vehicle_details.setText(vehiclePojoBooking.getPlateNumber());
        tv_vehicle_Seats.setText(vehiclePojoBooking.getModel());
        if (vehiclePojoBooking.getImage() != null && !vehiclePojoBooking.getImage().isEmpty())
            Glide.with(this).load(vehiclePojoBooking.getImage()).apply(new RequestOptions().circleCrop()).into(iv_vehicle_details);
    }


    @Override
    public void onError(String errMsg) {
        // The "" prefix turns a null message into the text "null" instead of failing.
        Toast.makeText(BookingStatusActivity.this, "" + errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSessionError() {
        Toast.makeText(this, "Session Expired", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onSuccess() {
    }

    @Override
    public void onFareEstimate(FareEstimateResponse fareEstimateResponse) {
        FareEstimateData pojoResponse = fareEstimateResponse.getData();
        Log.e("TAG_FARE", "FareEstimate: " + fareEstimateResponse.getData().toString());
        Log.e("TAG_FARE", "onNext: " + fareEstimateResponse.getData().getFinalAmount() + "  EID  " + VariableConstant.ESTIMATE_ID);
        Log.e("TAG_FARE", "FareEstimate CurrencySymbol " + fareEstimateResponse.getData().getCurrencySymbol());


        // The estimate id is stored globally for later booking calls.
        VariableConstant.ESTIMATE_ID = pojoResponse.getEstimateId();
        fare.setVisibility(View.VISIBLE);
        no_drop_added.setVisibility(View.GONE);
        ll_fare_estimate.setClickable(true);
        int isMinimumFee = pojoResponse.getIsMinFeeApplied();
        // finalAmount is parsed as a number both here and for the compact fare label; the popup
        // total shows the raw string.
        fareEstimatefinalAmount = Double.parseDouble(pojoResponse.getFinalAmount());
        // An isMinFeeApplied value of 0 means itemised rows; any other value hides them and shows
        // only the minimum fee row.
        if (isMinimumFee == 0) {
            tv_fixed_fee.setText(String.format("%s %s", fareEstimateResponse.getData().getCurrencySymbol(), pojoResponse.getBaseFare()));
            tv_mileage_fee.setText(String.format("%s %s", fareEstimateResponse.getData().getCurrencySymbol(), pojoResponse.getDistanceFee()));
            tv_time_fee.setText(String.format("%s %s", fareEstimateResponse.getData().getCurrencySymbol(), pojoResponse.getTimeFee()));
        } else {
            minimum_fare_value.setText(String.format("%s %s", fareEstimateResponse.getData().getCurrencySymbol(), pojoResponse.getMinFee()));
            ll_base_fee.setVisibility(View.GONE);
            ll_mileage_fee.setVisibility(View.GONE);
            ll_time_fee.setVisibility(View.GONE);
            ll_Minimum_fee.setVisibility(View.VISIBLE);

        }

        if (pojoResponse.getIsPromoCodeApplied()) {
            ll_discount_fee.setVisibility(View.VISIBLE);
            discount_fare_value.setText(String.format("%s %s", fareEstimateResponse.getData().getCurrencySymbol(), pojoResponse.getDiscountAmount()));
        } else ll_discount_fee.setVisibility(View.GONE);


        tv_fixed_fee.setText(String.format("%s %s", fareEstimateResponse.getData().getCurrencySymbol(), pojoResponse.getBaseFare()));
        tv_mileage_fee.setText(String.format("%s %s", fareEstimateResponse.getData().getCurrencySymbol(), pojoResponse.getDistanceFee()));
        tv_time_fee.setText(String.format("%s %s", fareEstimateResponse.getData().getCurrencySymbol(), pojoResponse.getTimeFee()));

        fare.setText(String.format("%s %s", fareEstimateResponse.getData().getCurrencySymbol(), Utilities.doubleformate(Double.parseDouble(pojoResponse.getFinalAmount()))));

        total_fare_value.setText(String.format("%s %s", fareEstimateResponse.getData().getCurrencySymbol(), pojoResponse.getFinalAmount()));
        // The distance label depends on the unit code. 0 means kilometres, so a distance of 5.2
        // reads " (5.2 Kms )"; any other code reads miles; a null code leaves the label as it was.
        if (pojoResponse.getDistanceMetrics() != null) {
            if (pojoResponse.getDistanceMetrics() == 0)
                mileage_fee.setText(getString(R.string.mileage_fee) + String.format(" (%s Kms )", pojoResponse.getDistance()));
            else mileage_fee.setText(getString(R.string.mileage_fee) + String.format("(%s Miles )", pojoResponse.getDistance()));
        }
        tv_drop_address.setText(addLine2);
        time_fare.setText(getString(R.string.time_fee) + String.format("(%s %s)", pojoResponse.getDuration(), pojoResponse.getTimeMetrics()));

    }

    /**
     * When a cancellation fee applies, the server message is shown for confirmation first;
     * otherwise the presenter's reason dialog opens straight away. The bookingId parameter, not
     * the field, is passed on.
     */
    @Override
    public void onCancellationReasonSuccess(CancelReasonPojo cancelReasonPojo, long bookingId) {
        if (cancelReasonPojo.getData().getCancellationFeeApplied()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(R.string.cancellation_charges)
                    .setMessage(cancelReasonPojo.getMessage())
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            presenter.cancelReasonDialog(cancelReasonPojo.getData().getReason(), bookingId);
                        }
                    })
                    .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else presenter.cancelReasonDialog(cancelReasonPojo.getData().getReason(), bookingId);

    }

    /**
     * The drop point was saved on the server. Clearing the map also removes nearby-provider
     * markers; pickup and drop are redrawn, a new estimate is requested, the presenter gets the
     * new drop and the camera frames both points.
     */
    @Override
    public void onDropLocationChanged() {
        mGoogleMap.clear();
        setPickupMarker();
        setDropMarker();
        getFareEstimate();
        presenter.setDropLatLng(dropLatitude, dropLongitude, mGoogleMap, bookingstatus);
        setUpLatLngBound(pickUplatitude, pickUplongitude, dropLatitude, dropLongitude);

    }

    @Override
    public void onBookingRejected() {
        finish();
    }

    /**
     * Before status 7 the ETA text belongs on the pickup marker and the drop marker is titled
     * "Drop"; from 7 onward the text moves to the drop marker. Both markers must already exist.
     */
    @Override
    public void onDistanceTime(String distanceAndTime, double time) {

        if (bookingstatus < 7) {
            pickUpMarker.setTitle(distanceAndTime);
            dropMarker.setTitle("Drop");
        } else {
            dropMarker.setTitle(distanceAndTime);
            pickUpMarker.setTitle("Pickup");
        }
    }

    /**
     * Starts one upload per image path in the global list. Uploads run independently, and their
     * results are only logged, so nothing here waits for them or reports failures to the user.
     */
    @Override
    public void uploadImagesToAmazon() {
        UploadAmazonS3 aws = UploadAmazonS3.getInstance(this, VariableConstant.Amazoncognitoid);
        for (int i = 0; i < VariableConstant.STUFFIMAGES.size(); i++) {
            final File image = new File(VariableConstant.STUFFIMAGES.get(i));
            aws.Upload_data(this, VariableConstant.Amazonbucket, image, new UploadAmazonS3.Upload_CallBack() {
                @Override
                public void sucess(String sucess) {
                    Log.d(TAG, "sucess: " + sucess);
                }

                @Override
                public void error(String errormsg) {
                    Log.d(TAG, "error: " + errormsg);
                }
            });
        }
    }

    /**
     * Returns to MenuActivity in a new task that clears the back stack, so this screen cannot be
     * reached with Back.
     */
    @Override
    public void closeBookingStatusActivity() {
        VariableConstant.isConfirmBook = true;
        Intent newintent = new Intent(this, MenuActivity.class);
        newintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(newintent);
    }


    /**
     * Animates the camera to fit both points with 20 pixels of padding. This variant of
     * newLatLngBounds needs the map to have completed layout.
     */
    public void setUpLatLngBound(double pickUplatitude, double pickUplongitude, double dropLatitude, double dropLongitude) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        LatLng pickUpLatLng = new LatLng(pickUplatitude, pickUplongitude);
        LatLng dropLatLng = new LatLng(dropLatitude, dropLongitude);
        builder.include(pickUpLatLng);
        builder.include(dropLatLng);
        LatLngBounds bounds = builder.build();
        CameraUpdate mapCenter = CameraUpdateFactory.newLatLngBounds(bounds, 20);
        mGoogleMap.animateCamera(mapCenter);
        Log.d(TAG, "camTest setUpLatLngBound: 1328");
    }

    @Override
    public void onFailurePaymentIntentDetails(String failurecode, String errormsg) {
        // Progress is hidden before parsing, so touches come back even if parsing throws.
        hideProgress();
        try {
            Gson gson = new Gson();
            ErrorHandel pojo = gson.fromJson(errormsg, ErrorHandel.class);
            switch (failurecode) {
                case "416":
                    break;
                case "440":
                    break;
            }
            Log.d(TAG, "onFailureGetCart: code:" + failurecode + " ErrorMsg" + errormsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses showRetryUI before a retry is sent.
     */
    public void clearRetryUI() {
        shimmerBottomSheet.setVisibility(View.VISIBLE);
        ll_cancel_book_btn_row.setVisibility(View.VISIBLE);
        rl_requesting_retry.setVisibility(View.GONE);
    }

    /**
     * Called when the booking has been cancelled. Back is allowed again, the requesting animations
     * stop and an OK dialog returns to MenuActivity with CLEAR_TOP, after setting the splash flag.
     */
    @Override
    public void cancelBooking() {
        onBooking = false;
        hideShimmer();
        stopWaveAnimation();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.message));
        builder.setMessage(R.string.booking_cancelled_msg);
        builder.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> {
            VariableConstant.isSplashCalled = true;
            Intent intent = new Intent(BookingStatusActivity.this, MenuActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            dialog.dismiss();
        });
        if (!isFinishing())
            builder.show();
    }

    /**
     * Reloads the booking details, then shows the tick overlay with the given status.
     * runOnUiThread runs the block directly on the main thread or posts it there otherwise. From
     * Lollipop the tick drawable is cast to Animatable and started.
     */
    @Override
    public void showTick(final String status) {
        presenter.getBookingDetails(bookingId + "");
        runOnUiThread(() -> {
            tv_requesting_tick_status.setText(status);
            rl_requesting_tick.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Animatable anim = (Animatable) iv_requesting_tick_icon.getDrawable();
                anim.start();
            }
        });
    }

    /**
     * Switches from the requesting layout to the booked layout: it hides the tick, shimmer, retry
     * and pickup/drop card, stops the wave, shows the booked sheet and navigation, removes
     * nearby-provider markers and re-enables Back.
     */
    @Override
    public void showBookingDetails() {
        Log.e("BookingStatus", "showBookingDetails: ");
        rl_requesting_tick.setVisibility(View.GONE);
        shimmerBottomSheet.setVisibility(View.GONE);
        rl_requesting_retry.setVisibility(View.GONE);
        cv_layout_pick_drop_before.setVisibility(View.GONE);
        stopWaveAnimation();
        booked_bottom_sheet.setVisibility(View.VISIBLE);
        bnv_bottomNavi.setVisibility(View.VISIBLE);
        removeOnlineMarker();
        enableBackPress();
    }

    /**
     * Removes every nearby-provider marker from the map; the list itself is not cleared.
     */
    private void removeOnlineMarker(){
        if(onlineMarkersList != null && onlineMarkersList.size() > 0){
            for(int i=0; i < onlineMarkersList.size(); i++) {
                onlineMarkersList.get(i).remove();
            }
        }
    }

    /**
     * Does nothing while a booking request is in progress. Otherwise it leaves the screen, resets
     * the global scheduling state and plays the slide-down transition.
     */
    @Override
    public void onBackPressed() {
        if (!onBooking) {
            super.onBackPressed();
            finish();
            VariableConstant.isConfirmBook = true;
            VariableConstant.SCHEDULEDDATE = "";
            VariableConstant.BOOKINGTYPE = 1;
            VariableConstant.SCHEDULEDTIME = 0;
            VariableConstant.CALLMQTTDATA=0;
            overridePendingTransition(R.anim.stay_still, R.anim.slide_down_acvtivity);
        }

    }

    /**
     * Stops live tracking, unregisters the chat receiver registered in onCreate, and detaches
     * location updates before disconnecting the client if one was built.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stopLiveTrack();
        unregisterReceiver(receiver);
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected())
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Downloads a marker icon off the main thread and applies it to the marker passed in, scaled
     * to the same 35x70 size as the placeholder.
     */
    public class GetBitMapFromUrl extends AsyncTask<String, Void, Bitmap> {
        private LatLng tempLatLng;

        private Marker tempMarker;

       GetBitMapFromUrl(Marker marker, LatLng tempLatLng) {
            this.tempLatLng = tempLatLng;
            this.tempMarker = marker;

        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            try {
                URL url = new URL(urls[0]);
                URLConnection connection = url.openConnection();
                return BitmapFactory.decodeStream(connection.getInputStream());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            try {
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(result, 35, 70, false);
                tempMarker.setIcon(BitmapDescriptorFactory.fromBitmap(scaledBitmap));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Opens a plain-text share chooser with the tracking link followed by a blank line; the app
     * name is the subject. trackLink comes from the booking details.
     */
    public void shareLink() {
        try { Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            String sAux = trackLink+" \n\n";
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(i, "Share tracking link"));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the navigation view's first child as its menu view and labels every item, even when
     * there are many items.
     */
    static void removeShiftMode(BottomNavigationView view) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        menuView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }
    /**
     * Recomputes the chat badge each time the screen returns, for example from ChattingActivity. A
     * stored count of 0 restores the plain message icon; any other count is rendered into the
     * badge layout the same way the broadcast receiver does it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: " + sharedPrefs.getBookingId());
        if(sharedPrefs.getChatCount(bookingId + "") == 0) {
            bnv_bottomNavi.getMenu().findItem(R.id.item_chat).setIcon(R.drawable.ic_message_black_24dp);
        } else {
            View badgeLayout = getLayoutInflater().inflate(R.layout.chat_layout, null, false);

            TextView tvChatCount = badgeLayout.findViewById(R.id.tvChatCount);
            Log.i(TAG, "onReceive: " + sharedPrefs.getChatCount(bookingId + ""));
            tvChatCount.setText(sharedPrefs.getChatCount(bookingId + "") + "");
            tvChatCount.setVisibility(View.VISIBLE);
            Bitmap countBitMap = Utilities.createDrawableFromView(this, badgeLayout);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), countBitMap);
            bnv_bottomNavi.getMenu().findItem(R.id.item_chat).setIcon(bitmapDrawable);
        }
    }
}
