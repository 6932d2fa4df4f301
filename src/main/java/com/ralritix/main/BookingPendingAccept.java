/*
 * Shows a booking that is still waiting to be accepted: a map centred on a stored point, the
 * address, distance, date, payment method, fee breakdown and a countdown until the request
 * expires. onCreate reads the booking id, the status and a list of booking records from the
 * launching intent. Every screen builder reads only the first record of that list. Status pushes
 * arrive through an RxJava observer registered with a shared observable, and the pushed status
 * decides whether the screen stays, hands over to LiveStatus, or closes with a toast. A static
 * flag in VariableConstant shows whether the screen is in the foreground, and onDestroy
 * unregisters the observer and stops the countdown.
 */
package com.ralritix.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.ralritix.R;
import com.ralritix.controllers.LiveBookingStatusController;
import com.ralritix.pojoResponce.AllEventsDataPojo;
import com.ralritix.pojoResponce.Item;
import com.ralritix.pojoResponce.MyEventStatus;
import com.ralritix.pojoResponce.MyEventStatusObservable;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.MyNetworkChangeListner;
import com.ralritix.utilities.NetworkChangeReceiver;
import com.ralritix.utilities.Scaler;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BookingPendingAccept extends AppCompatActivity {

    private AppBarLayout app_barPending;
    private SupportMapFragment mGoogleMap;
    /**
     * Booking id from the "BID" extra, defaulting to 0; it is shown in the toolbar and passed to
     * the cancel request.
     */
    private long bid;
    private AlertProgress alertProgress;
    private TextView tvCategoryName,tvCategory,tvRemainingTime, tvDiscount, tvDiscountAmount,tvPaymentBreak,tvJobLocation,tvTotalBillAmount, tvPaymentMethod, tvConfirmCardNumber, tvTotal, tvTotalAmt, tvTotalTaxAmt,tvTotalTaxAmtService, tvVisitFeeAmt,tvTravelFeeAmt,tvVisitFee,tv_travelFeeFee,tvLastDues,tvLastDuesAmt;
    private LinearLayout llLiveFee,payment_layout;
    private RelativeLayout rlTotalTax,rlTotalTaxService,rlconfm_visitfee, rlconfm_travelfee, rlLastdues, rldiscount, rlTimerLayout;
    private ImageView ivCard;
    public int selectedpostion = -1;
    private AppTypeface appTypeface;
    private SharedPrefs sprefs;
    /**
     * Countdown that drives the progress bar and the remaining-time text; it stays null when the
     * request had already expired when the screen opened, which is why onDestroy checks it before
     * cancelling.
     */
    private CountDownTimer timer;
    /**
     * Collects the subscription handed to the observer so onDestroy can clear it.
     */
    private CompositeDisposable disposable;
    /**
     * Kept as a field because the same instance must be passed to removeObserver in onDestroy.
     */
    private Observer<MyEventStatus> observer;
    /**
     * Booking records from the "ALLPOJO" extra; every reader uses index 0 only, so the list must
     * hold at least one entry before initializeView runs.
     */
    private ArrayList<AllEventsDataPojo> pendingEventPojo;
    /**
     * Status from the "STATUS" extra, defaulting to 0; a value of 15 hides the countdown area in
     * initializeView.
     */
    private int status;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_pending_accept2);
        sprefs = SharedPrefs.getInstance(this);
        disposable = new CompositeDisposable();
        VariableConstant.isBookingPending = true;

        // Callers must supply BID, STATUS and a non-empty ALLPOJO list; bid and status fall back
        // to 0 when their keys are absent.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            bid = bundle.getLong("BID", 0);
            status = bundle.getInt("STATUS", 0);
            pendingEventPojo = (ArrayList<AllEventsDataPojo>) bundle.getSerializable("ALLPOJO");
            Log.d("TAG", "getIntentView: " + status + " status " + pendingEventPojo.get(0).getStatus() +" BID "+bid+" BID1 "+pendingEventPojo.get(0).getBookingId());
        }


        // Order matters: initializeView sets appTypeface, which initializeToolBar uses for the
        // cancel label, and it reads bid and pendingEventPojo, so it must follow the extras and
        // come before the toolbar.
        this.initializeView();
        this.initializeToolBar();
        // Subscribes only after the views exist, since onNext may start another activity or call
        // onBackPressed.
        this.initializeRxJava();

        // The map fragment comes from the layout inflated above; mapPloting does nothing if it is
        // not found.
        mGoogleMap = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        this.mapPloting();
        checkNetworkListener();

    }

    /**
     * Builds a NetworkChangeReceiver and attaches a listener that only logs the network state and,
     * when connected, the MQTT connection state from ApplicationController; nothing on screen
     * changes.
     */
    private void checkNetworkListener() {
        new NetworkChangeReceiver().setMyNetworkChangeListner(new MyNetworkChangeListner() {
            @Override
            public void onNetworkStateChanges(boolean b) {
                Log.d("BOOKINGPENDING"," NetworkStatus "+b);
                if(b){
                    Log.d("TAGBOOKING", "onNetworkStateChanges: "+ApplicationController.getInstance().isMqttConnected());
                }
            }
        });
    }

    /**
     * Requests the map asynchronously; loadMap runs in the callback once the map is ready.
     */
    private void mapPloting() {
        if (mGoogleMap != null) {
            mGoogleMap.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    loadMap(googleMap);
                }
            });
        }
    }

    private void loadMap(GoogleMap googleMap) {
        // Returns without enabling the location layer or moving the camera when neither fine nor
        // coarse location permission is granted; setMyLocationEnabled requires one of them before
        // it may be called.
        if (ActivityCompat.checkSelfPermission(BookingPendingAccept.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        googleMap.setMyLocationEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        // The stored coordinates are strings, and Double.parseDouble throws NumberFormatException
        // for text that is not a number and NullPointerException for null.
        double latitude = Double.parseDouble(sprefs.getSplashLatitude());
        double longitude = Double.parseDouble(sprefs.getSplashLongitude());
        LatLng latLng = new LatLng(latitude, longitude);

        // Zoom level 12; the recentre button below reuses the same point and zoom.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 12);
        googleMap.animateCamera(cameraUpdate);
        googleMap.moveCamera(cameraUpdate);


        // The recentre button returns to the stored coordinates captured in latLng, not to the
        // device's live position shown by the location layer.
        ImageView currentlocation = findViewById(R.id.bookPendingCurrentLoc);

        currentlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
            }
        });
    }

    /**
     * Wires the toolbar back arrow to onBackPressed and the cancel text to a booking cancellation.
     */
    private void initializeToolBar() {
        // alertProgress is created here, so the cancel click handler depends on this method having
        // run.
        alertProgress = AlertProgress.getInstance(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView cancel = findViewById(R.id.cancelAction);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        // appTypeface is null until initializeView has run.
        cancel.setTypeface(appTypeface.getHind_semiBold());

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_login_back_icon_off);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("TAG", "onClick: ");
                // A cancellation is sent only when the network is reported available; otherwise an
                // alert is shown and nothing is sent. The true flag and bid are passed to
                // LiveBookingStatusController as they are.
                if(alertProgress.isNetworkAvailable()){
                    new LiveBookingStatusController().cancelBooking(BookingPendingAccept.this, sprefs, alertProgress, true, bid);
                }else {
                    alertProgress.showNetworkAlert();
                }
            }
        });

    }


    /**
     * Creates the observer for booking status pushes and registers it with the shared
     * MyEventStatusObservable.
     */
    private void initializeRxJava() {

        observer = new Observer<MyEventStatus>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Stored so that disposable.clear() in onDestroy disposes this subscription.
                disposable.add(d);
            }

            @Override
            public void onNext(MyEventStatus myEventStatus) {
                Log.d("BookingPen", "onNextPendin: " + myEventStatus.getData().getStatus());
                // Statuses 5, 4, 1 and 15 keep this screen open. Any other status, for example 3,
                // opens LiveStatus with the push's booking id, profile picture URL and status,
                // then finishes this screen. Status 1 triggers nothing further.
                if(myEventStatus.getData().getStatus() == 5 || myEventStatus.getData().getStatus() == 4 ||myEventStatus.getData().getStatus() == 1||myEventStatus.getData().getStatus() == 15){

                }else {
                    // Both branches build and start the same intent, so the API level does not
                    // change the outcome.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        startActivity(new Intent(BookingPendingAccept.this, LiveStatus.class).putExtra("BID",myEventStatus.getData().getBookingId()).putExtra("ImageUrl", myEventStatus.getData().getProProfilePic()).putExtra("STATUS", myEventStatus.getData().getStatus()));
                        finish();
                    } else {
                        startActivity(new Intent(BookingPendingAccept.this, LiveStatus.class).putExtra("BID",myEventStatus.getData().getBookingId()).putExtra("ImageUrl", myEventStatus.getData().getProProfilePic()).putExtra("STATUS", myEventStatus.getData().getStatus()));
                        finish();
                    }

                }

                /**
                 * Expired, rejected or unassigned bookings close this screen
                 * */
                if(myEventStatus.getData().getStatus() == 5){
                    // Status 5 shows the expired message and onBackPressed finishes the activity
                    // with the slide transition; statuses 4 and 15 follow the same pattern with
                    // their own messages.
                    Toast.makeText(BookingPendingAccept.this, getResources().getString(R.string.bookingExpired), Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }else if(myEventStatus.getData().getStatus() == 4){
                    Toast.makeText(BookingPendingAccept.this, getResources().getString(R.string.bookingRejected), Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
                else if(myEventStatus.getData().getStatus() == 15){
                    Toast.makeText(BookingPendingAccept.this, getResources().getString(R.string.booking_unassigned), Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }

            }

            // Errors and completion from the observable are ignored, so the screen keeps its last
            // state.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };

        // Status pushes reach this screen from here until onDestroy removes this observer.
        MyEventStatusObservable.getInstance().subscribe(observer);

    }


    /**
     * Binds views, sets fonts and fills the header, distance, address, price, fee rows, timer,
     * date and payment breakdown from the first booking record.
     */
    private void initializeView() {
        Scaler.getScalingFactor(this);
        appTypeface = AppTypeface.getInstance(this);
        TextView tvAddress = findViewById(R.id.tvAddress);
        TextView tvDistance = findViewById(R.id.tvDistance);
        ivCard = findViewById(R.id.ivCard);
        TextView tvtbBookingId = findViewById(R.id.tvtbBookingId);
        tvtbBookingId.setTypeface(appTypeface.getHind_semiBold());
        // bid must already hold the extra at this point, or the header shows 0.
        tvtbBookingId.setText(getString(R.string.bookingID)+": "+bid);
        tvVisitFee = findViewById(R.id.tvVisitFee);
        rlTotalTax = findViewById(R.id.rlTotalTax);
        rlTotalTaxService = findViewById(R.id.rlTotalTaxService);
        tvTotalTaxAmt = findViewById(R.id.tvTotalTaxAmt);
        tvTotalTaxAmtService = findViewById(R.id.tvTotalTaxAmtService);
        tvVisitFeeAmt = findViewById(R.id.tvVisitFeeAmt);
        rlconfm_travelfee = findViewById(R.id.rlconfm_travelfee);
        rldiscount = findViewById(R.id.rldiscount);
        rlLastdues = findViewById(R.id.rlLastdues);
        tv_travelFeeFee = findViewById(R.id.tv_travelFeeFee);
        tvTravelFeeAmt = findViewById(R.id.tvTravelFeeAmt);
        tvDiscount = findViewById(R.id.tvDiscount);
        tvDiscountAmount = findViewById(R.id.tvDiscountAmount);
        tvLastDues = findViewById(R.id.tvLastDues);
        tvLastDuesAmt = findViewById(R.id.tvLastDuesAmt);
        tvTotal = findViewById(R.id.tvTotal);
        tvTotalAmt = findViewById(R.id.tvTotalAmt);
        tvTotalBillAmount = findViewById(R.id.tvTotalBillAmount);
        tvJobLocation = findViewById(R.id.tvJobLocation);
        tvPaymentBreak = findViewById(R.id.tvPaymentBreak);
        tvCategory = findViewById(R.id.tvCategory);
        tvCategoryName = findViewById(R.id.tvCategoryName);
        rlTimerLayout = findViewById(R.id.rlTimerLayout);

        tvTotalBillAmount.setTypeface(appTypeface.getHind_semiBold());
        tvJobLocation.setTypeface(appTypeface.getHind_semiBold());
        tvPaymentBreak.setTypeface(appTypeface.getHind_semiBold());
        tvVisitFee.setTypeface(appTypeface.getHind_regular());
        tvVisitFeeAmt.setTypeface(appTypeface.getHind_regular());
        tvLastDues.setTypeface(appTypeface.getHind_regular());
        tvLastDuesAmt.setTypeface(appTypeface.getHind_regular());
        tvCategory.setTypeface(appTypeface.getHind_regular());
        tvCategoryName.setTypeface(appTypeface.getHind_regular());
        tv_travelFeeFee.setTypeface(appTypeface.getHind_regular());
        tvTravelFeeAmt.setTypeface(appTypeface.getHind_regular());
        tvDiscount.setTypeface(appTypeface.getHind_regular());
        tvDiscountAmount.setTypeface(appTypeface.getHind_regular());
        tvTotal.setTypeface(appTypeface.getHind_semiBold());
        tvTotalAmt.setTypeface(appTypeface.getHind_semiBold());

        ProgressBar pBRemainingTime = findViewById(R.id.pBRemainingTime);
        tvRemainingTime = findViewById(R.id.tvRemainingTime);
        TextView tvDateLabel = findViewById(R.id.tvDateLabel);
        TextView tvDate = findViewById(R.id.tvDate);
        payment_layout = findViewById(R.id.payment_layout);
        rlconfm_visitfee = findViewById(R.id.rlconfm_visitfee);
        // Hidden first and made visible only when the visit fee is positive, so a zero fee leaves
        // the row hidden.
        rlconfm_visitfee.setVisibility(View.GONE);
        TextView tvPrice = findViewById(R.id.tvPrice);
        TextView tvPaymentMethodLabel = findViewById(R.id.tvPaymentMethodLabel);
        tvPaymentMethod = findViewById(R.id.tvPaymentMethod);

        tvAddress.setTypeface(appTypeface.getHind_medium());
        tvDistance.setTypeface(appTypeface.getHind_regular());
        tvDate.setTypeface(appTypeface.getHind_regular());
        // The distance is shown as stored, followed by the unit from VariableConstant, with no
        // conversion.
        tvDistance.setText(pendingEventPojo.get(0).getDistance() +" "+ VariableConstant.distanceUnit);
        tvCategoryName.setText(pendingEventPojo.get(0).getCart().getCategoryName());
        tvConfirmCardNumber = findViewById(R.id.tvConfirmCardNumber);

        tvPrice.setTypeface(appTypeface.getHind_regular());
        tvPaymentMethodLabel.setTypeface(appTypeface.getHind_regular());
        tvPaymentMethod.setTypeface(appTypeface.getHind_semiBold());

        app_barPending = findViewById(R.id.app_barPending);
        llLiveFee = findViewById(R.id.llLiveFee);
        tvVisitFee = findViewById(R.id.tvVisitFee);
        tvAddress.setText(pendingEventPojo.get(0).getAddLine1());

        // Starts the countdown; it needs tvRemainingTime, which is assigned a few lines above.
        this.progressDialog(pBRemainingTime);
        // setPaymentMethod needs ivCard, tvPaymentMethod and tvConfirmCardNumber, all assigned
        // above.
        this.setPaymentMethod();

        Utilities.setAmtOnRecept(pendingEventPojo.get(0).getTotalAmount(), tvPrice, pendingEventPojo.get(0).getCurrencySymbol());

        // Each optional row below becomes visible only for an amount strictly above zero; rows for
        // zero or negative amounts keep the visibility set in the layout.
        if (pendingEventPojo.get(0).getAccounting().getVisitFee() >0) {
            rlconfm_visitfee.setVisibility(View.VISIBLE);
            Utilities.setAmtOnRecept(pendingEventPojo.get(0).getAccounting().getVisitFee(), tvVisitFeeAmt, pendingEventPojo.get(0).getCurrencySymbol());
        }
        // This accounting total is overwritten with the booking's total amount at the end of
        // setPaymentBreakdown, so tvTotalAmt ends up showing the later value.
        Utilities.setAmtOnRecept(pendingEventPojo.get(0).getAccounting().getTotal(), tvTotalAmt,pendingEventPojo.get(0).getCurrencySymbol());
        if (pendingEventPojo.get(0).getAccounting().getTravelFee() >0) {
            rlconfm_travelfee.setVisibility(View.VISIBLE);
            Utilities.setAmtOnRecept(pendingEventPojo.get(0).getAccounting().getTravelFee(), tvTravelFeeAmt,pendingEventPojo.get(0).getCurrencySymbol());
        }
        if (pendingEventPojo.get(0).getAccounting().getDiscount() >0) {
            rldiscount.setVisibility(View.VISIBLE);
            Utilities.setAmtOnRecept(pendingEventPojo.get(0).getAccounting().getDiscount(), tvDiscountAmount,pendingEventPojo.get(0).getCurrencySymbol());
        }
        if (pendingEventPojo.get(0).getAccounting().getLastDues() >0) {
            rlLastdues.setVisibility(View.VISIBLE);
            Utilities.setAmtOnRecept(pendingEventPojo.get(0).getAccounting().getLastDues(), tvLastDuesAmt,pendingEventPojo.get(0).getCurrencySymbol());
        }

        // INVISIBLE rather than GONE keeps the timer area's space in the layout; progressDialog
        // has already started the countdown regardless.
        if(status == 15){
            rlTimerLayout.setVisibility(View.INVISIBLE);
        }
        this.dateMethod(tvDate);
        this.setPaymentBreakdown();

    }

    /**
     * Appends fee rows to llLiveFee without clearing it first, so each call adds another set of
     * rows.
     */
    private void setPaymentBreakdown() {
        if (pendingEventPojo.get(0).getAccounting().getVisitFee() >0) {
            rlconfm_visitfee.setVisibility(View.VISIBLE);
            Utilities.setAmtOnRecept(pendingEventPojo.get(0).getAccounting().getVisitFee(), tvVisitFeeAmt, pendingEventPojo.get(0).getCurrencySymbol());
        }
        // Business type 1 lists each cart checkout item with its quantity and amount; any other
        // type lists fixed, time and distance fees instead.
        if(pendingEventPojo.get(0).getBusinessType() ==1){
            for (int i = 0; i <  pendingEventPojo.get(0).getCart().getCheckOutItem().size(); i++) {
                Item itemList =pendingEventPojo.get(0).getCart().getCheckOutItem().get(i);
                // Inflated with attachToRoot false so the row takes llLiveFee's layout params,
                // then added explicitly.
                View serviceView = LayoutInflater.from(this).inflate(R.layout.singleserviceprice_pending, this.llLiveFee, false);
                this.llLiveFee.addView(serviceView);

                TextView servicePrice = serviceView.findViewById(R.id.tvServicePrice);
                TextView serviceName = serviceView.findViewById(R.id.tvServiceName);

                // A quantity of 2 produces "(x2)", which is appended after the name.
                String qnty ="(x"+itemList.getQuntity()+")";
                // A blank or whitespace-only service name is replaced by the hourly label, giving
                // for example "Hourly (x2)" from the string resource.
                if(itemList.getServiceName().trim().isEmpty()){
                    serviceName.setText(getString(R.string.hourly)+" "+qnty);
                }else {
                    serviceName.setText(itemList.getServiceName()+" "+qnty);
                }
                Utilities.setAmtOnRecept(itemList.getAmount(), servicePrice,pendingEventPojo.get(0).getCurrencySymbol());

                serviceName.setTypeface(appTypeface.getHind_regular());
                servicePrice.setTypeface(appTypeface.getHind_regular());

            }
        }else {

            // Each fee row is added only for an amount above 0.0, in the order fixed fee, time
            // fee, distance fee.
            if (pendingEventPojo.get(0).getAccounting().getBaseFare()>0.0){
                View serviceView = LayoutInflater.from(this).inflate(R.layout.singleserviceprice_pending, this.llLiveFee, false);
                this.llLiveFee.addView(serviceView);

                TextView servicePrice = serviceView.findViewById(R.id.tvServicePrice);
                TextView serviceName = serviceView.findViewById(R.id.tvServiceName);
                serviceName.setText(getString(R.string.fixed_fee));
                Utilities.setAmtOnRecept(pendingEventPojo.get(0).getAccounting().getBaseFare(), servicePrice,pendingEventPojo.get(0).getCurrencySymbol());

                serviceName.setTypeface(AppTypeface.getInstance(this).getHind_regular());
                servicePrice.setTypeface(AppTypeface.getInstance(this).getHind_regular());
            }

            if (pendingEventPojo.get(0).getAccounting().getTimeFee()>0.0) {
                View serviceView1 = LayoutInflater.from(this).inflate(R.layout.singleserviceprice_pending, this.llLiveFee, false);
                this.llLiveFee.addView(serviceView1);

                TextView servicePrice1 = serviceView1.findViewById(R.id.tvServicePrice);
                TextView serviceName1 = serviceView1.findViewById(R.id.tvServiceName);
                serviceName1.setText(getString(R.string.time_fee));
                Utilities.setAmtOnRecept(pendingEventPojo.get(0).getAccounting().getTimeFee(), servicePrice1,pendingEventPojo.get(0).getCurrencySymbol());

                serviceName1.setTypeface(AppTypeface.getInstance(this).getHind_regular());
                servicePrice1.setTypeface(AppTypeface.getInstance(this).getHind_regular());

            }
            if (pendingEventPojo.get(0).getAccounting().getDistanceFee()>0.0)  {
                View serviceView2 = LayoutInflater.from(this).inflate(R.layout.singleserviceprice_pending, this.llLiveFee, false);
                this.llLiveFee.addView(serviceView2);

                TextView servicePrice2 = serviceView2.findViewById(R.id.tvServicePrice);
                TextView serviceName2 = serviceView2.findViewById(R.id.tvServiceName);
                serviceName2.setText(getString(R.string.distanceFee));
                Utilities.setAmtOnRecept(pendingEventPojo.get(0).getAccounting().getDistanceFee(), servicePrice2,pendingEventPojo.get(0).getCurrencySymbol());

                serviceName2.setTypeface(AppTypeface.getInstance(this).getHind_regular());
                servicePrice2.setTypeface(AppTypeface.getInstance(this).getHind_regular());

            }
        }

        // Last write to tvTotalAmt, using the booking's total amount rather than the accounting
        // total set in initializeView.
        Utilities.setAmtOnRecept(pendingEventPojo.get(0).getTotalAmount(), tvTotalAmt,pendingEventPojo.get(0).getCurrencySymbol());
    }


    /**
     * Chooses the icon and label for the payment method; the comparison with "cash" ignores case,
     * so "Cash" and "CASH" also match.
     */
    public void setPaymentMethod() {
        tvPaymentMethod.setText(pendingEventPojo.get(0).getPaymentMethod());
        if ((pendingEventPojo.get(0).getPaymentMethod()).equalsIgnoreCase("cash")) {
            ivCard.setImageBitmap(Utilities.getBitmapFromVectorDrawable(this, R.drawable.ic_002_notes));
            // A paidByWallet of 0 shows the method alone; any other value appends " + wallet", so
            // "cash" becomes "cash + wallet".
            if (pendingEventPojo.get(0).getAccounting().getPaidByWallet() == 0) {
                tvConfirmCardNumber.setText(pendingEventPojo.get(0).getPaymentMethod());
            } else
                tvConfirmCardNumber.setText(pendingEventPojo.get(0).getPaymentMethod() + " + wallet");
        } else {
            // Non-cash methods get a card-brand logo and the generic card label, with the same
            // wallet suffix rule.
            ivCard.setImageBitmap(Utilities.setCreditCardLogo(pendingEventPojo.get(0).getAccounting().getBrand(), this));
            String ss = pendingEventPojo.get(0).getPaymentMethod()
                    + " " + getString(R.string.endsWith) + " " + pendingEventPojo.get(0).getAccounting().getLast4();
            if (pendingEventPojo.get(0).getAccounting().getPaidByWallet() == 0) {
                tvConfirmCardNumber.setText(getString(R.string.card));

            } else
                tvConfirmCardNumber.setText(getString(R.string.card) + " + wallet");

        }
    }

    /**
     * Formats the requested-for time as the day with a suffix, the month name and the year,
     * leaving the text unchanged if any step fails.
     */
    private void dateMethod(TextView tvDate) {


        // Any exception, including a number parse failure on the split parts, is swallowed and
        // leaves tvDate as the layout set it.
        try {

            Log.d("TAGTIME", " expireTime "+pendingEventPojo.get(0).getBookingRequestedFor());
            // The stored value is in seconds; multiplying by 1000L converts it to milliseconds in
            // long arithmetic, so the product cannot overflow int.
            Date d = new Date(pendingEventPojo.get(0).getBookingRequestedFor()*1000L);
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.getDefault());
            String format = sdf.format(d);


            // Only the part before the first space is used, so the time and AM/PM marker are
            // dropped.
            String datentime = format.split(" ")[0];

            String[] s = datentime.split("/");
            String month = Utilities.MonthName(Integer.parseInt(s[0]));
            String day = Utilities.getDayNumberSuffix(Integer.parseInt(s[1]));
            String year = s[2];

            // s[1] keeps its leading zero, so day 7 in month 3 becomes "07", then the suffix
            // Utilities returns for 7, then the month name for 3, then the year.
            String realDate = s[1] + day + " " + month + " " + year ;


            // The two-argument Html.fromHtml exists from API 24; older releases use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvDate.setText(Html.fromHtml(realDate,Html.FROM_HTML_MODE_LEGACY));
            } else {
                tvDate.setText(Html.fromHtml(realDate));
            }
        } catch (Exception e) {
        }
    }
    /**
     * Sets up the expiry progress bar and countdown from the booking's expire and requested-at
     * times.
     */
    private void progressDialog(ProgressBar pBRemainingTime) {
        // timeIssue is used as the countdown length in milliseconds and timeIssue1 as the progress
        // bar maximum; Utilities computes both from the same two timestamps.
        long timeIssue = Utilities.timeStampS(pendingEventPojo.get(0).getBookingExpireTime(),pendingEventPojo.get(0).getBookingRequestedAt());
        long timeIssue1 = Utilities.timeStamp(pendingEventPojo.get(0).getBookingExpireTime(),pendingEventPojo.get(0).getBookingRequestedAt());

        Log.d("Shijen", "progressDialog: "+timeIssue1);
        pBRemainingTime.setMax((int) timeIssue1);
        // The countdown runs only for positive remaining time; zero or less means already expired,
        // so the bar and text are cleared at once.
        if(timeIssue>0){
            // Ticks every 1000 ms.
            timer = new CountDownTimer(timeIssue,1000) {
                @Override
                public void onTick(long iSeconds) {
                    Log.d("TAG", "onTick: "+iSeconds);
                    // Progress is the remaining whole seconds, so 90,500 ms remaining gives 90.
                    pBRemainingTime.setProgress((int) (iSeconds / 1000));
                    timeRemain(iSeconds);

                }

                @Override
                public void onFinish() {
                    // At expiry the bar is emptied and the text blanked; the screen stays open
                    // until a status push or the user closes it.
                    pBRemainingTime.setProgress(0);
                    tvRemainingTime.setText("");
                }
            }.start();

        }else {
            pBRemainingTime.setProgress(0);
            tvRemainingTime.setText("");
        }

    }


    /**
     * Writes the remaining time as minutes and seconds to tvRemainingTime.
     */
    private void timeRemain(long abc) {

        String hms = formatSeconds(abc);
        tvRemainingTime.setText(hms);
    }

    /**
     * Whole seconds and whole minutes are each taken modulo 60, so hours are dropped. For example,
     * 3,725,000 ms is 3725 s, which gives 5 seconds and 62 % 60 = 2 minutes, shown as "02 : 05".
     */
    private String formatSeconds(long l) {
        long Seconds = (l/1000) % 60;
        long Minutes = (l/ (60*1000) % 60);
        return (twoDigitString(Minutes) + " : " + twoDigitString(Seconds));
    }

    /**
     * Pads 0 to 9 with a leading zero: 0 gives "00", 7 gives "07" and 42 stays "42".
     */
    private String twoDigitString(long number) {
        if (number == 0) {
            return "00";
        }
        if(number/10 == 0){
            return "0" + number;
        }
        return String.valueOf(number);


    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flag is true only while this screen is in the foreground; onPause and onDestroy set
        // it back to false.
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
        finish();
        // Replaces the default exit animation; it is called right after finish so the transition
        // applies to this exit.
        overridePendingTransition(R.anim.stay_still, R.anim.side_slide_in);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VariableConstant.isLiveBokinOpen = false;
        // Removing the same observer instance stops further pushes from reaching this destroyed
        // activity.
        MyEventStatusObservable.getInstance().removeObserver(observer);
        disposable.clear();
        // The countdown runs on while the screen is paused, so it is current when the screen
        // returns, and stops with the screen.
        if(timer!=null) {
            timer.cancel();
        }

    }
}
