/*
 * Runs the home screen: a map of provider markers around a booking point, a provider list and a
 * category page that swap with the map, and the buttons that start a booking. Location comes from
 * stored splash coordinates or LocationUtil; onMapReady centers the camera and asks
 * HomeFragmentController for providers, and a Timer repeats that request from onResume until
 * onPause. The controller answers through the HomeFragViewContract and ETA callbacks here, which
 * refill the shared provider list, add or move markers, and set the ETA text and error state. The
 * selected group, category and booking type live in VariableConstant statics and SharedPrefs:
 * updateSelectedCategory fills them and onCategoryChanged persists them and reloads providers.
 * onCreateView binds the buttons and adapters in initializeRecyclerView before initializeView
 * attaches listeners to those same views.
 */
package com.ralritix.main;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateTimeDialogReturn;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.ralritix.Dialog.BottomsheetFragmentFavProvider;
import com.ralritix.Dialog.FragmentLaterBookingSteps;
import com.ralritix.R;
import com.ralritix.adapter.BusinessAdapter;
import com.ralritix.adapter.BusinessCategoriesLayoutAdapter;
import com.ralritix.adapter.CategoryAdapter;
import com.ralritix.adapter.HomeListAdapter;
import com.ralritix.controllers.HomeFragmentController;
import com.ralritix.interfaceMgr.BusinessAdapterClickListener;
import com.ralritix.interfaceMgr.CategoryUpdateInterface;
import com.ralritix.interfaceMgr.ETAResultInterface;
import com.ralritix.interfaceMgr.HomeFragViewContract;
import com.ralritix.interfaceMgr.LaterBookingCallback;
import com.ralritix.interfaceMgr.OnFavoriteSelected;
import com.ralritix.models.HomeFragmentModel;
import com.ralritix.pojoResponce.Category_ProvidersDetails;
import com.ralritix.pojoResponce.CityDataPojo;
import com.ralritix.pojoResponce.DistanceMatrixPojo;
import com.ralritix.pojoResponce.Elements;
import com.ralritix.pojoResponce.GroupDataPojo;
import com.ralritix.pojoResponce.MqttProviderDetails;
import com.ralritix.pojoResponce.MqttProvidrResp;
import com.ralritix.pojoResponce.ProvidersResponsePojo;
import com.ralritix.pojoResponce.WalletData;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppPermissionsRunTime;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.CustomTypefaceSpan;
import com.ralritix.utilities.HorizontalCatItemDecorator;
import com.ralritix.utilities.LatLngInterpolator;
import com.ralritix.utilities.LocationUtil;
import com.ralritix.utilities.MqttEvents;
import com.ralritix.utilities.Scaler;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends Fragment implements OnMapReadyCallback, View.OnClickListener, OnFavoriteSelected, HomeFragViewContract, LocationUtil.LocationNotifier, ETAResultInterface, CategoryUpdateInterface, LaterBookingCallback, BusinessAdapterClickListener {

    private static final String TAG = "HomeFragment";
    /**
     * Key for the favourite provider list in the bottom sheet's arguments, and also the tag that
     * sheet is shown under.
     */
    public static String FAVPROVIDER = "FAVPROVIDER";
    SupportMapFragment mMapFragment;
    private CardView cardHomeMap;
    ImageView ivProviderListBack;
    private ConstraintLayout clCategorySelector;
    private RelativeLayout rl_providerListTb;
    private RelativeLayout rlToolbarList;
    FragmentLaterBookingSteps fragmentLaterBookingSteps;
    ImageView ivHomeLtrBokinList, ivToolbarListMenu;
    /**
     * Marker size in pixels, set in generalMethodToInit from the scaling factors and passed to
     * markProviderMarkr with every marker.
     */
    double width, height;
    private AlertProgress aProgres;
    private TextView tvProviderList;
    private Context mcontext;
    private MenuActivity mainActivity;


    /**
     * When true, the next fix in updateLocation re-runs onMapReady and hides the progress bar, and
     * then the flag clears. chckForPermission sets it again when location settings are checked.
     */
    public boolean isLocationUpdated = true;
    /**
     * Decides where the provider-list back arrow goes: the map view when true, the category page
     * when false. checkServiceTypeAndContinue sets it and the back click clears it.
     */
    public boolean listFromBookNow=true;

    private TextView btnPreBook, btnBookNotary;
    private GoogleMap mMap;
    private TextView tvEta;
    private TextView tvEtaPart2;
    private ImageView icHomeClearList;
    private ImageView ivAbarMenuBtn;
    private HomeListAdapter homeListAdapter;
    private HomeFragmentController hFController;
    private ImageView ivProProfilePic;
    private RecyclerView recyclrViewCat;
    private BusinessAdapter businessAdapter;
    private RecyclerView rv_business;
    private RecyclerView rv_business_categories;
    private TextView tv_address_bar;
    private CategoryAdapter categoryAdapter;
    private TextView tvHomeNotOperational;
    private BusinessCategoriesLayoutAdapter businessCategoryAdapter;
    private TextView tvHomeJobAddressList;
    private TextView tvHomeJobAddress;
    private TextView tvSheduledDateTime, tvSheduledDateTimeList;
    private RelativeLayout rlScheduledtimeDate, rlScheduledtimeDateList;
    /**
     * Booking point at the map's center, updated on camera idle, on search results and by
     * onCurrentLatLogitude. The pair 0.0, 0.0 counts as unset, and callers then fall back to the
     * stored splash coordinates.
     */
    private double currentLatitude;
    private double currentLongitude;
    ArrayList<Elements> elements;

    private Timer myTimer_publish;
    /**
     * Scaling factors from Scaler: index 0 for width and index 1 for height.
     */
    private double size[];
    /**
     * True after an error hides the booking controls, and false again once onAvailableProviders
     * shows them.
     */
    private boolean cleared;
    private Geocoder geocoder;
    /**
     * Filled from HomeFragmentModel.idLatLngSet in onEtaUpdates. Its key order matches the column
     * order of the distance-matrix row, and the ETA is read by that position.
     */
    LinkedHashMap<String, LatLng> idsLatlng;
    private DistanceMatrixPojo distanceMatrixPojo;
    private FrameLayout frameLayoutList, frameLayoutMap;
    /**
     * Static, so the value is shared by every instance of this fragment. showCategoryPage sets it
     * to true and showListview sets it to false.
     */
    public static boolean categoryPage = false;
    /**
     * True while the list frame (category page or provider list) is visible. onActivityResult uses
     * it to decide whether a searched point gets a zone check straight away.
     */
    public static boolean listScreen = false;
    /**
     * Request code for the address search screen, checked in onActivityResult; 04 is an octal
     * literal with the value 4.
     */
    private final int SEARCH_RESULT = 04;
    /**
     * Set when a searched place is returned. While it is true, locatnAddress skips reverse
     * geocoding, so the searched name stays on screen. The timer also keeps the searched point,
     * even at 0,0. Five seconds after any camera move starts, it goes back to false.
     */
    private boolean IsReturnFromSearch = false;
    public LocationUtil networkUtilObj;
    public SingleDateTimeDialogReturn.Builder singleBuilderReturn;
    /**
     * Last device fix as {latitude, longitude}, separate from the map-center fields. 0,0 means no
     * fix yet, and getLatitudeLongitude then uses the splash prefs.
     */
    private double[] currentLatLng = new double[2];
    private Handler locatingUpdateHandler;
    /**
     * Kept final so that onPause can remove the delayed pending-booking check that
     * callReviewPendingBooking posts.
     */
    private final Handler reviewHandler = new Handler();
    private ProgressBar progressbar;
    private SharedPrefs sharedPrefs;
    private Gson gson;
    /**
     * Maps a map marker id to that provider's marker values. The click handler reads index 0 as
     * provider id, 4 as image URL, 5 as distance unit ("0" for km) and 6 as distance.
     */
    private HashMap<String, ArrayList<String>> hashMarker = new HashMap<>();

    /**
     * The same list object is handed to HomeListAdapter and to VariableConstant.PROVIDERLIST, so
     * it is always cleared and refilled in place and never replaced.
     */
    private ArrayList<MqttProviderDetails> mProviderList = new ArrayList<>();
    ArrayList<GroupDataPojo> businessGroupArray;
    ArrayList<Category_ProvidersDetails> categoryDataArray;
    ArrayList<LatLng> latLngList;
    public static boolean etaCleared;

    public ArrayList<AppPermissionsRunTime.MyPermissionConstants> myPermissionLocationArrayList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mainActivity = (MenuActivity) context;
    }


    /**
     * Empties the shared provider list and rebuilds the adapter's rows from it. homeListAdapter
     * must already exist, which initializeRecyclerView ensures before anything calls this.
     */
    public void clearListData() {
        mProviderList.clear();
        homeListAdapter.makeList();
        homeListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        makeVariableValue();
        initializeObj();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.homefragment, container, false);
        // initializeRecyclerView runs before initializeView because it binds btnPreBook,
        // btnBookNotary, ivHomeLtrBokinList and tvHomeNotOperational, which initializeView then
        // styles or gives listeners.
        sharedPrefs = SharedPrefs.getInstance(getContext());
        initializeRecyclerView(view);
        initializeView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!VariableConstant.isLocationPermissionGranted) {
            chckForPermission();
        } else if (!sharedPrefs.getSplashLatitude().isEmpty()) {
            currentLatLng[0] = Double.parseDouble(sharedPrefs.getSplashLatitude());
            currentLatLng[1] = Double.parseDouble(sharedPrefs.getSplashLongitude());
        }
    }

    private void initializeObj() {
        // Resets the shared inflate counter when each new instance is created.
        VariableConstant.infltdCnt = 0;
        mcontext = getActivity();
        mainActivity = (MenuActivity) getActivity();
        sharedPrefs = SharedPrefs.getInstance(getActivity());
        aProgres = AlertProgress.getInstance(mcontext);
        size = Scaler.getScalingFactor(mcontext);
        gson = new Gson();
        latLngList = new ArrayList<>();
        Log.d("HOMEFRAG", "SiD " + sharedPrefs.getCustomerSid());
        // The controller receives this fragment as its view contract, so its results come back
        // through the callback methods below.
        hFController = new HomeFragmentController(this, sharedPrefs, getActivity());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        sdf.setTimeZone(Utilities.getTimeZoneFromLocation());
        // Dismissed in onPause, so a date picker built from it does not outlive the screen.
        singleBuilderReturn = new SingleDateTimeDialogReturn.Builder(mcontext);
        generalMethodToInit();
    }

    /**
     * Needs mMap, so it is only called from onMapReady once the map exists.
     */
    private void setMapListeners() {
        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                Log.d("HomeFragment", "onCameraIdle: " + currentLatitude);
                // The visible region's corners are projected into screen pixels so that a screen
                // point can be turned back into a LatLng.
                VisibleRegion visibleRegion = mMap.getProjection().getVisibleRegion();
                Point farRight = mMap.getProjection().toScreenLocation(visibleRegion.farRight);
                Point nearLeft = mMap.getProjection().toScreenLocation(visibleRegion.nearLeft);
                // Half of the far-right x and near-left y, taken as the map's center point
                Point midRight = new Point(farRight.x / 2, nearLeft.y / 2);
                LatLng centerLatLng = mMap.getProjection().fromScreenLocation(midRight);
                double latti = centerLatLng.latitude;
                double longi = centerLatLng.longitude;
                // On every camera stop the center becomes the booking point. It is written to
                // prefs, to the fields and to the VariableConstant booking fields. The booking
                // time zone is recomputed, onCurrentLatLogitude starts the address lookup, and the
                // zone check runs last.
                sharedPrefs.setBookLatitude(latti + "");
                sharedPrefs.setBookLongitude(longi + "");
                currentLatitude = latti;
                currentLongitude = longi;
                onCurrentLatLogitude(new LatLng(currentLatitude, currentLongitude));
                VariableConstant.BOOKINGLAT = currentLatitude;
                VariableConstant.BOOKINGLONG = currentLongitude;
                VariableConstant.BOOKINGTIMEZONE = Utilities.getTimeZoneFromBookingLocation();
                checkZone(new LatLng(currentLatitude, currentLongitude));
            }
        });
        // Marker Click Listener
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // hashMarker is created at declaration and never set to null, so this test always
                // passes. Each clicked marker needs an entry put by onlineMarker or offlineMarker,
                // since its value list is read without a further check.
                if (hashMarker != null) {
                    Intent nextHomepage = new Intent(mcontext, ProviderDetails.class);

                    sharedPrefs.setBookLatitude(currentLatitude + "");
                    sharedPrefs.setBookLongitude(currentLongitude + "");
                    nextHomepage.putExtra("PROVIDERID", hashMarker.get(marker.getId()).get(0));
                    nextHomepage.putExtra("IMAGEURL", hashMarker.get(marker.getId()).get(4));
                    // Index 5 is the distance unit flag: "0" chooses the km label and any other
                    // value the miles label. The chosen label is stored globally and appended to
                    // the distance extra.
                    if (hashMarker.get(marker.getId()).get(5).equals("0")) {
                        VariableConstant.distanceUnit = getString(R.string.distanceKm);
                    } else {
                        VariableConstant.distanceUnit = getString(R.string.distanceMiles);
                    }
                    nextHomepage.putExtra("distance", hashMarker.get(marker.getId()).get(6) + " " + VariableConstant.distanceUnit);

                    // From API 23, the activity opens with a shared-element transition on
                    // ivProProfilePic. That view holds the image of the most recently built
                    // marker.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity() != null) {
                        ActivityOptionsCompat options = ActivityOptionsCompat.
                                makeSceneTransitionAnimation(getActivity(), ivProProfilePic,
                                        ViewCompat.getTransitionName(ivProProfilePic));
                        startActivity(nextHomepage, options.toBundle());
                    } else {
                        startActivity(nextHomepage);
                    }
                }


                // Returning false lets the map run its default marker behaviour as well as this
                // handler.
                return false;
            }
        });
    }

    /**
     * Marker size is 60 times the scaling factor; for example, a factor of 1.5 gives 90 pixels.
     * The map center starts at 0,0 and takes the splash coordinates only when both stored strings
     * are non-empty.
     */
    private void generalMethodToInit() {
        width = size[0] * 60;
        height = size[1] * 60;
        currentLatitude=0.0;
        currentLongitude=0.0;
        if(!sharedPrefs.getSplashLatitude().equals("") && !sharedPrefs.getSplashLongitude().equals("")){
            currentLatitude=Double.parseDouble(sharedPrefs.getSplashLatitude());
            currentLongitude=Double.parseDouble(sharedPrefs.getSplashLongitude());
        }
    }

    /**
     * Chooses the pre-book and book buttons from the selected category's booking-type flags (now,
     * schedule, repeat). The branches are tested in order and the first match wins. For example,
     * now and schedule together show both buttons labelled "book", while now alone hides pre-book
     * and shows "book now".
     */
    public void checkLaterAvailable() {
        try {
            if (VariableConstant.BOOKINGTYPEAVAILABILITY.getNow() && VariableConstant.BOOKINGTYPEAVAILABILITY.getSchedule() && VariableConstant.BOOKINGTYPEAVAILABILITY.getRepeat()) {
                btnPreBook.setVisibility(View.GONE);
                btnBookNotary.setVisibility(View.VISIBLE);
                btnBookNotary.setText(R.string.book);
            }
            else if (VariableConstant.BOOKINGTYPEAVAILABILITY.getNow() && VariableConstant.BOOKINGTYPEAVAILABILITY.getSchedule()) {
                btnPreBook.setVisibility(View.VISIBLE);
                btnBookNotary.setVisibility(View.VISIBLE);
                btnBookNotary.setText(R.string.book);
            } else if (VariableConstant.BOOKINGTYPEAVAILABILITY.getNow()) {
                btnPreBook.setVisibility(View.GONE);
                btnBookNotary.setVisibility(View.VISIBLE);
                btnBookNotary.setText(R.string.book_now);
            } else if (VariableConstant.BOOKINGTYPEAVAILABILITY.getSchedule()) {
                btnPreBook.setVisibility(View.VISIBLE);
                btnBookNotary.setVisibility(View.VISIBLE);
                btnBookNotary.setText(R.string.book);
            } else if (VariableConstant.BOOKINGTYPEAVAILABILITY.getRepeat()) {
                btnPreBook.setVisibility(View.GONE);
                btnBookNotary.setVisibility(View.VISIBLE);
                btnBookNotary.setText(R.string.book);
            } else if (VariableConstant.BOOKINGTYPEAVAILABILITY.getNow() && VariableConstant.BOOKINGTYPEAVAILABILITY.getRepeat()) {
                btnPreBook.setVisibility(View.GONE);
                btnBookNotary.setVisibility(View.VISIBLE);
                btnBookNotary.setText(R.string.book);
            } else if (VariableConstant.BOOKINGTYPEAVAILABILITY.getSchedule() && VariableConstant.BOOKINGTYPEAVAILABILITY.getRepeat()) {
                btnPreBook.setVisibility(View.VISIBLE);
                btnBookNotary.setVisibility(View.VISIBLE);
                btnBookNotary.setText(R.string.book);
            }  else {
                btnPreBook.setVisibility(View.VISIBLE);
                btnBookNotary.setVisibility(View.VISIBLE);
                btnBookNotary.setText(R.string.book);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    private void initializeView(View view) {

        AppTypeface appTypeface = AppTypeface.getInstance(mcontext);


        rlToolbarList = view.findViewById(R.id.rlToolbarList);
        rl_providerListTb = view.findViewById(R.id.rl_providerListTb);
        tvProviderList = view.findViewById(R.id.tvProviderList);
        ivAbarMenuBtn = view.findViewById(R.id.ivAbarMenuBtn);
        ivToolbarListMenu = view.findViewById(R.id.ivToolbarListMenu);


        ivProviderListBack = view.findViewById(R.id.ivProviderListBack);
        ImageView ivCategoriesBack = view.findViewById(R.id.ivCategoriesBack);
        tv_address_bar = view.findViewById(R.id.tv_address_bar);
        ConstraintLayout rl_inner_add_lyt = view.findViewById(R.id.rl_inner_add_lyt);
        TextView tvLabelCategories = view.findViewById(R.id.tv_label_categories);

        rl_inner_add_lyt.setOnClickListener(this);
        ivProviderListBack.setOnClickListener(this);
        ivCategoriesBack.setOnClickListener(this);
        ivAbarMenuBtn.setOnClickListener(this);
        ivToolbarListMenu.setOnClickListener(this);
        btnPreBook.setOnClickListener(this);


        RelativeLayout searchRlOut = view.findViewById(R.id.searchrrlout);
        ImageView ivHomeSearchLocation = view.findViewById(R.id.ivHomeSearchLocation);
        RelativeLayout rlHomeSearchList = view.findViewById(R.id.rlHomeSearchList);
        ImageView ivHomecurrentLocatn = view.findViewById(R.id.ivHomecurrentLocatn);
        ImageView ivHomeLtrBokin = view.findViewById(R.id.ivHomeLtrBokin);
        CardView cardHomeList = view.findViewById(R.id.cardHomeList);
        CardView cardHomeCategories = view.findViewById(R.id.cardHomeCategories);
        cardHomeCategories.setOnClickListener(this);
        clCategorySelector = view.findViewById(R.id.clCategorySelector);
        // The category selector starts hidden; showCategoryPage is the only method that shows it.
        clCategorySelector.setVisibility(View.GONE);


        tvHomeJobAddress = view.findViewById(R.id.tvHomeJobAddress);
        tvHomeJobAddressList = view.findViewById(R.id.tvHomeJobAddressList);
        rlScheduledtimeDate = view.findViewById(R.id.rlScheduledtimeDate);
        rlScheduledtimeDateList = view.findViewById(R.id.rlScheduledtimeDateList);
        rlScheduledtimeDateList.setOnClickListener(this);

        tvSheduledDateTime = view.findViewById(R.id.tvSheduledDateTime);
        tvSheduledDateTimeList = view.findViewById(R.id.tvSheduledDateTimeList);
        tvSheduledDateTimeList.setOnClickListener(this);
        tvSheduledDateTime.setOnClickListener(this);
        ImageView icHomeClear = view.findViewById(R.id.icHomeClear);
        icHomeClearList = view.findViewById(R.id.icHomeClearList);

        frameLayoutList = view.findViewById(R.id.frameLayoutList);
        frameLayoutMap = view.findViewById(R.id.frameLayoutMap);


        btnBookNotary.setOnClickListener(this);
        ivHomecurrentLocatn.setOnClickListener(this);
        cardHomeList.setOnClickListener(this);
        ivHomeLtrBokin.setOnClickListener(this);
        searchRlOut.setOnClickListener(this);
        rlHomeSearchList.setOnClickListener(this);
        ivHomeSearchLocation.setOnClickListener(this);


        TextView tvHomejobLocation = view.findViewById(R.id.homejoblocation);
        TextView tvHomeJobAddressMain = view.findViewById(R.id.tvHomeJobAddress);
        TextView tvHomeJobLocationList = view.findViewById(R.id.tvHomeJobLocationList);
        TextView tvHomeJobAddressListLabel = view.findViewById(R.id.tvHomeJobAddressList);
        TextView tvHomeList = view.findViewById(R.id.tvHomeList);
        TextView tvHomeMap = view.findViewById(R.id.tvHomeMap);

        tvProviderList.setTypeface(appTypeface.getHind_semiBold());
        tvHomejobLocation.setTypeface(appTypeface.getHind_regular());
        tvHomeJobAddressMain.setTypeface(appTypeface.getHind_regular());
        tvHomeList.setTypeface(appTypeface.getHind_semiBold());
        tvHomeJobLocationList.setTypeface(appTypeface.getHind_semiBold());
        tvHomeJobAddressListLabel.setTypeface(appTypeface.getHind_regular());
        tv_address_bar.setTypeface(appTypeface.getHind_regular());
        tvLabelCategories.setTypeface(appTypeface.getHind_semiBold());
        tvHomeMap.setTypeface(appTypeface.getHind_semiBold());
        tvHomeNotOperational.setTypeface(appTypeface.getHind_light());
        // These views were bound in initializeRecyclerView, which onCreateView runs first.
        ivHomeLtrBokinList.setOnClickListener(this);
        tvHomeJobAddressListLabel.setOnClickListener(this);
        tvHomeJobLocationList.setOnClickListener(this);
        // Loads the stored profile image into both menu buttons; it needs ivAbarMenuBtn and
        // ivToolbarListMenu to be bound by the lines above.
        updateProfilePic();


        tvSheduledDateTime.setTypeface(appTypeface.getHind_regular());
        tvSheduledDateTimeList.setTypeface(appTypeface.getHind_regular());

        icHomeClear.setOnClickListener(this);
        icHomeClearList.setOnClickListener(this);


        //Updating job address
        String strGeoCoordString[] = {VariableConstant.SPLASHLAT + "", VariableConstant.SPLASHLONG + ""};
        // The splash coordinates are turned into strings for the AsyncTask, which parses them back
        // and writes the first geocoded address line into the address bar.
        new BackgroundGetAddress().execute(strGeoCoordString);
    }

    /**
     * Besides the lists, this binds the booking buttons and ETA views and starts loading the map,
     * whose onMapReady call arrives later. homeListAdapter and btnBookNotary exist before
     * setCategories runs, because its call to onCategoryChanged uses both.
     */
    private void initializeRecyclerView(View view) {
        tvHomeNotOperational = view.findViewById(R.id.tvHomeNotOperational);
        btnBookNotary = view.findViewById(R.id.btnBookNotary);
        btnPreBook = view.findViewById(R.id.btnPreBook);
        ivHomeLtrBokinList = view.findViewById(R.id.ivHomeLtrBokinList);
        tvEta = view.findViewById(R.id.tvEta);
        tvEtaPart2 = view.findViewById(R.id.tvEtaPart2);



        mMapFragment = (SupportMapFragment) this.getChildFragmentManager().findFragmentById(R.id.map);
        cardHomeMap = view.findViewById(R.id.cardHomeMap);
        // The map card stays hidden until onAvailableProviders reports providers.
        cardHomeMap.setVisibility(View.GONE);
        mMapFragment.getMapAsync(this);

        RecyclerView recyclerHomeList = view.findViewById(R.id.recyclrViewHomeList);
        recyclrViewCat = view.findViewById(R.id.recyclrViewCat);
        rv_business = view.findViewById(R.id.rv_business);
        rv_business_categories = view.findViewById(R.id.rv_business_categories);


        cardHomeMap.setOnClickListener(this);
        recyclerHomeList.setLayoutManager(new LinearLayoutManager(mcontext));
        recyclerHomeList.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(mcontext, R.anim.layoutanimation_from_bottom));


        // Starts as an empty list so businessAdapter has data. setCategories may then replace the
        // field with the stored groups and hand them to the adapter.
        businessGroupArray = new ArrayList<>();

        businessAdapter = new BusinessAdapter(businessGroupArray, this);

        rv_business.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        rv_business.setAdapter(businessAdapter);
        homeListAdapter = new HomeListAdapter(getActivity(), mProviderList, this);
        recyclerHomeList.setAdapter(homeListAdapter);
        // Fills categoryDataArray from stored provider data before CategoryAdapter is built below.
        // If nothing is stored, the array is still null when passed in.
        setCategories();


        LinearLayoutManager layoutManager = new LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false);


        // Adds 20 as the spacing between horizontal category items.
        HorizontalCatItemDecorator horizontalCatItemDecorator =
                new HorizontalCatItemDecorator(20);

        recyclrViewCat.setLayoutManager(layoutManager);
        recyclrViewCat.addItemDecoration(horizontalCatItemDecorator);


        categoryAdapter = new CategoryAdapter(mcontext, categoryDataArray, true, this, this);
        recyclrViewCat.setAdapter(categoryAdapter);

        businessCategoryAdapter = new BusinessCategoriesLayoutAdapter(businessGroupArray, this, this, this);
        rv_business_categories.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rv_business_categories.setAdapter(businessCategoryAdapter);

        progressbar = view.findViewById(R.id.progress_bar);

        // When provider data is cached and the splash flag is set, the model parses the cached
        // response and reports back to this fragment. Otherwise the list and markers are cleared,
        // which at this point usually clears only hashMarker, since mMap is not yet assigned.
        if (!sharedPrefs.getProviderData().equals("") && VariableConstant.isSplashCalled) {
            Log.d("HomeFragment", "initializeRecyclerView: " + sharedPrefs.getProviderData());
            VariableConstant.isSplashCalled = true;
            ApplicationController.getInstance().gethModel().responceHomeFragModel(sharedPrefs.getProviderData(), this);
        } else {
            onClearList();
            onClearMapLocation();
        }


        Log.d("HomeFragment", "initializeRecyclerView: FCMTOPIC" + sharedPrefs.getFcmTopic());
        // Subscribes to the stored push topic only when one has been saved.
        if (!sharedPrefs.getFcmTopic().equals("")) {
            FirebaseMessaging.getInstance().subscribeToTopic("/topics/" + sharedPrefs.getFcmTopic());
        }
    }

    /**
     * Rebuilds groups and categories from the cached provider JSON: the first group and its first
     * category become the selection, and onCategoryChanged persists them. An empty data list or
     * missing field throws inside the try and is only logged, and the remaining steps are skipped.
     */
    private void setCategories() {
        String providerData = sharedPrefs.getProviderData();
        if (providerData != null && !providerData.equals("")) {
            try {
                Log.d("HomeFragment", "setCategories: " + providerData);
                ProvidersResponsePojo providersResponsePojo = gson.fromJson(providerData, ProvidersResponsePojo.class);
                businessGroupArray = providersResponsePojo.getData();
                categoryDataArray = providersResponsePojo.getData().get(0).getCategory();
                VariableConstant.SELECTEDGROUPID = businessGroupArray.get(0).getGroupId();
                VariableConstant.SELECTEDGROUPNAME = businessGroupArray.get(0).getGroupName();
                sharedPrefs.setSelectedGroupName(VariableConstant.SELECTEDGROUPNAME);
                sharedPrefs.setSelectedGroupId(VariableConstant.SELECTEDGROUPID);
                if (categoryDataArray != null && categoryDataArray.size() > 0) {
                    updateSelectedCategory(0);
                    onCategoryChanged();
                }
                Log.d("HomeFragment", "setCategories: businessGroup.size:" + businessGroupArray.size());
                businessAdapter.setBusinessArray(businessGroupArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view starts in loading state with touches blocked, until a provider, marker or
        // location callback calls hideProgress.
        showProgress();
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the whole window ignore touches, so every call must be followed by
     * hideProgress, which clears the flag.
     */
    private void showProgress() {
        progressbar.setVisibility(View.VISIBLE);

        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

    }

    /**
     * Safe to call when already hidden. It checks that the progress bar and activity exist before
     * changing them.
     */
    private void hideProgress() {

        if (progressbar != null) {
            progressbar.setVisibility(View.GONE);
        }
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Delegates to notifyAdapters.
     */
    public void notifyAdapterNSetButton(String title, String buttonText) {


        notifyAdapters();


    }

    /**
     * Gives the current arrays to all three adapters, refreshes them, and then recomputes the
     * booking buttons for the selected category.
     */
    public void notifyAdapters() {
        businessCategoryAdapter.setBusinessGroupData(businessGroupArray);
        categoryAdapter.setCategoryDataArray(categoryDataArray);
        businessAdapter.setBusinessArray(businessGroupArray);
        businessAdapter.notifyDataSetChanged();
        businessCategoryAdapter.notifyDataSetChanged();
        categoryAdapter.notifyDataSetChanged();
        checkLaterAvailable();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        getLatitudeLongitude();
        // Returns after the camera move and provider request but before setMyLocationEnabled,
        // which needs fine or coarse location permission. Without either permission the
        // my-location layer and the camera listeners are not set.
        if (ActivityCompat.checkSelfPermission(mcontext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mcontext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


            return;

        }
        Log.d("HomeFragment", "onMapReadyGetInstance: " + ApplicationController.getInstance().isMqttConnected());
        // The first map-ready after the splash consumes the splash flag and parses the cached
        // provider data. A connected MQTT client causes one more parse and a subscription to this
        // customer's provider topic.
        if (!sharedPrefs.getProviderData().equals("") && VariableConstant.isSplashCalled) {
            VariableConstant.isSplashCalled = false;
            ApplicationController.getInstance().gethModel().responceHomeFragModel(sharedPrefs.getProviderData(), this);
        }
        if (ApplicationController.getInstance().isMqttConnected()) {
            ApplicationController.getInstance().gethModel().responceHomeFragModel(sharedPrefs.getProviderData(), this);
            ApplicationController.getInstance().subscribeToTopic(MqttEvents.Provider.value + "/" + sharedPrefs.getCustomerSid(), 1);
        }
        mMap.setIndoorEnabled(false);
        mMap.setMyLocationEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);

        mMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int i) {

                // Each camera move schedules IsReturnFromSearch to return to false after 5000 ms.
                // After that, camera-idle address lookups resume and the timer uses the current
                // center.
                new Handler().postDelayed((Runnable) () -> IsReturnFromSearch = false, 5000);
            }
        });

        setMapListeners();
    }

    /**
     * Requests providers and centers the camera on the device fix, or on the splash prefs when the
     * fix is 0,0. In that case the splash strings must parse as doubles.
     */
    private void getLatitudeLongitude() {

        Log.d("HomeFragment", "getLatitudeLongitude: ");
        LatLng latLng;
        if (currentLatLng[0] == 0.0 && currentLatLng[1] == 0.0) {
            hFController.providerService(Double.parseDouble(sharedPrefs.getSplashLatitude()), Double.parseDouble(sharedPrefs.getSplashLongitude()));
            latLng = new LatLng(Double.parseDouble(sharedPrefs.getSplashLatitude()), Double.parseDouble(sharedPrefs.getSplashLongitude()));
        } else {
            hFController.providerService(currentLatLng[0], currentLatLng[1]);
            latLng = new LatLng(currentLatLng[0], currentLatLng[1]);
        }

        updateCameraInfo(latLng);
    }

    private void updateCameraInfo(LatLng latLng) {
        Log.e(TAG, "updateCameraInfo: latitude:" + latLng.latitude + " longitude:" + latLng.longitude);
        // Zoom 14 is used for the initial and current-location view, while search results use 16.
        CameraUpdate center = CameraUpdateFactory.newLatLngZoom(latLng, 14.0f);
        mMap.animateCamera(center);
        mMap.moveCamera(center);
    }

    @Override
    public void onResume() {
        super.onResume();
        VariableConstant.isConfirmBook = false;
        VariableConstant.SCHEDULEDDATE = "";
        VariableConstant.BOOKINGTYPE = 1;
        VariableConstant.SCHEDULEDTIME = 0;
        VariableConstant.CALLMQTTDATA = 1;
        workForOnResume();
        connectMqttAndSubscribe();
        callReviewPendingBooking();
        checkBookingType();


    }

    /**
     * Type 1 hides the schedule rows and type 3 only logs. Other types show the scheduled date,
     * which SCHEDULEDDATE holds as epoch seconds and which is multiplied by 1000 for milliseconds.
     * An empty date falls back to the server time from Utilities.
     */
    public void checkBookingType() {
        if (VariableConstant.BOOKINGTYPE == 1) {
            setVisibilityGoneRlScheduledtimeDate_();
        } else if (VariableConstant.BOOKINGTYPE == 3) {
            Log.e(TAG, "checkBookingType: "+VariableConstant.BOOKINGTYPE);
        } else {
            Calendar calendar = Utilities.getCalendarServerTime();
            if (!VariableConstant.SCHEDULEDDATE.isEmpty()) {
                calendar.setTimeInMillis((Long.parseLong(VariableConstant.SCHEDULEDDATE)) * 1000);
            }
            tvSheduledDateTime.setText(Utilities.getFormattedDateBookingLocation(calendar.getTime()));
            tvSheduledDateTimeList.setText(Utilities.getFormattedDateBookingLocation(calendar.getTime()));
            setVisibilityVisibleRlScheduledtimeDate_();



        }
        checkLaterAvailable();
    }

    /**
     * Fades both schedule rows to full opacity over 300 ms. VISIBLE is set when each animation
     * ends.
     */
    public void setVisibilityVisibleRlScheduledtimeDate_() {
        rlScheduledtimeDateList.animate().alpha(1.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rlScheduledtimeDateList.setVisibility(View.VISIBLE);
            }
        });
        rlScheduledtimeDate.animate().alpha(1.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rlScheduledtimeDate.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fades both rows out over 300 ms and sets GONE only when each fade ends, so the rows keep
     * their space during the fade.
     */
    public void setVisibilityGoneRlScheduledtimeDate_() {
        rlScheduledtimeDateList.animate().alpha(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rlScheduledtimeDateList.setVisibility(View.GONE);
            }
        });
        rlScheduledtimeDate.animate().alpha(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rlScheduledtimeDate.setVisibility(View.GONE);
            }
        });
    }

    /**
     * After 4 seconds, asks the controller for a booking awaiting review; the answer arrives in
     * onPendingBooking. onPause removes the pending runnable.
     */
    private void callReviewPendingBooking() {
        reviewHandler.postDelayed(() -> {
            hFController.pendingBooking();
            Log.d(TAG, "callReviewPendingBooking: ");
        }, 4000);
    }

    /**
     * Opens an MQTT connection with the customer id when none exists. Otherwise it subscribes to
     * this customer's provider topic straight away.
     */
    private void connectMqttAndSubscribe() {
        Log.d(TAG, "MqttWorkIsConNNected: " + ApplicationController.getInstance().isMqttConnected());
        if (!ApplicationController.getInstance().isMqttConnected()) {
            ApplicationController.getInstance().createMQttConnection(sharedPrefs.getCustomerSid());
        } else {
            ApplicationController.getInstance().subscribeToTopic(MqttEvents.Provider.value + "/" + sharedPrefs.getCustomerSid(), 1);
        }
    }

    /**
     * Cancels the old timer and sets the field to null, because startPublishingWithTimer returns
     * early while the field is non-null. stopTimer in onPause cancels but keeps the reference, so
     * this null is what allows the restart.
     */
    private void workForOnResume() {
        VariableConstant.isAdapterNotified = true;
        VariableConstant.isLiveBokinOpen = false;
        Log.d("HomeFragment QATEST", "workForOnResume: " + VariableConstant.isLiveBokinOpen);
        if (myTimer_publish != null) {
            myTimer_publish.cancel();
            myTimer_publish.purge();
        }
        myTimer_publish = null;
        startPublishingWithTimer();
    }

    //---------------------------Api Called Timer ----------------------------------//

    public void startPublishingWithTimer() {
        // A cancelled java.util.Timer cannot schedule again, so a new Timer is created each time.
        if (myTimer_publish != null) {
            return;
        }
        myTimer_publish = new Timer();
        TimerTask hourlyTask = new TimerTask() {
            @Override
            public void run() {
                locationService();
            }
        };

        // The first run is immediate and later runs follow at fixed delay. For example, an
        // interval of 10 gives 10000 ms. The task runs on the Timer's own background thread, not
        // the UI thread.
        myTimer_publish.schedule(hourlyTask, 0, VariableConstant.PROFREQUENCYINTERVAL * 1000);  // 1 second = 1000 milliseconds
    }

    /**
     * After a search, the searched point is always used. Otherwise a 0,0 center falls back to the
     * splash prefs. Parse failures are logged and that round is skipped.
     */
    private void locationService() {
        try {
            if (IsReturnFromSearch) {
                hFController.providerService(currentLatitude, currentLongitude);
            } else {
                if (currentLatitude == 0.0 && currentLongitude == 0.0) {
                    hFController.providerService(Double.parseDouble(sharedPrefs.getSplashLatitude()), Double.parseDouble(sharedPrefs.getSplashLongitude()));
                } else {
                    hFController.providerService(currentLatitude, currentLongitude);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivCategoriesBack:
            case R.id.cardHomeList:
            case R.id.cardHomeCategories:
                // The categories back arrow, the list card and the categories card all return to
                // the map view.
                showMapView();
                break;
            case R.id.searchrrlout:
            case R.id.ivHomeSearchLocation:
            case R.id.rlHomeSearchList:
            case R.id.tvHomeJobLocationList:
            case R.id.tvHomeJobAddressList:
            case R.id.rl_inner_add_lyt: {
                Intent searchlocact = new Intent(getActivity(), SearchAddressLocation.class);
                searchlocact.putExtra("CominFROM", "HOMEFRAG");
                // The result comes back in onActivityResult under SEARCH_RESULT.
                startActivityForResult(searchlocact, SEARCH_RESULT);
            }
            break;
            case R.id.btnBookNotary: {
                // When favourite providers exist, the bottom sheet opens first, and picking
                // "others" there leads to onOthersSelected. Otherwise the button is disabled and
                // checkServiceTypeAndContinue runs. It is re-enabled later by that method's
                // branches or by onServicesUpdated.
                ArrayList<MqttProviderDetails> modelList = hFController.getFavoriteProviders();
                if (modelList != null && modelList.size() > 0) {
                    showFavoriteList(modelList);
                } else {
                    btnBookNotary.setEnabled(false);
                    checkServiceTypeAndContinue();
                }


            }
            break;
            case R.id.btnPreBook:
            case R.id.ivHomeLtrBokin:
            case R.id.rlScheduledtimeDateList:
                // Opens the later-booking sheet; its choice returns through onBook.
                fragmentLaterBookingSteps = new FragmentLaterBookingSteps();
                fragmentLaterBookingSteps.setCallBack(this);
                fragmentLaterBookingSteps.show(getFragmentManager(), "LATERBOOKINGSTEPS");
                break;
            case R.id.ivHomeLtrBokinList:
                fragmentLaterBookingSteps = new FragmentLaterBookingSteps();
                fragmentLaterBookingSteps.setCallBack(this);
                fragmentLaterBookingSteps.show(getFragmentManager(), "LATERBOOKINGSTEPS");

                break;

            case R.id.cardHomeMap:
                showCategoryPage();


                break;
            case R.id.tvSheduledDateTime:
            case R.id.tvSheduledDateTimeList:
                fragmentLaterBookingSteps = new FragmentLaterBookingSteps();
                fragmentLaterBookingSteps.setCallBack(this);
                fragmentLaterBookingSteps.show(getFragmentManager(), "LATERBOOKINGSTEPS");
                break;
            case R.id.icHomeClear:
            case R.id.icHomeClearList:
                // Clearing the schedule returns to a book-now booking, hides the schedule rows and
                // marks the ETA as cleared. With a network it also refreshes providers and blocks
                // touches until they arrive. The last stored ETA is then shown again.
                VariableConstant.BOOKINGTYPE = 1;
                VariableConstant.SCHEDULEDDATE = "";
                VariableConstant.SCHEDULEDTIME = 0;
                VariableConstant.WAIT_FOR_RESPONSE=1;
                setVisibilityGoneRlScheduledtimeDate_();
                etaCleared=true;
                checkLaterAvailable();

                if (aProgres.isNetworkAvailable()) {

                    locationService();
                    showProgress();

                } else {
                    aProgres.showNetworkAlert();
                }
                onEtaUpdates();
                break;
            case R.id.ivAbarMenuBtn:
            case R.id.ivToolbarListMenu: {
                mainActivity.toggleDrawer();
            }
            break;
            case R.id.ivHomecurrentLocatn:
                // Distance from the device fix to the current center is measured by the
                // controller. When it exceeds 10, touches are blocked while the controller moves
                // the map to the fix.
                IsReturnFromSearch = false;
                VariableConstant.isCurrentLocation = true;
                Log.d(TAG, "onClickDistance: " + hFController.distance(currentLatLng[0], currentLatLng[1], currentLatitude, currentLongitude));
                if (hFController.distance(currentLatLng[0], currentLatLng[1], currentLatitude, currentLongitude) > 10) {
                    showProgress();
                }
                hFController.onCurrentLocation(currentLatLng[0], currentLatLng[1], mMap);

                break;
            case R.id.ivProviderListBack: {
                // Book-now opened the list from the map, so back returns there. Otherwise it
                // returns to the category page. The flag is then cleared for later backs.
                if(listFromBookNow)
                showMapView();
                else
                    showCategoryPage();

            }
            listFromBookNow=false;
            break;
        }
    }

    /**
     * Passes the favourite list as a Serializable argument with this fragment as callback. The
     * sheet is only shown while a fragment manager is available.
     */
    private void showFavoriteList(ArrayList<MqttProviderDetails> modelList) {
        BottomsheetFragmentFavProvider fragmentList = new BottomsheetFragmentFavProvider();
        Bundle args = new Bundle();
        args.putSerializable(FAVPROVIDER, modelList);
        fragmentList.setArguments(args);
        fragmentList.setCallBack(this);
        if (getFragmentManager() != null)
            fragmentList.show(getFragmentManager(), "FAVPROVIDER");
    }

    /**
     * Service type "1" uses booking model 1. Business type 1 without ride fetches services when
     * online, and the result arrives in onServicesUpdated. Other business types open
     * ConfirmBookActivity with the current provider list. Any other service type shows the
     * provider list.
     */
    public void checkServiceTypeAndContinue() {
        if (sharedPrefs.getSelectedServiceType().equals("1")) {
            VariableConstant.BOOKINGMODEL = 1;

            if (VariableConstant.BUSINESSTYPE == 1 && !VariableConstant.ENABLERIDE) {
                if (Utilities.isNetworkAvailable(getActivity())) {
                    showProgress();
                    hFController.callServicesService();

                } else {
                    Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            } else {
                VariableConstant.isMarketPlace = false;
                Intent serviceIntent = new Intent(getActivity(), ConfirmBookActivity.class);
                VariableConstant.PROVIDERLIST = mProviderList;
                startActivity(serviceIntent);
                btnBookNotary.setEnabled(true);
            }
        } else {
            listFromBookNow=true;
            showListview();
            btnBookNotary.setEnabled(true);
        }
    }

    /**
     * The map state hides both list frames and the selector and rechecks whether booking is
     * allowed. The three show methods switch between map, category page and provider list.
     */
    public void showMapView() {
        frameLayoutMap.setVisibility(View.VISIBLE);
        frameLayoutList.setVisibility(View.GONE);
        clCategorySelector.setVisibility(View.GONE);
        checkProvidersAndUpdateButton();
        listScreen = false;
    }

    /**
     * The category page shows the list frame with the category selector and the plain toolbar.
     */
    public void showCategoryPage() {
        categoryPage = true;
        clCategorySelector.setVisibility(View.VISIBLE);
        rlToolbarList.setVisibility(View.VISIBLE);
        rl_providerListTb.setVisibility(View.GONE);
        frameLayoutMap.setVisibility(View.GONE);
        frameLayoutList.setVisibility(View.VISIBLE);
        listScreen = true;
    }

    /**
     * The provider list shows the list frame with its own toolbar, titled with the selected
     * category name.
     */
    public void showListview() {
        categoryPage = false;
        frameLayoutMap.setVisibility(View.GONE);
        clCategorySelector.setVisibility(View.GONE);
        frameLayoutList.setVisibility(View.VISIBLE);
        listScreen = true;
        tvProviderList.setText(VariableConstant.SELECTEDCATEGORYNAME);
        rlToolbarList.setVisibility(View.GONE);
        rl_providerListTb.setVisibility(View.VISIBLE);
    }

    //------------ for current location------//
    @Override
    public void updateLocation(Location location) {
        // Stores the fix in the field, the prefs and the VariableConstant splash and booking
        // fields. It then stops further updates, so a single fix is taken per permission check.
        Log.d(TAG, "updateLocation: " + location.getLatitude());
        currentLatLng[0] = location.getLatitude();
        currentLatLng[1] = location.getLongitude();
        sharedPrefs.setSplashLatitude(currentLatLng[0] + "");
        sharedPrefs.setSplashLongitude(currentLatLng[1] + "");
        VariableConstant.SPLASHLAT = location.getLatitude();
        VariableConstant.SPLASHLONG = location.getLongitude();
        VariableConstant.BOOKINGLAT = location.getLatitude();
        VariableConstant.BOOKINGLONG = location.getLongitude();
        Utilities.getTimeZoneFromLocation();

        networkUtilObj.stop_Location_Update();

        // Only the first fix after chckForPermission re-runs onMapReady and releases the touch
        // block that chckForPermission set.
        if (isLocationUpdated) {
            if (mMap != null) {
                onMapReady(mMap);
            }

            hideProgress();
            isLocationUpdated = false;
        }

    }

    @Override
    public void locationMsg(String locationMsg) {
        aProgres.alertinfo(locationMsg);
    }

    @Override
    public void onAvailableProviders(ArrayList<MqttProviderDetails> mProviderList) {
        // The parameter has the same name as the field, so this is needed. The shared list is
        // refilled in place for the adapter.
        this.mProviderList.clear();
        this.mProviderList.addAll(mProviderList);
        cleared = false;
        rv_business.setVisibility(View.VISIBLE);
        recyclrViewCat.setVisibility(View.VISIBLE);
        cardHomeMap.setVisibility(View.VISIBLE);
        if (btnBookNotary != null) {
            btnBookNotary.setVisibility(View.VISIBLE);
            checkLaterAvailable();
        }

        tvHomeNotOperational.setVisibility(View.GONE);

        homeListAdapter.makeList();
        homeListAdapter.notifyDataSetChanged();
        checkProvidersAndUpdateButton();
    }

    @Override
    public void onAvailableOnlineProvider(ArrayList<String> markerValues, String latitude, LatLng latLng, boolean favProviderItem) {
        // A marker callback means data has arrived, so the loading block is released here.
        onlineMarker(markerValues, latitude, latLng, favProviderItem);
        if (progressbar != null) {
            hideProgress();
        }
    }

    @Override
    public void onAvailableOffLineProvider(ArrayList<String> markerValues, String latitude, LatLng latLng, boolean favProviderItem) {
        offlineMarker(markerValues, latitude, latLng, favProviderItem);
        if (progressbar != null) {
            hideProgress();
        }
    }

    @Override
    public void onUpdateMakerStatusOnline(ArrayList<String> markerValues, String latitude, LatLng latLng, Marker marker, boolean favProviderItem) {
        hashMarker.remove(marker.getId());
        marker.remove();
        onlineMarker(markerValues, latitude, latLng, favProviderItem);
    }

    @Override
    public void onUpdateMakerStatusOffline(ArrayList<String> markerValues, String latitude, LatLng latLng, Marker marker, boolean favProviderItem) {
        hashMarker.remove(marker.getId());
        marker.remove();
        offlineMarker(markerValues, latitude, latLng, favProviderItem);
    }


    @Override
    public void onUpdateMakerPosition(LatLng latLng, Marker marker) {
        Log.d(TAG, "onUpdateMakerPosition: " + latLng.latitude + " , " + latLng.longitude + "ProId:" + marker.getId());
        // Moves the existing marker to the new position with linear interpolation, keeping its id
        // and hashMarker entry.
        LocationUtil.animateMarkerToGB(marker, latLng, new LatLngInterpolator.Linear());
    }

    @Override
    public void onError(String message) {
        if (message.equals("")) {
            aProgres.alertinfo(mcontext.getString(R.string.serverProblm));
        } else {
            if (tvHomeNotOperational != null && cardHomeMap != null && btnBookNotary != null && btnPreBook != null) {
                tvHomeNotOperational.setText(message);
                tvHomeNotOperational.setVisibility(View.VISIBLE);
                recyclrViewCat.setVisibility(View.GONE);
                rv_business.setVisibility(View.GONE);
                btnBookNotary.setVisibility(View.GONE);
                btnPreBook.setVisibility(View.GONE);
                cardHomeMap.setVisibility(View.GONE);
                cleared = true;
            }
        }
        hideProgress();
    }

    @Override
    public void onBookLatLng() {
        // Uses the map center only when both coordinates are non-zero. For example, a latitude of
        // exactly 0.0 falls back to the splash coordinates.
        if (currentLatitude != 0 && currentLongitude != 0) {
            sharedPrefs.setBookLatitude(currentLatitude + "");
            sharedPrefs.setBookLongitude(currentLongitude + "");
        } else {
            sharedPrefs.setBookLatitude(sharedPrefs.getSplashLatitude());
            sharedPrefs.setBookLongitude(sharedPrefs.getSplashLongitude());
        }
    }

    @Override
    public void onSessionError(String message) {
        Utilities.setMAnagerWithBID(mcontext, sharedPrefs, message);
    }

    @Override
    public void onScheduledDateTime(String myFormattedDate) {
        if (aProgres.isNetworkAvailable()) {

            locationService();
            showProgress();

        } else {
            aProgres.showNetworkAlert();
        }
        tvSheduledDateTime.setText(myFormattedDate);
        tvSheduledDateTimeList.setText(myFormattedDate);
        setVisibilityVisibleRlScheduledtimeDate_();
        btnPreBook.setVisibility(View.GONE);
    }

    @Override
    public void onErrorCategories(String message, String cntCode) {
        recyclrViewCat.setVisibility(View.GONE);
        btnPreBook.setVisibility(View.GONE);
        btnBookNotary.setVisibility(View.GONE);
        cardHomeMap.setVisibility(View.GONE);
        cleared = true;
        sharedPrefs.setCategoryId("");
        sharedPrefs.setCategoriesList("");
    }

    @Override
    public void onSuccessProviders(String result) {

        try {
            Log.d(TAG, "onSuccessProviders: " + result);
            ProvidersResponsePojo providersResponsePojo = gson.fromJson(result, ProvidersResponsePojo.class);
            if (providersResponsePojo.getData().size() > 0) {
                if (providersResponsePojo.getData().get(0).getCategory().size() > 0) {
                    VariableConstant.SELECTEDGROUPID = providersResponsePojo.getData().get(0).getGroupId();
                    VariableConstant.SELECTEDGROUPNAME = providersResponsePojo.getData().get(0).getGroupName();
                    sharedPrefs.setSelectedGroupId(VariableConstant.SELECTEDGROUPID);
                    sharedPrefs.setSelectedGroupName(VariableConstant.SELECTEDGROUPNAME);
                    businessGroupArray = providersResponsePojo.getData();
                    businessAdapter.setBusinessArray(businessGroupArray);
                    businessAdapter.notifyDataSetChanged();
                    categoryDataArray = providersResponsePojo.getData().get(0).getCategory();
                    updateSelectedCategory(0);
                    notifyAdapters();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getEtaUpdate() {
        if (currentLatitude == 0.0 && currentLongitude == 0.0) {
            if (Double.parseDouble(sharedPrefs.getSplashLatitude()) != 0.0) {
                hFController.getEta(Double.parseDouble(sharedPrefs.getSplashLatitude()), Double.parseDouble(sharedPrefs.getSplashLongitude()), this);
            }
        } else {
            hFController.getEta(currentLatitude, currentLongitude, this);
        }
    }

    @Override
    public void onUpdateProviders(String response) {
        Log.d(TAG, "onUpdateProviders: jsonObject:" + response);
        if (sharedPrefs != null) {
            sharedPrefs.setProviderData(response);
        }
    }

    @Override
    public void setNoProviders() {
        tvEta.setText(getString(R.string.no));
        tvEtaPart2.setText(VariableConstant.SELECTEDCATEGORYNAME);
        categoryAdapter.notifyDataSetChanged();
        businessCategoryAdapter.notifyDataSetChanged();
    }


    @Override
    public void onCurrentLatLogitude(LatLng latLng) {
        Log.d(TAG, "onCameraIdleonCurrentLatLogitude: " + latLng.latitude);
        currentLatitude = latLng.latitude;
        currentLongitude = latLng.longitude;
        String[] latLong = {latLng.latitude + "", latLng.longitude + ""};
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    locatnAddress(latLong);
                }
            });
        }

    }

    @Override
    public void onLocationSavedAddress(String address) {
        sharedPrefs.setBookingAddress(address);
        tvHomeJobAddress.setText(address);
        tvHomeJobAddressList.setText(address);
        tv_address_bar.setText(address);
        sharedPrefs.setBookingAddress(address);

    }

    @Override
    public void onClearMapLocation() {
        hashMarker.clear();
        if (mMap != null) {
            try {
                mMap.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Saves tax data from the stored category list. When city data exists, the controller tests
     * the point against the city polygons. If the stored list is empty, unparsable or has no city
     * data, categories are requested for the point instead.
     */
    public void checkZone(LatLng latLng) {
        String result = sharedPrefs.getCategoriesList();
        CityDataPojo dataPojo = null;
        try {
            dataPojo = gson.fromJson(result, CityDataPojo.class);
            VariableConstant.taxData = dataPojo.getData().getTaxData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dataPojo != null && dataPojo.getData().getCityData() != null) {
            hFController.checkZone(dataPojo.getData().getCityData().getPolygons(), latLng);
        } else {
            double[] latLngDou = {latLng.latitude, latLng.longitude};
            hFController.getCategories(latLngDou);
        }
    }

    @Override
    public void onClearList() {
        try {
            etaCleared = true;
            hideProgress();
            tvEta.setText(R.string.no);
            tvEtaPart2.setText(VariableConstant.SELECTEDCATEGORYNAME);
            cardHomeMap.setVisibility(View.GONE);


            mProviderList.clear();
            homeListAdapter.makeList();
            homeListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHideProgressBar() {
        hideProgress();
    }

    @Override
    public void onServicesUpdated(String serviceResult) {
        onHideProgressBar();


        VariableConstant.isMarketPlace = false;


        Intent serviceIntent;
        Log.d(TAG, "onServicesUpdated: " + serviceResult);
        if (sharedPrefs.getBillingModel().equals("3") || sharedPrefs.getBillingModel().equals("4")) {
            serviceIntent = new Intent(getActivity(), ConfirmBookingActivity.class);

        } else {
            serviceIntent = new Intent(getActivity(), CategoriesAndServices.class);
        }
        serviceIntent.putExtra("result", serviceResult);
        startActivity(serviceIntent);
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.stay_still);
        }
        btnBookNotary.setEnabled(true);
    }

    @Override
    public void updateWallet(WalletData walletData) {
        if (walletData.getEnableWallet()) {
            mainActivity.navView.getMenu().getItem(5).setVisible(true);
            mainActivity.navView.getMenu().getItem(5).setTitle(getString(R.string.myWallet) + " (" + Utilities.getAmtForRecept(Double.parseDouble(walletData.getWalletAmount()), walletData.getCurrencySymbol()) + ")");
            MenuItem mi = mainActivity.navView.getMenu().getItem(5);
            SpannableString spanString = new SpannableString(mi.getTitle());
            spanString.setSpan(new CustomTypefaceSpan("", AppTypeface.getInstance(getActivity()).getHind_regular()), 0, spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mi.setTitle(spanString);
        }

    }

    @Override
    public void onPendingBooking(long bookingId) {
        if (bookingId != 0) {
            VariableConstant.isHomeFragment = true;
            Intent reviewIntent = new Intent(mcontext, RateYourBooking.class);
            reviewIntent.putExtra("BID", bookingId);
            startActivity(reviewIntent);
        }
    }

    /**
     * Reverse-geocodes a coordinate pair off the UI thread. doInBackground always returns null,
     * and the result travels in the address field to onPostExecute, which runs on the UI thread.
     */
    class BackgroundGetAddress extends AsyncTask<String, Void, String> {
        List<Address> address = null;
        String lati, longi;
        String[] param;

        @Override
        protected String doInBackground(String... params) {
            param = params;

            try {

                Log.i("", "LatLong test lat " + params[0]);
                Log.i("", "LatLong test lon " + params[1]);
                lati = params[0];
                longi = params[1];
                if (lati != null && longi != null) {

                    // Uses the fragment's geocoder field. When mcontext is null, a geocoder from
                    // an earlier call is used if one exists.
                    if (mcontext != null) {
                        geocoder = new Geocoder(mcontext);
                    }
                    if (geocoder != null) {
                        this.address = geocoder.getFromLocation(Double.parseDouble(params[0]), Double.parseDouble(params[1]), 1);
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("HomeFragment", "HIII " + address);
            super.onPostExecute(result);

            if (address != null && address.size() > 0) {
                tv_address_bar.setText(address.get(0).getAddressLine(0));
            }

        }


    }

    // for update address
    private void locatnAddress(String[] latLong) {

        if (isAdded() && !IsReturnFromSearch) {
            hFController.locatnAddress(latLong, mcontext);
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        VariableConstant.isAdapterNotified = false;

        if (networkUtilObj != null) {
            if (networkUtilObj.isGoogleApiConnected()) {
                networkUtilObj.stoppingLocationUpdate();
            }
        }
        stopTimer();
        reviewHandler.removeCallbacksAndMessages(null);
        if (singleBuilderReturn != null) {
            singleBuilderReturn.dismiss();
        }
        if (sharedPrefs != null) {
            if (!sharedPrefs.getCustomerSid().equals("")) {
                if (ApplicationController.getInstance().isMqttConnected()) {
                    ApplicationController.getInstance().unsubscribeToTopic(MqttEvents.Provider.value + "/" + sharedPrefs.getCustomerSid());
                    ApplicationController.getInstance().unsubscribeToTopic(MqttEvents.Message.value + "/" + sharedPrefs.getCustomerSid());
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
    }

    /**
     * Cancels without setting the field to null; workForOnResume does that before starting a new
     * timer.
     */
    private void stopTimer() {
        if (myTimer_publish != null) {
            myTimer_publish.cancel();
            myTimer_publish.purge();
        }
    }

// Start For Current location

    private void chckForPermission() {
        try {
            Log.e(TAG, "chckForPermission: Permission test");
            if (Build.VERSION.SDK_INT >= 23) {
                myPermissionLocationArrayList = new ArrayList<>();
                myPermissionLocationArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_ACCESS_FINE_LOCATION);
                myPermissionLocationArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_ACCESS_COARSE_LOCATION);
                if (AppPermissionsRunTime.checkPermission(getActivity(), myPermissionLocationArrayList, 1)) {

                    networkUtilObj = new LocationUtil(getActivity(), this);
                    if (!networkUtilObj.isGoogleApiConnected()) {
                        showProgress();
                        networkUtilObj.checkLocationSettings();
                        isLocationUpdated = true;
                    }


                }
            } else {

                networkUtilObj = new LocationUtil(getActivity(), this);

                if (!networkUtilObj.isGoogleApiConnected()) {
                    networkUtilObj.checkLocationSettings();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the offline marker view, with the favourite tag VISIBLE or INVISIBLE so the view
     * keeps the same size. The controller draws it with state 0 and returns the marker id, under
     * which the values are stored. It uses mcontext, while onlineMarker needs a live activity.
     */
    private void offlineMarker(ArrayList<String> markerValues, String getLatitude, LatLng latLng, boolean favProviderItem) {
        LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custome_offline_marker, null);
        ImageView ivOffLine = view.findViewById(R.id.ivOffLine);
        ImageView iv_favoriteTag = view.findViewById(R.id.iv_favoriteTag);
        ivProProfilePic = ivOffLine;

        if (favProviderItem) {
            iv_favoriteTag.setVisibility(View.VISIBLE);
        } else {
            iv_favoriteTag.setVisibility(View.INVISIBLE);
        }
        if (mMap != null) {
            Log.d(TAG, "offlineMarker: " + getLatitude);
            String id = hFController.markProviderMarkr(markerValues.get(0), mMap, ivOffLine, getLatitude, latLng, view, width, height, 0);
            hashMarker.put(id, markerValues);
        }

    }

    /**
     * Builds the online marker view and draws it with state 1. When the fragment has no activity,
     * no marker is added.
     */
    private void onlineMarker(ArrayList<String> markerValues, String getLatitude, LatLng latLng, boolean favProviderItem) {
        if (getActivity() != null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.custome_online_marker, null);
            ImageView ivOffLine = view.findViewById(R.id.ivOffLine);
            ImageView iv_favoriteTag = view.findViewById(R.id.iv_favoriteTag);
            if (favProviderItem) {
                iv_favoriteTag.setVisibility(View.VISIBLE);
            } else {
                iv_favoriteTag.setVisibility(View.INVISIBLE);
            }
            ivProProfilePic = ivOffLine;
            Log.d(TAG, "onlineMarker: " + getLatitude);
            if (mMap != null) {
                String id = hFController.markProviderMarkr(markerValues.get(0), mMap, ivOffLine, getLatitude, latLng, view, width, height, 1);
                hashMarker.put(id, markerValues);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SEARCH_RESULT) {
            if (data != null) {
                IsReturnFromSearch = true;
                VariableConstant.isCurrentLocation = true;
                String address = data.getStringExtra("placename");
                double latitude = data.getDoubleExtra("LATITUDE", 0.0);
                double longitude = data.getDoubleExtra("LONGITUDE", 0.0);
                currentLatitude = latitude;
                currentLongitude = longitude;
                Log.d(TAG, "onActivityResult: AddressName:" + address);
                if (address != null && address.equals("NO")) {
                    sharedPrefs.setBookLatitude(latitude + "");
                    sharedPrefs.setBookLongitude(longitude + "");
                } else {
                    onLocationSavedAddress(address);
                }
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLatitude, currentLongitude), 16.0f));
                if (listScreen) {
                    checkZone(new LatLng(latitude, longitude));
                }
                showProgress();
            }

        } else if (requestCode == 1123) {
            if (resultCode == Activity.RESULT_OK) {
                networkUtilObj.checkLocationSettings();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.d(TAG, "onActivityResult: " + resultCode);
            }
        }
    }

    public void makeVariableValue() {
        VariableConstant.CALLMQTTDATA = 1;
    }

    /**
     * Skipped when no image URL is stored; the same circle-cropped image goes into both menu
     * buttons.
     */
    public void updateProfilePic() {
        if (!sharedPrefs.getImageUrl().equals("")) {
            Glide.with(mcontext)
                    .load(sharedPrefs.getImageUrl())
                    .apply(new RequestOptions().circleCrop())
                    .into(ivAbarMenuBtn);

            Glide.with(mcontext)
                    .load(sharedPrefs.getImageUrl())
                    .apply(new RequestOptions().circleCrop())
                    .into(ivToolbarListMenu);
        }
    }


    @Override
    public void onEtaUpdates() {

        if (distanceMatrixPojo != null)
            onEtaUpdates(distanceMatrixPojo);

    }

    /**
     * The matrix is stored even when it cannot be shown yet, so onEtaUpdates() can apply it later.
     * Nothing is shown when the ID map is empty.
     */
    @Override
    public void onEtaUpdates(DistanceMatrixPojo pojo) {
        idsLatlng = HomeFragmentModel.idLatLngSet;
        this.distanceMatrixPojo = pojo;

        if (pojo == null || idsLatlng.size() <= 0) {
            return;
        }
        // pos ends as the place of the selected category id among the keys of idsLatlng (the
        // order of the destinations), and -1 otherwise. That element of row 0 supplies the main ETA.
        int pos = -1, i = 0;
        for (Map.Entry<String, LatLng> lngEntry : idsLatlng.entrySet()) {
            if (lngEntry.getKey().equals(VariableConstant.selectedCategoryId)) {
                pos = i;
                break;
            }
            i++;
        }

        // Example: with keys [a, b, c] and b selected, pos is 1. If element 1 of row 0 is OK with
        // duration text "12 mins", the split gives "12" and "mins". "1 hour 5 mins" would show
        // only "1" and "hour".
        if ("OK".equals(pojo.getStatus())) {
            if (pos != -1 && pojo.getRows() != null && pojo.getRows().size() > 0) {
                elements = pojo.getRows().get(0).getElements();

                // An element that is missing or not OK leaves the ETA text as it was.
                if (elements.size() > pos && elements.get(pos).getStatus().equalsIgnoreCase("OK")) {
                    String arrStr[] = elements.get(pos).getDuration().getText().split(" ");

                    if (arrStr.length >= 2) {
                        tvEta.setText(arrStr[0]);
                        tvEtaPart2.setText(arrStr[1]);
                    } else {
                        tvEta.setText("");
                        tvEtaPart2.setText("");
                    }
                }
            } else {
                tvEta.setText(R.string.no);
                tvEtaPart2.setText(VariableConstant.SELECTEDCATEGORYNAME);
            }
            // The category adapter receives the whole row, for every category, whatever the value
            // of pos.
            if (pojo.getRows() != null && pojo.getRows().size() > 0) {
                categoryAdapter.setEta(pojo.getRows().get(0).getElements());
            }
        }
    }

    @Override
    public void onCategoryChanged() {
        sharedPrefs.setCategoryId(VariableConstant.selectedCategoryId);
        sharedPrefs.setBillingModel(VariableConstant.BILLINGMODEL);
        sharedPrefs.setCategoryHourlyPrice(VariableConstant.SERVICEHOURLYPRICE);
        sharedPrefs.setSelectedCategoryName(VariableConstant.SELECTEDCATEGORYNAME);
        sharedPrefs.setSelectedServiceType(VariableConstant.SERVICE_TYPE);
        sharedPrefs.setSelectedGroupId(VariableConstant.SELECTEDGROUPID);
        sharedPrefs.setSelectedGroupName(VariableConstant.SELECTEDGROUPNAME);
        onClearMapLocation();
        clearListData();
        hFController.updateCategoryProviders(sharedPrefs, this);
        checkLaterAvailable();
        clearLaterIfNoLaterBooking();
        onEtaUpdates();
        checkProvidersAndUpdateButton();
    }

    @Override
    public void onScheduleNotAvailableToCategory() {
        Toast.makeText(getActivity(), R.string.schedule_booking_not_available, Toast.LENGTH_SHORT).show();
    }

    /**
     * A category without scheduling cancels an existing type-2 booking by running the
     * clear-schedule click path.
     */
    private void clearLaterIfNoLaterBooking() {
        if (!VariableConstant.BOOKINGTYPEAVAILABILITY.getSchedule() &&
                VariableConstant.BOOKINGTYPE == 2) {
            onClick(icHomeClearList);
        }
    }

    /**
     * Finds the selected category in the stored provider data. With providers present, booking is
     * enabled. With none, business types 2 and 3 allow booking only when the booking model is not
     * 2 and the booking type is 2; other business types block it. For example, type 3, model 1,
     * booking type 2 enables booking.
     */
    private void checkProvidersAndUpdateButton() {

        try {
            MqttProvidrResp mqttProvidrResp = gson.fromJson(sharedPrefs.getProviderData(), MqttProvidrResp.class);
            for (GroupDataPojo pojo : mqttProvidrResp.getData()) {
                for (Category_ProvidersDetails category : pojo.getCategory()) {
                    if (category.getCategoryId().equals(VariableConstant.selectedCategoryId)) {
                        if (category.getProviderList().size() > 0) {
                            btnBookNotary.setEnabled(true);
                        } else {
                            if (VariableConstant.BUSINESSTYPE == 2 || VariableConstant.BUSINESSTYPE == 3) {
                                if (VariableConstant.BOOKINGMODEL == 2 || VariableConstant.BOOKINGTYPE != 2) {
                                    btnBookNotary.setEnabled(false);
                                } else {
                                    btnBookNotary.setEnabled(true);
                                }

                            } else {
                                btnBookNotary.setEnabled(false);
                            }
                        }
                        // The break exits only the category loop, so later groups are still
                        // searched. If no category matches, the button keeps its state.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The first category whose id matches decides the answer. No match, or a parse failure, gives
     * false.
     */
    public boolean providersAvailable() {
        try {
            MqttProvidrResp mqttProvidrResp = gson.fromJson(sharedPrefs.getProviderData(), MqttProvidrResp.class);
            for (GroupDataPojo pojo : mqttProvidrResp.getData()) {
                for (Category_ProvidersDetails category : pojo.getCategory()) {
                    if (category.getCategoryId().equals(VariableConstant.selectedCategoryId)) {
                        if (category.getProviderList().size() > 0) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onBook(int bookingType, long bookingTimeStamp, int repeatCount) {
        if (bookingType == 1 && VariableConstant.BOOKINGTYPE != bookingType) {
            onClick(icHomeClearList);
        }
        if (bookingType == 1) {
            VariableConstant.SCHEDULEDDATE = "";
            btnBookNotary.setText(R.string.book_now);
        } else {
            VariableConstant.SCHEDULEDDATE = bookingTimeStamp + "";

            VariableConstant.WAIT_FOR_RESPONSE=1;
        }
        VariableConstant.BOOKINGTYPE = bookingType;
        VariableConstant.SCHEDULEDTIME = repeatCount;

        Calendar calendar = Utilities.getCalendarServerTime();
        calendar.setTimeInMillis(bookingTimeStamp * 1000);


        if (bookingType == 2) {
            Log.d(TAG, "onBook: " + calendar.getTime());
            onScheduledDateTime(Utilities.getFormattedDateBookingLocation(calendar.getTime()));
            btnBookNotary.setText(R.string.book);
        }
    }

    @Override
    public void onFavoriteSelected(Bundle bundle) {
        String providerId = (String) bundle.get("PROVIDERID");
        String imageUrl = (String) bundle.get("IMAGEURL");
        Log.d(TAG, "onFavoriteSelected: providerId:" + providerId);
        Log.d(TAG, "onFavoriteSelected: imageurl:" + imageUrl);
        Intent nextHomepage = new Intent(mcontext, ProviderDetails.class);
        sharedPrefs.setBookLatitude(currentLatitude + "");
        sharedPrefs.setBookLongitude(currentLongitude + "");
        nextHomepage.putExtra("PROVIDERID", providerId);
        nextHomepage.putExtra("IMAGEURL", imageUrl);
        startActivity(nextHomepage);
    }

    @Override
    public void onOthersSelected() {
        checkServiceTypeAndContinue();
    }

    @Override
    public void onBusinessChanged(ArrayList<GroupDataPojo> businessGroup, int position) {
        businessGroupArray = businessGroup;
        GroupDataPojo businessDataPojo = businessGroup.get(position);
        if (businessDataPojo.getCategory() != null && businessDataPojo.getCategory().size() > 0)
            if (businessDataPojo.getCategory().get(0).getCategoryData() != null) {
                VariableConstant.SELECTEDGROUPID = businessDataPojo.getGroupId();
                VariableConstant.SELECTEDGROUPNAME = businessDataPojo.getGroupName();
                categoryDataArray = businessDataPojo.getCategory();
                updateSelectedCategory(0);
                onCategoryChanged();
                notifyAdapters();
            }
    }


    /**
     * Deselects every category, then marks the one at position as selected. position must be a
     * valid index. Its fields are copied into the VariableConstant statics and five of them are
     * persisted; onCategoryChanged persists the group fields.
     */
    private void updateSelectedCategory(int position) {
        for (int i = 0; i < categoryDataArray.size(); i++) {
            categoryDataArray.get(i).getCategoryData().setSelected(false);
        }
        categoryDataArray.get(position).getCategoryData().setSelected(true);
        VariableConstant.selectedCategoryId = categoryDataArray.get(position).getCategoryData().get_id();
        VariableConstant.BILLINGMODEL = categoryDataArray.get(position).getCategoryData().getBilling_model();
        VariableConstant.SERVICEHOURLYPRICE = categoryDataArray.get(position).getCategoryData().getPrice_per_fees();
        VariableConstant.SELECTEDCATEGORYNAME = categoryDataArray.get(position).getCategoryData().getCat_name();
        VariableConstant.SERVICE_TYPE = categoryDataArray.get(position).getCategoryData().getService_type();
        VariableConstant.SELECTEDCATEGORYVISITFEE = categoryDataArray.get(position).getCategoryData().getVisit_fees();
        VariableConstant.BOOKINGTYPEAVAILABILITY = categoryDataArray.get(position).getCategoryData().getBookingTypeAction();
        VariableConstant.BUSINESSTYPE = categoryDataArray.get(position).getCategoryData().getBusinessType();
        VariableConstant.isDropMandatory = categoryDataArray.get(position).getCategoryData().isDropLocation();
        VariableConstant.MAPICON = categoryDataArray.get(position).getCategoryData().getMapIcon();
        VariableConstant.CATEGORYSELECTEDIMAGE = categoryDataArray.get(position).getCategoryData().getSel_img();
        VariableConstant.SELECTEDCATEGORYMINFEE = categoryDataArray.get(position).getCategoryData().getMinimum_fees();
        VariableConstant.ENABLERIDE = categoryDataArray.get(position).getCategoryData().getEnableRide();

        sharedPrefs.setCategoryId(VariableConstant.selectedCategoryId);
        sharedPrefs.setBillingModel(VariableConstant.BILLINGMODEL);
        sharedPrefs.setCategoryHourlyPrice(VariableConstant.SERVICEHOURLYPRICE);
        sharedPrefs.setSelectedCategoryName(VariableConstant.SELECTEDCATEGORYNAME);
        sharedPrefs.setSelectedServiceType(VariableConstant.SERVICE_TYPE);

    }
}
