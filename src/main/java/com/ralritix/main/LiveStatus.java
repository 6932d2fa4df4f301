/*
 * Tracks one service booking on screen. onCreate reads the booking id and status from the intent,
 * builds the views, requests the map and subscribes to the shared job-status and live-track
 * streams before the first details request. LiveBookingStatusController answers through the
 * LiveBookingStatusInt callbacks. These store the status, job location and provider that later
 * calls read: live tracking and the ETA line apply only at status 6, the job timer at 8, and 10
 * swaps this screen for the rating screen. onDestroy undoes the timer, the MQTT topic and both
 * stream subscriptions.
 */
package com.ralritix.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralritix.R;
import com.ralritix.controllers.LiveBookingStatusController;
import com.ralritix.interfaceMgr.LiveBookingStatusInt;
import com.ralritix.pojoResponce.AllEventsDataPojo;
import com.ralritix.pojoResponce.CartData;
import com.ralritix.pojoResponce.Item;
import com.ralritix.pojoResponce.LiveBookingStatusPojo;
import com.ralritix.pojoResponce.LiveTackPojo;
import com.ralritix.pojoResponce.LiveTrackObservable;
import com.ralritix.pojoResponce.MyEventStatus;
import com.ralritix.pojoResponce.MyEventStatusObservable;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.CircleTransform;
import com.ralritix.utilities.MqttEvents;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;
import com.squareup.picasso.Picasso;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Live status of a service booking (business type 1): provider, status steps with their times,
 * job timer, ETA while the provider is on the way, services and total; cancel and call go through
 * LiveBookingStatusController. Started with "BID" (long), "STATUS" and optionally "ImageUrl".
 * Status updates from MQTT reload the booking; status 10 opens RateYourBooking.
 */
public class LiveStatus extends AppCompatActivity implements LiveBookingStatusInt, OnMapReadyCallback {

    /** Position of the cancel reason picked in the cancel dialog (read by CancelAdapter). */
    public int selectedpostion = -1;

