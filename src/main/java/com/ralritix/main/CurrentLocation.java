/*
 * Lets the user pick a location on a map, label it as home, work or a custom name, and post it to
 * the backend as a saved address. A fixed centre pin stays on the map, and a timer samples the map
 * centre every three seconds. When the centre moves far enough, a background geocoder turns it
 * into a one-line address for the address text. Two search screens can set the address and
 * coordinates directly, and a flag then holds back timer lookups so the chosen text is not
 * overwritten. The shared field old holds the coordinates that are saved when the user taps save.
 */
package com.ralritix.main;

import android.Manifest;
import android.app.ProgressDialog;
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
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.ui.PlaceAutocomplete;
import com.google.gson.Gson;
import com.ralritix.R;
import com.ralritix.pojoResponce.ErrorHandel;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppPermissionsRunTime;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.LocationUtil;
import com.ralritix.utilities.OkHttpConnection;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers as the location notifier for LocationUtil and as the click listener for the toolbar
 * save label, the address text, the search icon and the three tag rows.
 */
public class CurrentLocation extends AppCompatActivity implements LocationUtil.LocationNotifier, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraIdleListener, View.OnClickListener {
    private ArrayList<AppPermissionsRunTime.MyPermissionConstants> myPermissionLocationArrayList;
    private final int REQUEST_CODE_PERMISSION_LOCATION = 1;
    /**
     * Latest device fix from updateLocation, as latitude then longitude; it is only stored and
     * logged.
     */
    double latLng[] = new double[2];
    /**
     * Threshold in metres, compared with Location.distanceTo, which the centre must move between
     * two timer ticks before a new address lookup runs.
     */
    private static final int minDistanceToUpdate = 10;
    /**
     * Last sampled map centre, and the coordinates sent on save; a latitude or longitude of 0 is
     * treated as not yet set.
     */
    Location old = new Location("OLD");
    ProgressDialog progressDialog;
    private LocationUtil networkUtilObj;
    private GoogleMap mMap;
    String TAG = CurrentLocation.class.getSimpleName();
    String fullAddress = "";
    private EditText searchAddres;
    private ImageView  midpointmarker,ivAddressSearch;
    TextView addresstxt;
    private Geocoder geocoder;
    /**
     * True after a search result moves the map; while set, timer ticks skip the geocoder so the
     * chosen address text stays.
     */
    private boolean IsreturnFromSearch = false;
    /**
     * Lets initMapandAddress run its zoom and lookup once per activity creation.
     */
    private boolean isFirstTime = false;
    private static final int searchPlaceRequestCode = 100;
    /**
     * Guards the save action against a second request; cleared when a request starts and set again
     * only on error.
     */
    private boolean isClicked = true;
    private RadioButton radio0, radio1, radio2;
    private TextView tvCurntLocHome,tvCurntLocWork,tvCurntLocOther;
    AppTypeface typeFace;
    /**
     * Tag sent with the address; defaults to the home label to match the pre-selected home row.
     */
    private String addressTag;
    Gson gson;
    Timer myTimer;
    SharedPrefs manager;
    Context mcontext;
    Animation hide, visible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.current_location);
        addressTag = getResources().getString(R.string.homeaddress);
        // initializeObj must run first because initializeView, setTypeFace and the map callback
        // all use the typeface helper and preferences it creates.
        initializeObj();
        isFirstTime = true;
        initializeView();
        initializeToolBar();
        setTypeFace();
        mcontext = getApplication();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.googleMap);
        View locationButton = ((View) findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
        // position on bottom
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 2);

        // The map arrives asynchronously, so mMap stays null until this callback runs; timer ticks
        // before then return early.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                UiSettings settings = mMap.getUiSettings();
                settings.setMyLocationButtonEnabled(true);

                // Any camera change clears the post-search flag 5000 ms later, so centre lookups
                // pause for about five seconds after a search result moves the map. It is set before
                // the permission check, which returns early without location permission.
                mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition arg0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                IsreturnFromSearch = false;
                            }
                        }, 5000);
                    }

                });

                // Without either location permission the callback stops here, so the my-location
                // layer and the initial camera move are skipped.
                if (ActivityCompat.checkSelfPermission(CurrentLocation.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(CurrentLocation.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                mMap.setMyLocationEnabled(true);
                // The stored splash coordinates must parse as numbers, or parseDouble throws here.
                double latlng[] = new double[]{
                        Double.parseDouble(manager.getSplashLatitude()),
                        Double.parseDouble(manager.getSplashLongitude())
                };
                // A zero latitude or longitude means no stored position, so the map keeps its
                // default camera.
                if (latlng[0] != 0 && latlng[1] != 0) {
                    initMapandAddress(latlng[0], latlng[1]);
                    CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(latlng[0], latlng[1]));
                    // After initMapandAddress starts its zoom-17 animation and lookup, the camera
                    // is jumped to the same point and animated to zoom 15.
                    CameraUpdate zoom = CameraUpdateFactory.zoomTo(15);
                    mMap.moveCamera(center);
                    mMap.animateCamera(zoom);
                }

            }
        });
    }

    private void setTypeFace() {
        addresstxt.setTypeface(typeFace.getHind_regular());
    }

    /**
     * The right-hand toolbar label is reused as the save button, and its clicks go to onClick
     * under the tv_skip case.
     */
    private void initializeToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbarCurrent);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        TextView tv_center = (TextView) findViewById(R.id.tv_center);
        TextView tv_skip = (TextView) findViewById(R.id.tv_skip);
        tv_skip.setText(getString(R.string.save));
        tv_skip.setTextColor(Utilities.getColor(this, R.color.red_login));
        toolbar.setNavigationIcon(R.drawable.ic_login_back_icon_off);
        // The navigation arrow goes through onBackPressed so it gets the same exit animation as
        // the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_center.setText(getResources().getString(R.string.addresses));
        tv_center.setAllCaps(false);
        tv_center.setTypeface(typeFace.getHind_semiBold());
        tv_skip.setOnClickListener(this);
    }

    private void initializeView() {
        searchAddres = findViewById(R.id.searchAddres);
        midpointmarker = findViewById(R.id.midpointmarker);
        addresstxt = findViewById(R.id.addresstxt);

        RelativeLayout rlCurLoc1 = findViewById(R.id.rlCurLoc1);
        RelativeLayout rlCurLoc2 = findViewById(R.id.rlCurLoc2);
        RelativeLayout rlCurLoc3 = findViewById(R.id.rlCurLoc3);

        radio0 = findViewById(R.id.radio0);
        radio1 = findViewById(R.id.radio1);
        radio2 = findViewById(R.id.radio2);

        // The radio buttons only show state; taps land on the surrounding rows, and onClick checks
        // exactly one radio for each row.
        radio0.setClickable(false);
        radio1.setClickable(false);
        radio2.setClickable(false);

        tvCurntLocHome = findViewById(R.id.tvCurntLocHome);
        tvCurntLocWork = findViewById(R.id.tvCurntLocWork);
        tvCurntLocOther = findViewById(R.id.tvCurntLocOther);
        ivAddressSearch = findViewById(R.id.ivAddressSearch);
        ivAddressSearch.setOnClickListener(this);
        // Home starts selected, matching the default addressTag set in onCreate.
        tvCurntLocHome.setSelected(true);
        radio0.setChecked(true);

        tvCurntLocHome.setTypeface(typeFace.getHind_regular());
        tvCurntLocWork.setTypeface(typeFace.getHind_regular());
        tvCurntLocOther.setTypeface(typeFace.getHind_regular());

        addresstxt.setOnClickListener(this);
        rlCurLoc1.setOnClickListener(this);
        rlCurLoc2.setOnClickListener(this);
        rlCurLoc3.setOnClickListener(this);
    }

    /**
     * Builds the shared helpers: typeface provider, Gson, a non-cancellable wait dialog,
     * preferences, and the two view animations.
     */
    private void initializeObj() {
        typeFace = AppTypeface.getInstance(this);

        gson = new Gson();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.wait));
        progressDialog.setCancelable(false);
        manager = SharedPrefs.getInstance(this);
        hide = AnimationUtils.loadAnimation(this, R.anim.up_moving_view_component);
        visible = AnimationUtils.loadAnimation(this, R.anim.down_moving_view_component);
    }


    /**
     * Looks up the address of the stored centre in old, not of the current camera target.
     */
    @Override
    public void onCameraIdle() {
        String[] param = new String[]{String.valueOf(old.getLatitude()),String.valueOf(old.getLongitude())};
        new BackgroundGetAddress().execute(param);
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        // A camera move that starts clears the post-search hold, so later timer ticks may geocode
        // again.
        IsreturnFromSearch = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location updates are stopped only when the API client reports connected.
        if (networkUtilObj != null) {
            if (networkUtilObj.isGoogleApiConnected())
                networkUtilObj.stoppingLocationUpdate();
        }
        // Cancelling stops the three-second sampling while the activity is paused.
        if(myTimer != null){
            myTimer.cancel();
            myTimer.purge();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a LocationUtil is created again after returning from a
        // permission prompt or settings screen.
        checkPermissionLocation();

        // A cancelled java.util.Timer cannot accept new tasks, and onPause cancels it, so a fresh
        // Timer is needed before scheduling.
        if(myTimer != null) {
            myTimer.cancel();
            myTimer.purge();
            myTimer = new Timer();
        }else
            myTimer = new Timer();
        statMyTimer();
    }

    private void checkPermissionLocation() {
        // From API 23 location permission is granted at run time, so the LocationUtil is built
        // only when the permission check returns true; older versions grant it at install and
        // build it directly.
        if (Build.VERSION.SDK_INT >= 23) {
            this.myPermissionLocationArrayList = new ArrayList<>();
            this.myPermissionLocationArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_ACCESS_FINE_LOCATION);
            this.myPermissionLocationArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_ACCESS_COARSE_LOCATION);
            // The request code passed here is 1, the same value as
            // REQUEST_CODE_PERMISSION_LOCATION.
            if (AppPermissionsRunTime.checkPermission(this, this.myPermissionLocationArrayList, 1)) {
                networkUtilObj = new LocationUtil(this, this);
                if (!networkUtilObj.isGoogleApiConnected())
                    networkUtilObj.checkLocationSettings();
            }
        } else {
            networkUtilObj = new LocationUtil(this, this);
            if (!networkUtilObj.isGoogleApiConnected())
                networkUtilObj.checkLocationSettings();
        }
    }

    private void statMyTimer() {
        // Timer tasks run on a background thread, so the map sampling is posted to the UI thread,
        // where map and view calls must be made.
        TimerTask myTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateMapLocationAddress();
                    }
                });
            }
        };

        // No initial delay, then every 3000 ms until the timer is cancelled in onPause or replaced
        // in onResume.
        myTimer.schedule(myTask, 0, 3000);
    }

    private void initMapandAddress(double latitude, double longitude) {
               // Only the first call after onCreate animates to zoom 17 and fetches the address;
               // the flag is then cleared so later calls do nothing.
               if (isFirstTime) {
                   mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 17));
                   String[] param = new String[]{String.valueOf(latitude), String.valueOf(longitude)};
                   new BackgroundGetAddress().execute(param);
                   isFirstTime = false;
               }
    }

    /**
     * Samples the map point under the screen centre and, when it has moved more than
     * minDistanceToUpdate metres since the last tick, starts a reverse-geocode for it.
     */
    private void updateMapLocationAddress() {
        // the map may not be ready yet when the timer first fires
        if (mMap == null)
            return;
        VisibleRegion visibleRegion = mMap.getProjection().getVisibleRegion();
        // You can get all coordinates of region like this
        Point upperRight = mMap.getProjection().toScreenLocation(visibleRegion.farRight);
        Point lowerLeft = mMap.getProjection().toScreenLocation(visibleRegion.nearLeft);
        // Halving the right edge x and the bottom edge y gives the screen centre; for a 1080 by
        // 1920 map, upperRight.x 1080 and lowerLeft.y 1920 give the point (540, 960).
        Point pointX = new Point(upperRight.x / 2, lowerLeft.y / 2);
        LatLng pointAtMarker = mMap.getProjection().fromScreenLocation(pointX);
        double latitude = pointAtMarker.latitude;
        double longitude = pointAtMarker.longitude;
        Location newLocation = new Location("NEW");
        newLocation.setLatitude(latitude);
        newLocation.setLongitude(longitude);
        // On the first sample old is still 0,0, so it is seeded with the centre and no lookup
        // runs.
        if (old.getLongitude() == 0 || old.getLatitude() == 0) {
            old.setLatitude(latitude);
            old.setLongitude(longitude);
        } else {
            // Distance is measured from the previous tick's centre, not from the position of the
            // last lookup.
            double currentDistenceInterval = (double) newLocation.distanceTo(old);
            // An unchanged centre, for example while the map is still, neither updates old nor
            // triggers a lookup.
            if (latitude == old.getLatitude() && longitude == old.getLongitude()) {
                Log.d("", "Update Address: " + "FALSE");
            } else {
                // old follows every moved centre, even when the move is too small for a lookup, so
                // the saved coordinates track the pin.
                old.setLatitude(latitude);
                old.setLongitude(longitude);
                // No lookup runs while the centre pin view is not shown.
                if (midpointmarker.isShown()) {
                    if (currentDistenceInterval > minDistanceToUpdate) {
                        String[] param = new String[]{String.valueOf(latitude), String.valueOf(longitude)};
                        // After a search result the hold flag keeps the chosen address text from
                        // being replaced by the geocoder's line for the same spot.
                        if (!IsreturnFromSearch) {
                            new BackgroundGetAddress().execute(param);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the place-autocomplete result (request code 100) and the result of
        // SearchAddressLocation, started from onClick with request code 500.
        if (requestCode == searchPlaceRequestCode) {

            if (resultCode == RESULT_OK) {
                com.google.android.libraries.places.compat.Place place = PlaceAutocomplete.getPlace(this, data);
                // The place name and address are shown on two lines, while fullAddress keeps them
                // on one line separated by a space.
                final String address = place.getName() + " \n " + place.getAddress();
                addresstxt.setText(address);
                place.getName();

                fullAddress = place.getName() + " " + place.getAddress();
                // The chosen coordinates go into old before the camera moves, so they are what a
                // save sends even while the animation runs.
                old.setLatitude(place.getLatLng().latitude);
                old.setLongitude(place.getLatLng().longitude);
                // Set before the camera animates so the timer ticks caused by the move skip the
                // geocoder; the map's camera-change listener clears it again five seconds after a
                // change.
                IsreturnFromSearch = true;
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(place.getLatLng().latitude, place.getLatLng().longitude), 17));
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.i(TAG, status.getStatusMessage());
            } else if (resultCode == RESULT_CANCELED) {
                IsreturnFromSearch = false;
            }
        } else if (requestCode == 500) {
            // Only an OK result is handled; a missing LATITUDE or LONGITUDE extra falls back to 0.
            if (resultCode == RESULT_OK) {
                String formaated_address = data.getStringExtra("formatedaddes");
                double latitude = data.getDoubleExtra("LATITUDE", 0);
                double longitude = data.getDoubleExtra("LONGITUDE", 0);
                addresstxt.setText(formaated_address);
                old.setLatitude(latitude);
                old.setLongitude(longitude);
                IsreturnFromSearch = true;
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 17));
            }
        }
    }

    @Override
    public void updateLocation(Location location) {
        // Called by LocationUtil with each new fix; the values are kept in latLng and logged, and
        // they do not move the map.
        latLng[0] = location.getLatitude();
        latLng[1] = location.getLongitude();
        Log.d("GOOGLE MAP LOC lat", "=" + latLng[0]);
        Log.d("GOOGLE MAP LOC long", "=" + latLng[1]);
    }

    @Override
    public void locationMsg(String location) {
        Log.d(TAG, "locationMsg: " + location);
    }

    /**
     * Reverse-geocodes one latitude, longitude pair given as two strings and writes the first
     * address line into the address text on the UI thread.
     */
    class BackgroundGetAddress extends AsyncTask<String, Void, String> {
        List<Address> address = null;
        String[] param;
        String lat, lng;

        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread; the Geocoder call can block on network I/O.
            param = params;
            try {
                Log.i("", "LatLong test lat " + params[0]);
                Log.i("", "LatLong test lon " + params[1]);
                lat = params[0];
                lng = params[1];
                if (lat != null && lng != null) {
                    // A new Geocoder is created for each task and stored in the activity's shared
                    // field.
                    if (CurrentLocation.this != null)
                        geocoder = new Geocoder(CurrentLocation.this);
                    if (geocoder != null)
                        address = geocoder.getFromLocation(Double.parseDouble(params[0]), Double.parseDouble(params[1]), 1);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The result travels through the address field rather than the return value, so
            // onPostExecute ignores result.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i(TAG, "HIII " + address);
            super.onPostExecute(result);
            // An empty list or an IOException leaves address empty or null, and the text keeps its
            // previous value.
            if (address != null && address.size() > 0) {
                fullAddress = address.get(0).getAddressLine(0);
                addresstxt.setText(fullAddress);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // After the default back handling, the exit animation is set and finish is called.
        super.onBackPressed();
        overridePendingTransition(R.anim.mainfadein,
                R.anim.slide_down_acvtivity);
        finish();
    }

    @Override
    public void onClick(View v) {
        // The address text and the search icon open the same search screen, whose result comes
        // back under request code 500.
        switch (v.getId()) {
            case R.id.addresstxt:
            case R.id.ivAddressSearch:
                Intent intent = new Intent(this, SearchAddressLocation.class);
                intent.putExtra("CominFROM", "ADD_ADDRESS");
                startActivityForResult(intent, 500);
                break;
            // Each tag row checks its own radio, unchecks the other two and sets addressTag from a
            // string resource; the home and work rows also clear and hide the custom name field.
            case R.id.rlCurLoc1:
                radio0.setChecked(true);
                radio1.setChecked(false);
                radio2.setChecked(false);
                tvCurntLocHome.setSelected(true);
                tvCurntLocWork.setSelected(false);
                tvCurntLocOther.setSelected(false);
                searchAddres.setText("");
                searchAddres.setVisibility(View.GONE);
                addressTag = getResources().getString(R.string.homeaddress);
                break;
            case R.id.rlCurLoc2:
                radio0.setChecked(false);
                radio1.setChecked(true);
                radio2.setChecked(false);
                tvCurntLocHome.setSelected(false);
                tvCurntLocWork.setSelected(true);
                tvCurntLocOther.setSelected(false);
                searchAddres.setText("");
                searchAddres.setVisibility(View.GONE);
                addressTag = getResources().getString(R.string.officeaddress);
                break;
            case R.id.rlCurLoc3:
                radio0.setChecked(false);
                radio1.setChecked(false);
                radio2.setChecked(true);
                tvCurntLocHome.setSelected(false);
                tvCurntLocWork.setSelected(false);
                tvCurntLocOther.setSelected(true);
                // Only the other row shows the custom name field, and its text becomes the tag
                // when save is tapped.
                searchAddres.setVisibility(View.VISIBLE);
                addressTag = getResources().getString(R.string.beenHereAddress);
                break;
            case R.id.tv_skip:
                // The guard stops repeated taps from sending duplicate requests; success finishes
                // the activity, and onError clears the guard.
                if (isClicked == true) {
                    isClicked = false;
                    // A non-empty custom name replaces the tag; the home and work rows clear the
                    // field, so this mostly applies after choosing other.
                    if (!searchAddres.getText().toString().equals("")) {
                        addressTag = searchAddres.getText().toString();
                        addCustomerAddres(addresstxt.getText().toString().trim(), addressTag,old.getLatitude(), old.getLongitude());
                    } else {
                       addCustomerAddres(addresstxt.getText().toString().trim(), addressTag,old.getLatitude(), old.getLongitude());
                    }
                }
                break;
        }
    }


    /**
     * Posts the shown address text, the coordinates from old and the tag as JSON with the session
     * token and the selected language, and shows a blocking wait dialog until a response arrives.
     */
    private void addCustomerAddres(final String address, final String addressTag,double lat,double lng) {
        progressDialog.show();
        // put only throws JSONException for non-finite doubles; if it does, the request still goes
        // out with the fields added so far.
        JSONObject request =  new JSONObject();
        try{
            request.put("addLine1", address);
            request.put("latitude", lat);
            request.put("longitude", lng);
            request.put("taggedAs", addressTag);
            // userType is sent as the fixed value 1.
            request.put("userType", 1);
        }catch (JSONException e){
            e.printStackTrace();
        }
        OkHttpConnection.requestOkHttpConnection("https://api.backend.example/customer/address", OkHttpConnection.Request_type.POST, request, manager.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String status, String jsonObject) {
                // On success the dialog is dismissed and the activity closes with the same exit
                // animation as back.
                progressDialog.dismiss();
               try{
                   overridePendingTransition(R.anim.mainfadein,
                           R.anim.slide_down_acvtivity);
                   finish();
               }catch (Exception e) {
                   e.printStackTrace();
               }


            }

            @Override
            public void onError(String status, String error) {
                progressDialog.dismiss();
                // Re-enables save so the user can retry after a failure.
                isClicked = true;
                // A 502 status shows a fixed alert without parsing the body.
                if (status.equals("502"))
                    AlertProgress.getInstance(CurrentLocation.this).alertinfo("Server issue");
                else {
                    try {
                        // Other error bodies are parsed as ErrorHandel JSON; if parsing fails, the
                        // exception is only logged and no alert is shown.
                        ErrorHandel pojo = new Gson().fromJson(error, ErrorHandel.class);
                        switch (status) {
                            // Status 498 passes the server message to Utilities.setMAnagerWithBID;
                            // any other status shows that message in an alert.
                            case "498":
                                Utilities.setMAnagerWithBID(CurrentLocation.this, manager, pojo.getMessage());
                                break;
                            default:
                                AlertProgress.getInstance(CurrentLocation.this).alertinfo(pojo.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