    /**
     * Booking id from the "BID" extra; status events for any other booking are ignored.
     */
    private long bid;
    /**
     * Starts as the "STATUS" extra and is overwritten by each onStatus; the live-track observer
     * and onProviderDtls read it.
     */
    private int status;
    private String currencySymbol = "";
    private SharedPrefs sharedPrefs;
    private AlertProgress alertProgress;
    private AppTypeface appTypeface;
    private LiveBookingStatusController controller;
    private GoogleMap mMap;
    /**
     * Job location from the latest onStatus; null until the first details response, so the map
     * shows nothing before then.
     */
    private LatLng jobLatLng;
    private LiveBookingStatusPojo.LiveBookingData.ProviderDetail provider;
    private LiveBookingStatusPojo.LiveBookingData.JobStatusLogs jobStatusLogs;
    /**
     * MQTT topic currently subscribed for the provider's position, or null when none is.
     */
    private String liveTrackTopic;
    private CountDownTimer jobTimer;
    /**
     * Collects the Disposables of both observers so onDestroy can release them in one call.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();
    private Observer<MyEventStatus> statusObserver;
    private Observer<LiveTackPojo> trackObserver;

    private ProgressBar pbLiveStatus;
    private TextView tvLiveStatusMsg, tvLiveProName, tvLiveProRating, tvLiveEta, tvLiveTimer, tvLiveCategory, tvLiveTotal, tvLiveRequestedTime;
    private ImageView ivLiveProPic;
    private LinearLayout llLiveServices;
    /**
     * Rows for the five status steps in the order accepted, on the way, arrived, started,
     * completed; icon, label and time read their children.
     */
    private final View[] steps = new View[5];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_status);
        sharedPrefs = SharedPrefs.getInstance(this);
        alertProgress = AlertProgress.getInstance(this);
        appTypeface = AppTypeface.getInstance(this);
        bid = getIntent().getLongExtra("BID", 0);
        status = getIntent().getIntExtra("STATUS", 0);
        controller = new LiveBookingStatusController(sharedPrefs, this);
        initializeView();
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.liveStatusMap)).getMapAsync(this);
        initializeRxJava();
        pbLiveStatus.setVisibility(View.VISIBLE);
        // The spinner stays until onSuccess or onError hides it.
        controller.doGetBookingDetails(bid);
    }

    private void initializeView() {
        Toolbar toolbar = findViewById(R.id.toolbarLiveStatus);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_login_back_icon_off);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tvTitle = findViewById(R.id.tv_center);
        tvTitle.setText(getString(R.string.bookingID) + ": " + bid);
        tvTitle.setTypeface(appTypeface.getHind_semiBold());
        TextView tvCancel = findViewById(R.id.tvLiveCancel);
        tvCancel.setTypeface(appTypeface.getHind_semiBold());
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertProgress.isNetworkAvailable()) {
                    controller.cancelBooking(LiveStatus.this, sharedPrefs, alertProgress, false, bid);
                } else {
                    alertProgress.showNetworkAlert();
                }
            }
        });
        pbLiveStatus = findViewById(R.id.pbLiveStatus);
        tvLiveStatusMsg = findViewById(R.id.tvLiveStatusMsg);
        tvLiveProName = findViewById(R.id.tvLiveProName);
        tvLiveProRating = findViewById(R.id.tvLiveProRating);
        tvLiveEta = findViewById(R.id.tvLiveEta);
        tvLiveTimer = findViewById(R.id.tvLiveTimer);
        tvLiveCategory = findViewById(R.id.tvLiveCategory);
        tvLiveTotal = findViewById(R.id.tvLiveTotal);
        tvLiveRequestedTime = findViewById(R.id.tvLiveRequestedTime);
        ivLiveProPic = findViewById(R.id.ivLiveProPic);
        llLiveServices = findViewById(R.id.llLiveServices);
        // A picture passed by the caller is shown before the details load; onProviderDtls replaces
        // it when the provider has one.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("ImageUrl"))) {
            Picasso.get().load(getIntent().getStringExtra("ImageUrl")).transform(new CircleTransform()).into(ivLiveProPic);
        }
        // The row ids and the liveStatusSteps array must line up: index i of each is the same
        // step.
        int[] rows = {R.id.rowLiveAccepted, R.id.rowLiveOnTheWay, R.id.rowLiveArrived, R.id.rowLiveStarted, R.id.rowLiveCompleted};
        String[] labels = getResources().getStringArray(R.array.liveStatusSteps);
        for (int i = 0; i < rows.length; i++) {
            steps[i] = findViewById(rows[i]);
            label(i).setText(labels[i]);
            label(i).setTypeface(appTypeface.getHind_regular());
            time(i).setTypeface(appTypeface.getHind_regular());
        }
        ((TextView) findViewById(R.id.tvLiveRequested)).setTypeface(appTypeface.getHind_regular());
        tvLiveStatusMsg.setTypeface(appTypeface.getHind_semiBold());
        tvLiveProName.setTypeface(appTypeface.getHind_semiBold());
        tvLiveProRating.setTypeface(appTypeface.getHind_regular());
        tvLiveEta.setTypeface(appTypeface.getHind_regular());
        tvLiveTimer.setTypeface(appTypeface.getHind_semiBold());
        tvLiveCategory.setTypeface(appTypeface.getHind_regular());
        tvLiveTotal.setTypeface(appTypeface.getHind_semiBold());
        findViewById(R.id.ivLiveCall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null phone is passed when the provider has not loaded yet; the controller
                // decides how to handle it.
                controller.makeCallToProvider(provider != null ? provider.getPhone() : null, LiveStatus.this);
            }
        });
        findViewById(R.id.ivLiveChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chat opens only after provider details have arrived, since its extras come from
                // them.
                if (provider != null) {
                    Intent intent = new Intent(LiveStatus.this, ChattingActivity.class);
                    intent.putExtra("BID", bid);
                    intent.putExtra("PROIMAGE", provider.getProfilePic());
                    intent.putExtra("PROID", provider.getProviderId());
                    intent.putExtra("PRONAME", provider.getFirstName());
                    startActivity(intent);
                }
            }
        });
    }

    private ImageView icon(int step) {
        return steps[step].findViewById(R.id.ivLiveStep);
    }

    private TextView label(int step) {
        return steps[step].findViewById(R.id.tvLiveStep);
    }

    private TextView time(int step) {
        return steps[step].findViewById(R.id.tvLiveStepTime);
    }

    /**
     * Job status updates for this booking reload it; ended bookings close the screen.
     */
    private void initializeRxJava() {
        statusObserver = new Observer<MyEventStatus>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable.add(d);
            }

            @Override
            public void onNext(MyEventStatus myEventStatus) {
                // Each event carries its booking id; events for other bookings are ignored.
                if (myEventStatus.getData().getBookingId() != bid) {
                    return;
                }
                switch (myEventStatus.getData().getStatus()) {
                    // Statuses 4, 5, 11 and 12 end tracking here: the message is shown as a toast
                    // and the screen closes.
                    case 4:
                    case 5:
                    case 11:
                    case 12:
                        Toast.makeText(LiveStatus.this, myEventStatus.getData().getStatusMsg(), Toast.LENGTH_SHORT).show();
                        onBackPressed();
                        break;
                    default:
                        // Any other status reloads the full details instead of applying the
                        // event's fields directly.
                        controller.doGetBookingDetails(bid);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        // Subscribing before the first details request means events arriving during loading also
        // trigger reloads.
        MyEventStatusObservable.getInstance().subscribe(statusObserver);
        // the provider's live position, used while the provider is on the way
        trackObserver = new Observer<LiveTackPojo>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable.add(d);
            }

            @Override
            public void onNext(LiveTackPojo liveTackPojo) {
                // A position is plotted only when the map and job location are ready, the booking
                // is at status 6 and the position belongs to this booking's provider.
                if (mMap != null && jobLatLng != null && status == 6 && provider != null && TextUtils.equals(provider.getProviderId(), liveTackPojo.getPid())) {
                    controller.plotMArker(LiveStatus.this, jobLatLng, new LatLng(liveTackPojo.getLatitude(), liveTackPojo.getLongitude()), mMap, provider.getFirstName());
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        LiveTrackObservable.getInstance().subscribe(trackObserver);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        showJobOnMap();
    }

    private void showJobOnMap() {
        if (mMap != null && jobLatLng != null) {
            // Clearing removes everything drawn before, including any provider marker, so each
            // call leaves only the job marker.
            mMap.clear();
            mMap.addMarker(new MarkerOptions().position(jobLatLng));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(jobLatLng, 14));
        }
    }

    @Override
    public void onStatus(int bookingStatus, String paymentMethod, String signUrl, LatLng jobLocation, String currencySymbol) {
        status = bookingStatus;
        jobLatLng = jobLocation;
        this.currencySymbol = currencySymbol;
        // Status 10 replaces this screen with RateYourBooking; finish() keeps back navigation from
        // returning here, and the rest of the update is skipped.
        if (status == 10) {
            Intent intent = new Intent(this, RateYourBooking.class);
            intent.putExtra("BID", bid);
            intent.putExtra("PROIMAGE", getIntent().getStringExtra("ImageUrl"));
            startActivity(intent);
            finish();
            return;
        }
        String[] messages = getResources().getStringArray(R.array.liveStatusSteps);
        // Statuses 6 to 9 map to the second to fifth step label (6 → index 1, 9 → index 4); every
        // other status shows the first.
        tvLiveStatusMsg.setText(status >= 6 && status <= 9 ? messages[status - 5] : messages[0]);
        controller.setStatusImageUi(this, status, icon(0), icon(1), icon(2), icon(3), icon(4));
        controller.setStatusTextUi(this, status, label(0), time(0), label(1), time(1), label(2), time(2), label(3), time(3), label(4), time(4));
        // The ETA line is visible only at status 6, the on-the-way step.
        tvLiveEta.setVisibility(status == 6 ? View.VISIBLE : View.GONE);
        // Leaving status 8 stops the counter and hides it; setJobTimer shows it again when called.
        if (status != 8 && jobTimer != null) {
            jobTimer.cancel();
            tvLiveTimer.setVisibility(View.GONE);
        }
        showJobOnMap();
    }

    @Override
    public void onSuccess() {
        pbLiveStatus.setVisibility(View.GONE);
    }

    /**
     * The booking timer object carries nothing this screen reads; the job timer runs from the
     * "started" time of the status log instead (setJobTimer).
     */
    @Override
    public void onBookingTimer(LiveBookingStatusPojo.LiveBookingData.BookingTimer bookingTimer) {
    }

    @Override
    public void onJobStatusTime(LiveBookingStatusPojo.LiveBookingData.JobStatusLogs jobStatusLogs) {
        this.jobStatusLogs = jobStatusLogs;
        // The logs are stored before the null check, so setJobTimer falls back to the current time
        // when none arrived.
        if (jobStatusLogs == null) {
            return;
        }
        // A new TextView that is not in the layout fills the eighth time slot, so whatever the
        // controller writes there is never shown.
        controller.setJobStatusTimer(status, tvLiveRequestedTime, time(0), time(1), time(2), time(3), time(4), new TextView(this), jobStatusLogs);
    }

    @Override
    public void onProviderDtls(LiveBookingStatusPojo.LiveBookingData.ProviderDetail providerDtls) {
        provider = providerDtls;
        if (provider == null) {
            return;
        }
        tvLiveProName.setText(provider.getFirstName() + " " + provider.getLastName());
        tvLiveProRating.setText(String.valueOf(provider.getAverageRating()));
        if (!TextUtils.isEmpty(provider.getProfilePic())) {
            Picasso.get().load(provider.getProfilePic()).transform(new CircleTransform()).into(ivLiveProPic);
        }
        String topic = MqttEvents.LiveTrack.value + "/" + provider.getProviderId();
        // Subscribes once per provider while the status is 6; a repeat call with the same topic
        // sends nothing, and leaving status 6 unsubscribes. The status read is the one stored by
        // the most recent onStatus.
        if (status == 6 && !topic.equals(liveTrackTopic)) {
            liveTrackTopic = topic;
            ApplicationController.getInstance().subscribeToTopic(topic, 1);
        } else if (status != 6 && liveTrackTopic != null) {
            ApplicationController.getInstance().unsubscribeToTopic(liveTrackTopic);
            liveTrackTopic = null;
        }
    }

    @Override
    public void onAccounting(AllEventsDataPojo.Accounting accounting) {
        if (accounting != null) {
            // The total is formatted with the currency symbol saved by the latest onStatus.
            Utilities.setAmtOnRecept(accounting.getTotal(), tvLiveTotal, currencySymbol);
        }
    }

    @Override
    public void onGigTimeServices(CartData cart) {
        // Old rows are removed first so repeated reloads do not stack services; a null cart or
        // item list leaves the container empty.
        llLiveServices.removeAllViews();
        if (cart == null || cart.getCheckOutItem() == null) {
            return;
        }
        // One price row is inflated per checkout item into the services container.
        for (Item item : cart.getCheckOutItem()) {
            View serviceView = LayoutInflater.from(this).inflate(R.layout.singleserviceprice_pending, llLiveServices, false);
            llLiveServices.addView(serviceView);
            TextView serviceName = serviceView.findViewById(R.id.tvServiceName);
            TextView servicePrice = serviceView.findViewById(R.id.tvServicePrice);
            // A missing or blank service name is shown as the hourly label.
            String name = item.getServiceName() == null || item.getServiceName().trim().isEmpty() ? getString(R.string.hourly) : item.getServiceName();
            // e.g. a name "Cleaning" with quantity 2 reads "Cleaning (x2)".
            serviceName.setText(name + " (x" + item.getQuntity() + ")");
            Utilities.setAmtOnRecept(item.getAmount(), servicePrice, cart.getCurrencySymbol());
            serviceName.setTypeface(appTypeface.getHind_regular());
            servicePrice.setTypeface(appTypeface.getHind_regular());
        }
        tvLiveCategory.setText(cart.getCategoryName());
    }

    /**
     * Status 8 (job started): counts the time since the logged start, every second.
     */
    @Override
    public void setJobTimer() {
        // Cancelling an earlier timer keeps a single counter running when this is called on each
        // reload.
        if (jobTimer != null) {
            jobTimer.cancel();
        }
        // getStartedTime is taken as seconds and scaled to milliseconds; without logs the count
        // starts from now.
        final long started = jobStatusLogs != null ? jobStatusLogs.getStartedTime() * 1000L : System.currentTimeMillis();
        tvLiveTimer.setVisibility(View.VISIBLE);
        // Long.MAX_VALUE as the duration makes it tick every second with no end in practice;
        // onDestroy or a status other than 8 cancels it.
        jobTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The stored server time difference is subtracted from the local clock before
                // comparing with the logged start, and negative results clamp to 0; e.g. 3725
                // elapsed seconds display as 01:02:05.
                long seconds = Math.max(0, (System.currentTimeMillis() - sharedPrefs.getServerTimeDifference() - started) / 1000);
                tvLiveTimer.setText(String.format("%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60));
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    @Override
    public void onDistanceTime(String distance, int time) {
        tvLiveEta.setText(getString(R.string.liveEta, distance));
    }

    /**
     * The controller has refreshed the session; the request is sent again.
     */
    @Override
    public void onSessionError() {
        controller.doGetBookingDetails(bid);
    }

    @Override
    public void onError(String message) {
        // Hides the spinner so a failed load does not leave it running.
        pbLiveStatus.setVisibility(View.GONE);
        alertProgress.alertinfo(message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared flag is true only while this screen is in the foreground.
        VariableConstant.isLiveBokinOpen = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        VariableConstant.isLiveBokinOpen = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation runs after the default back handling, including when status events
        // close the screen.
        overridePendingTransition(R.anim.stay_still, R.anim.side_slide_in);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (jobTimer != null) {
            jobTimer.cancel();
        }
        // Unsubscribed here as well, since onProviderDtls only unsubscribes when the status leaves
        // 6.
        if (liveTrackTopic != null) {
            ApplicationController.getInstance().unsubscribeToTopic(liveTrackTopic);
        }
        // Removing the observers and clearing the disposables stops stream events from reaching
        // this destroyed activity.
        MyEventStatusObservable.getInstance().removeObserver(statusObserver);
        LiveTrackObservable.getInstance().removeObserver(trackObserver);
        disposable.clear();
    }
}
