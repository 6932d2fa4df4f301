/*
 * Runs the final step of a booking: it loads the cart, default card and unpaid dues through
 * ConfirmBookController, lets the user choose a Now, Schedule or Repeat booking, a payment method,
 * a promo code and job photos, and then sends the booking. Server results come back through the
 * ConfirmBook and AccessTokenCallback methods, and most of them rebuild the receipt with
 * setTotalAmount and switch the Confirm button on or off. Child screens and pickers report back
 * through onActivityResult, keyed by request code, or through DialogTimeFragment's listener. Much
 * of the booking state lives in static VariableConstant fields and in SharedPrefs, so setting
 * BOOKINGTYPE, SCHEDULEDDATE, SCHEDULEDTIME and the repeat start and end values in the right order
 * matters for what gets booked. Confirm is enabled by onSuccessGetCart and
 * checkScheduleAndQuantity once the cart has a quantity and a payment type is chosen, and the
 * schedule check can turn it off again.
 */
package com.ralritix.main;

import android.Manifest;
import android.animation.Animator;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.ralritix.R;
import com.ralritix.adapter.ConfirmBookingServicesAdapter;
import com.ralritix.adapter.ServiceFlowJobPhotosAdapter;
import com.ralritix.controllers.ConfirmBookController;
import com.ralritix.interfaceMgr.AccessTokenCallback;
import com.ralritix.interfaceMgr.JobPhotosCallback;
import com.ralritix.interfaceMgr.UtilInterFace;
import com.ralritix.main.bookingType.DialogTimeFragment;
import com.ralritix.main.bookingType.RepeatDays;
import com.ralritix.main.bookingType.SelectTimeAndDuration;
import com.ralritix.main.repeatDays.RepeatDateTime;
import com.ralritix.pojoResponce.CardDetailsResp;
import com.ralritix.pojoResponce.CartModifiedPojo;
import com.ralritix.pojoResponce.ErrorHandel;
import com.ralritix.pojoResponce.Item;
import com.ralritix.pojoResponce.LastDuesPojo;
import com.ralritix.pojoResponce.PromocodePojo;
import com.ralritix.pojoResponce.ProviderServiceDtls;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppPermissionsRunTime;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.CreateOrClearDirectory;
import com.ralritix.utilities.HandlePictureEvents;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.UploadAmazonS3;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;
import com.stripe.android.Stripe;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Each implemented interface has its own entry point: JobPhotosCallback calls onAddPhotos from the
 * photo grid, View.OnClickListener sends every tap to onClick, ConfirmBook carries the
 * controller's cart, card, promo, schedule and booking results, AccessTokenCallback carries token
 * refreshes, and DialogTimeFragment reports a chosen date through onFragmentInteraction.
 */
public class ConfirmBookingActivity extends AppCompatActivity implements JobPhotosCallback, View.OnClickListener,
        UtilInterFace.ConfirmBook, AccessTokenCallback, DialogTimeFragment.OnFragmentInteractionListener {
    private static final int TIME_PICKER_INTERVAL = 15;
    /**
     * Request code passed to requestPermissions for the read and write calendar permissions in
     * checkforCalendarPermission.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALENDAR = 239;
    /**
     * Request code for the SelectPayment screen; its result sets paymentType and paidByWallet in
     * onActivityResult.
     */
    private static final int SELECT_PAYMENT_CODE = 234;
    private RelativeLayout rlCardLayout, rlCashPaymentMethod, rldiscount, rlconfm_visitfee, rlLastdues, rlTotalTaxService,
            rlSelectPaymentMethod, rlMAin, rlWalletLayout;
    private TextView tv_travelFee, tv_travelFeeAmt, tvConfirmAddCard, tvConfirmCardNumber, tvDiscountAmount,
            tvConfirmBook, tvConfirmAppAddress, tvWillLetUKnw,
            tvYahBookingDone, tvSchedule, tvConfirmEndTime, tvTotalTaxAmtService,
            tvNow, tvRepeat, tvConfirmEndDate, tvConfirmStartDate,
            tvSelRepeatStartDate, tvTodaysRepeatStartDate, tv_lastdues_Amt,
            tv_service_price, tvTodaysRepeatDays, tvRepeatStartTime, tvConfirmStartTime, tvVisitFeeAmt, tvTodaysTime, tvTodaysDate,
            tvSelRepeatDuration, tvSelRepeatDurationTime, tvConfirmNumberOfShift, tvEditShiftDetails, tvWalletBalance;
    private TextView tvTotalAmt, tvConfirmPromoApply;
    private EditText etConfirmPromoCodes;
    private RecyclerView rv_selected_services, rv_photos;
    private ImageView ivRepeatCheck, ivNowCheck, ivLaterCheck, ivCardBrand, ivTickCheck;
    private LinearLayout llLiveFee, llConfirmScheduledDays, multipleShiftBooking;
    /**
     * Absolute paths of the cropped job photos. A new photo is inserted at index 0, so the newest
     * appears first in jobPhotosAdapter.
     */
    private ArrayList<String> jobPhotosList;
    ServiceFlowJobPhotosAdapter jobPhotosAdapter;
    ConfirmBookingServicesAdapter confirmBookingServicesAdapter;
    private ArrayList<String> allDayOfTheWeek = new ArrayList<>();
    /**
     * Keyed by the integers that setDateOnMap receives, with the day name from
     * Utilities.dayOfTheWeek as the value, so a repeated integer keeps a single entry. HashMap
     * iteration order is unspecified, so the order of allDayOfTheWeek follows the map and not the
     * order the integers arrived in.
     */
    HashMap<Integer, String> dayMap = new HashMap<>();

    private GridLayout glNowGrid, glLaterGrid, glLaterTimePart, glRepeatGrid, glLaterPartGrid, glRepeatPartGrid, glRepeatPartDaysGrid,
            glRepeatPartDurationGrid, glRepeatPartTimeGrid;
    private ConfirmBookController confirmBookCont;
    private AlertProgress aProgress;
    private SimpleDateFormat simpleDateFormat;
    Stripe stripe;
    /**
     * paymentCardId comes from the SelectPayment or add-card result and is sent with liveBooking.
     * promoCode holds the text last sent for validation and is reset to empty by clearPromocode.
     */
    private String paymentCardId, cardBrand, currencySymbol, proId, promoCode, currentDay;
    /**
     * The receipt components. setTotalAmount adds them up as serviceFee - discountFee + travelFee
     * + lastDuesAmount.
     */
    double serviceFee = 0.0, travelFee = 0.0, discountFee = 0.0, totalTax = 0.0;
    private double amount;
    private double distance;
    /**
     * paymentType -1 means no method has been chosen, and while it is -1 neither onSuccessGetCart
     * nor checkScheduleAndQuantity enables Confirm. paidByWallet is 0 or 1, as returned by
     * SelectPayment.
     */
    private int paymentType = -1, paidByWallet = 0;
    /**
     * Start of the selected booking, in epoch seconds (milliseconds divided by 1000).
     */
    private long onSelectedScheduledDateTime;
    private int ADDRESS_CODE = 10;
    private TextView etJobDescription;
    private SharedPrefs sPrefs;
    private JSONArray jobPhotosArray;
    private String TAG = "CONFIRMBOOKINGACTIVITY";
    private ProgressBar progressBarConfirm, progress_bar;
    private HandlePictureEvents handlePictureEvents;
    private AppTypeface appTypeface;
    private String takenNewImage;
    private boolean isLaterSelected, isNowSelected, isRepeatSelected;
    private File newFile;
    private AppBarLayout appBarLayout;
    private CartModifiedPojo cartPojo;
    /**
     * The calendar for the Schedule booking, set to the booking time zone when one is known.
     * getFormattedDate and getFormattedTime both write into it, so formatting a date or time also
     * moves this calendar.
     */
    private Calendar testCalender = null;
    /**
     * Total cart quantity. When repeat shift end times are worked out it is also used as a number
     * of hours: (cartQuantity * 60 + durationMin) minutes are added to the start.
     */
    private int cartQuantity;
    /**
     * Hours picked in showSelectHoursDialog. It is sent with each checkSchedule call and with
     * liveBooking.
     */
    int noofHours;
    private boolean isHourlyService = false;
    private Gson gson;
    private double lastDuesAmount = 0.0;
    /**
     * SCHEDULEAVAILABLE holds the outcome of the last server schedule check, and false keeps
     * Confirm disabled in checkScheduleAndQuantity. promoCodeActive is true from a successful
     * validation until clearPromocode runs.
     */
    private boolean SCHEDULEAVAILABLE = true, promoCodeActive;
    /**
     * Payment choice captured when a promo code is accepted. If a later payment result differs
     * from it, the promo is cleared.
     */
    private int previousPaymentType = -1, previousPaidByWallet = -1;

    /**
     * Request code used when checking the camera and storage permissions before photos are added.
     */
    public final int PERMISSIONREQUESTCODE = 434;
    private ArrayList<AppPermissionsRunTime.MyPermissionConstants> myPermissionConstantsArrayList;
    Date dateForEndTime;
    /**
     * isCustomSelected comes back from RepeatDateTime and is passed on to the time pickers.
     * isAnyTypeSelected is set once any duration or time has been chosen.
     */
    private boolean isCustomSelected = false, isAnyTypeSelected = false;
    /**
     * Set by the duration dialog or by the request 154 result. Only durationMin is used in the
     * shift end-time sums; the hour part there comes from cartQuantity.
     */
    private int durationHour, durationMin;
    private File imageStorageDir, imageStorageDir2;
    /**
     * One day name for each integer given to setDateOnMap, duplicates kept. Shifts are counted
     * against this list, so a weekday that occurs twice in the range counts twice.
     */
    ArrayList<String> maxNameOfDays = new ArrayList<>();
    /**
     * Day names the user picked in RepeatDays (request 4). They are shown as a comma list and as
     * single-letter chips.
     */
    private ArrayList<String> selectedDays = new ArrayList<>();
    /**
     * Start and end of the repeat range, parsed from the RepeatDateTime result (request 152) with
     * simpleDateFormat.
     */
    Date startDates, end;
    /**
     * Millisecond values for the repeat end-time sum: startDateCorrectValue is the chosen start
     * time, startDatezero is that start date at zero time, finaldateZero is the range's end date
     * at zero time, and finaldateCorrectValue is the end of the last shift.
     */
    long startDateCorrectValue, startDatezero, finaldateZero, finaldateCorrectValue;
    private int onSelectedScheduledDuration = 30; // default value is 30 mins for booking logic
    /**
     * Count of shifts over the repeat range. It is worked out from the days result (request 4) and
     * shown in the shift summary.
     */
    int numOfShifts = 0;

    /**
     * Setup order matters: takeImage creates sPrefs and confirmBookCont, which initializeView and
     * getLastDue use, and typeFace relies on views that initializeView has already found, such as
     * tvTotalAmt and rlSelectPaymentMethod.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_book);
        // Clears the static quantity left over from an earlier screen; setTotalAmount and
        // onSuccessCartDataAdd fill it again from the cart.
        VariableConstant.totalQuantity = 0;

        initObjects();
        takeImage();
        initializeView();
        typeFace();
        getLastDue();
        initToolBar();
        // Restores the camera output file after the activity is recreated, so a capture result
        // (request 11) can still crop the right file.
        newFile = HandlePictureEvents.restoreNewFile(savedInstanceState);

    }

    /**
     * Saves the pending camera file, which onCreate reads back with restoreNewFile.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        HandlePictureEvents.saveNewFile(outState, newFile);
    }

    private void initObjects() {
        VariableConstant.ADD_DEPENDENT = true;
        appTypeface = AppTypeface.getInstance(this);
        // Shared parser and formatter with the pattern "<Month> <d>, <yyyy>, <h:mm a>". Splitting
        // its output on commas gives three parts, the month and day, the year, and the time, and
        // several methods rely on those three parts.
        simpleDateFormat = new SimpleDateFormat("MMMM d, yyyy',' h:mm a", Locale.getDefault());

    }

    /**
     * Asks the server for unpaid dues. The answer arrives in onLastDues, which adds the amount to
     * the total once the user taps OK.
     */
    private void getLastDue() {
        confirmBookCont.getLastDue(sPrefs.getSession());
    }

    /**
     * The back arrow calls onBackPressed, so leaving by the toolbar plays the same exit animation
     * as the system back button.
     */
    private void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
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
     * Creates prefs, progress helper and controller, starts the default-card and cart requests,
     * then reads the provider id, distance and any cart passed in the intent. The passed cart is
     * what typeFace shows first; onSuccessGetCart replaces it when the server cart arrives.
     */
    private void takeImage() {

        sPrefs = SharedPrefs.getInstance(this);
        currencySymbol = sPrefs.getCurrencySymbol();
        aProgress = AlertProgress.getInstance(this);
        confirmBookCont = new ConfirmBookController(this);
        progressBarConfirm = findViewById(R.id.progressBarConfirm);

        getDefaultCard();
        gson = new Gson();
        Bundle bundle = getIntent().getExtras();

        getCart();
        if (bundle != null) {
            proId = bundle.getString("PROID");
            distance = bundle.getDouble("DISTANCE");
            cartPojo = (CartModifiedPojo) bundle.getSerializable("CARTDATA");
        }

    }

    private void getDefaultCard() {
        confirmBookCont.getdefaultCard(this, sPrefs, this);
    }

    /**
     * Finds and styles the views, sets testCalender to the chosen or current booking time, shows
     * only the booking types the category allows, and marks Now or Schedule as selected according
     * to VariableConstant.BOOKINGTYPE.
     */
    private void initializeView() {
        checkforCalendarPermission();
        rlLastdues = findViewById(R.id.rlLastdues);
        TextView tv_lastdues = (TextView) findViewById(R.id.tv_lastdues);
        tv_lastdues_Amt = findViewById(R.id.tv_lastdues_Amt);
        rlTotalTaxService = findViewById(R.id.rlTotalTaxService);
        testCalender = Calendar.getInstance(Locale.getDefault());
        if (VariableConstant.BOOKINGTIMEZONE != null)
            testCalender.setTimeZone(VariableConstant.BOOKINGTIMEZONE);
        Log.d(TAG, "initializeView: TIMEZONE" + VariableConstant.TIMEZONE);
        try {
            // SCHEDULEDDATE holds epoch seconds as a string, and an empty string means no date has
            // been chosen yet. In that case the device clock minus the stored server time
            // difference is used. A value that cannot be parsed is caught and the calendar keeps
            // the current time.
            if (VariableConstant.SCHEDULEDDATE.equals(""))
                testCalender.setTime(new Date(System.currentTimeMillis() - sPrefs.getServerTimeDifference()));
            else testCalender.setTimeInMillis(Long.parseLong(VariableConstant.SCHEDULEDDATE) * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "initializeView: testcalendartime" + testCalender.getTimeInMillis());
        rldiscount = (RelativeLayout) findViewById(R.id.rldiscount);
        TextView toolBarTitle = (TextView) findViewById(R.id.toolBarTitle);
        TextView tvWhentoBook = (TextView) findViewById(R.id.tvWhentoBook);
        tvTodaysDate = (TextView) findViewById(R.id.tvTodaysDate);
        tvTodaysTime = (TextView) findViewById(R.id.tvTodaysTime);
        tv_travelFee = (TextView) findViewById(R.id.tv_travelFee);
        tvTotalTaxAmtService = (TextView) findViewById(R.id.tvTotalTaxAmtService);
        tv_service_price = (TextView) findViewById(R.id.tv_service_price);
        rlCashPaymentMethod = (RelativeLayout) findViewById(R.id.rlCashPaymentMethod);
        rlSelectPaymentMethod = (RelativeLayout) findViewById(R.id.rlSelectPaymentMethod);
        tv_travelFeeAmt = (TextView) findViewById(R.id.tv_travelFeeAmt);
        rv_selected_services = findViewById(R.id.rv_selected_services);
        rlMAin = findViewById(R.id.rlMAin);

        TextView tvNowDesc = (TextView) findViewById(R.id.tvNowDesc);
        TextView tvLaterDesc = (TextView) findViewById(R.id.tvLaterDesc);
        TextView tvSelDate = (TextView) findViewById(R.id.tvSelDate);
        TextView tvSelTime = (TextView) findViewById(R.id.tvSelTime);
        tvConfirmPromoApply = (TextView) findViewById(R.id.tvConfirmPromoApply);
        glLaterGrid = (GridLayout) findViewById(R.id.glLaterGrid);
        glNowGrid = (GridLayout) findViewById(R.id.glNowGrid);

        glLaterPartGrid = (GridLayout) findViewById(R.id.glLaterPartGrid);
        glLaterTimePart = (GridLayout) findViewById(R.id.glLaterTimePart);
        glLaterTimePart.setOnClickListener(this);

        glRepeatGrid = (GridLayout) findViewById(R.id.glRepeatGrid);
        glRepeatPartGrid = (GridLayout) findViewById(R.id.glRepeatPartGrid);
        // The repeat date row stays hidden until Repeat is tapped in onClick.
        glRepeatPartGrid.setVisibility(View.GONE);
        glRepeatPartDaysGrid = (GridLayout) findViewById(R.id.glRepeatPartDaysGrid);
        glRepeatPartDurationGrid = (GridLayout) findViewById(R.id.glRepeatPartDurationGrid);
        glRepeatPartTimeGrid = (GridLayout) findViewById(R.id.glRepeatPartTimeGrid);

        ImageView ivCalendar = (ImageView) findViewById(R.id.ivCalendar);
        ivLaterCheck = (ImageView) findViewById(R.id.ivLaterCheck);
        ivRepeatCheck = (ImageView) findViewById(R.id.ivRepeatCheck);
        ivNowCheck = (ImageView) findViewById(R.id.ivNowCheck);
        RelativeLayout rlSelectedCategory = findViewById(R.id.rlSelectedCategory);
        rlSelectedCategory.setVisibility(View.GONE);

        tvNow = (TextView) findViewById(R.id.tvNow);
        tvSchedule = (TextView) findViewById(R.id.tvSchedule);
        tvRepeat = (TextView) findViewById(R.id.tvRepeat);
        TextView tvRepeatDesc = (TextView) findViewById(R.id.tvRepeatDesc);
        tvSelRepeatStartDate = (TextView) findViewById(R.id.tvSelRepeatStartDate);
        tvTodaysRepeatStartDate = (TextView) findViewById(R.id.tvTodaysRepeatStartDate);
        tvRepeatStartTime = (TextView) findViewById(R.id.tvRepeatStartTime);
        tvTodaysRepeatDays = (TextView) findViewById(R.id.tvTodaysRepeatDays);

        tvConfirmStartTime = (TextView) findViewById(R.id.tvConfirmStartTime);
        tvConfirmEndTime = (TextView) findViewById(R.id.tvConfirmEndTime);
        tvConfirmStartDate = (TextView) findViewById(R.id.tvConfirmStartDate);
        tvConfirmEndDate = (TextView) findViewById(R.id.tvConfirmEndDate);
        llConfirmScheduledDays = (LinearLayout) findViewById(R.id.llConfirmScheduledDays);
        tvConfirmNumberOfShift = (TextView) findViewById(R.id.tvConfirmNumberOfShift);
        tvEditShiftDetails = (TextView) findViewById(R.id.tvEditShiftDetails);
        tvEditShiftDetails.setVisibility(View.VISIBLE);
        tvEditShiftDetails.setOnClickListener(this);

        tvSelRepeatDuration = (TextView) findViewById(R.id.tvSelRepeatDuration);
        tvSelRepeatDurationTime = (TextView) findViewById(R.id.tvSelRepeatDurationTime);
        multipleShiftBooking = (LinearLayout) findViewById(R.id.multipleShiftBooking);

        myPermissionConstantsArrayList = new ArrayList<>();
        myPermissionConstantsArrayList.clear();
        // Camera and external-storage permissions checked in onAddPhotos before the photo-source
        // dialog opens.
        myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_CAMERA);
        myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_WRITE_EXTERNAL_STORAGE);
        jobPhotosList = new ArrayList<>();
        rv_photos = findViewById(R.id.rv_photos);
        jobPhotosAdapter = new ServiceFlowJobPhotosAdapter(jobPhotosList, this, true);
        // Photos are laid out in a vertical grid of four columns.
        rv_photos.setLayoutManager(new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false));
        rv_photos.setAdapter(jobPhotosAdapter);
        glRepeatGrid.setOnClickListener(this);
        glRepeatPartGrid.setOnClickListener(this);
        glRepeatPartDurationGrid.setOnClickListener(this);
        glRepeatPartDaysGrid.setOnClickListener(this);
        glRepeatPartTimeGrid.setOnClickListener(this);

        setMultipleShiftTypeFace();

        tvTodaysDate = (TextView) findViewById(R.id.tvTodaysDate);

        ivCalendar.setOnClickListener(this);
        glNowGrid.setOnClickListener(this);

        glLaterGrid.setOnClickListener(this);
        glLaterPartGrid.setOnClickListener(this);
        rlSelectPaymentMethod.setOnClickListener(this);
        etConfirmPromoCodes = (EditText) findViewById(R.id.etConfirmPromoCodes);
        tvVisitFeeAmt = (TextView) findViewById(R.id.tvVisitFeeAmt);
        tvDiscountAmount = (TextView) findViewById(R.id.tvDiscountAmount);
        tvTotalAmt = (TextView) findViewById(R.id.tvTotalAmt);
        llLiveFee = (LinearLayout) findViewById(R.id.llLiveFee);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);

        tvWalletBalance = (TextView) findViewById(R.id.tvWalletBalance);
        etJobDescription = (TextView) findViewById(R.id.etJobDescription);
        TextView tvJobDesc = (TextView) findViewById(R.id.tvJobDesc);
        toolBarTitle.setText(VariableConstant.SELECTEDCATEGORYNAME);

        // Each of the three booking-type rows is shown only when BOOKINGTYPEAVAILABILITY allows
        // that type.
        checkNowBooking();
        checkLaterBooking();
        checkRepeatBooking();

        TextView tvConfirmAddWalletMoney = (TextView) findViewById(R.id.tvConfirmAddWalletMoney);
        toolBarTitle.setTypeface(appTypeface.getHind_semiBold());
        tvWhentoBook.setTypeface(appTypeface.getHind_semiBold());
        tvNow.setTypeface(appTypeface.getHind_semiBold());
        tvSchedule.setTypeface(appTypeface.getHind_semiBold());
        tvRepeat.setTypeface(appTypeface.getHind_semiBold());
        tvTodaysDate.setTypeface(appTypeface.getHind_semiBold());
        tvTodaysTime.setTypeface(appTypeface.getHind_semiBold());
        tvJobDesc.setTypeface(appTypeface.getHind_semiBold());
        etJobDescription.setTypeface(appTypeface.getHind_regular());
        tvNowDesc.setTypeface(appTypeface.getHind_regular());
        tvLaterDesc.setTypeface(appTypeface.getHind_regular());
        tvRepeatDesc.setTypeface(appTypeface.getHind_regular());
        tv_lastdues.setTypeface(appTypeface.getHind_regular());
        tv_lastdues_Amt.setTypeface(appTypeface.getHind_regular());
        tv_service_price.setTypeface(appTypeface.getHind_regular());
        tvSelTime.setTypeface(appTypeface.getHind_regular());
        tvSelDate.setTypeface(appTypeface.getHind_regular());
        tvWalletBalance.setTypeface(appTypeface.getHind_regular());
        tvConfirmAddWalletMoney.setTypeface(appTypeface.getHind_regular());

        // Raw wallet text for the first draw; onResume then rewrites it through
        // checkWalletBalanceUpdate.
        tvWalletBalance.setText(String.format("My Wallet (%s %s)", VariableConstant.walletCurrency, VariableConstant.walletBalance));

        ivCardBrand = (ImageView) findViewById(R.id.ivCardBrand);
        ImageView ivArrow = (ImageView) findViewById(R.id.ivRightArrow);
        ivArrow.setOnClickListener(this);
        rlconfm_visitfee = (RelativeLayout) findViewById(R.id.rlconfm_visitfee);
        rlconfm_visitfee.setVisibility(View.GONE);
        rlCashPaymentMethod.setOnClickListener(this);

        RelativeLayout rltravel_fee = (RelativeLayout) findViewById(R.id.rltravel_fee);
        rltravel_fee.setVisibility(View.GONE);
        tvWillLetUKnw = (TextView) findViewById(R.id.tvWillLetUKnw);
        tvYahBookingDone = (TextView) findViewById(R.id.tvYahBookingDone);
        ivTickCheck = (ImageView) findViewById(R.id.ivTickCheck);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        rlWalletLayout = (RelativeLayout) findViewById(R.id.rlWalletLayout);
        rlWalletLayout.setOnClickListener(this);

        // BOOKINGTYPE 1 shows Now as selected with the schedule rows hidden. Any other value,
        // including 3, shows Schedule as selected and fills the date and time from SCHEDULEDDATE.
        if (VariableConstant.BOOKINGTYPE == 1) {
            glLaterPartGrid.setVisibility(View.GONE);
            ivNowCheck.setImageResource(R.drawable.check_on);
            ivLaterCheck.setImageResource(R.drawable.check_off);
            tvNow.setTextColor(getResources().getColor(R.color.notaryAccent));
            tvSchedule.setTextColor(getResources().getColor(R.color.default_text_grey));
            glLaterPartGrid.setVisibility(View.GONE);
            glLaterTimePart.setVisibility(View.GONE);
        } else {
            glLaterPartGrid.setVisibility(View.VISIBLE);
            glLaterTimePart.setVisibility(View.VISIBLE);
            ivNowCheck.setImageResource(R.drawable.check_off);
            ivLaterCheck.setImageResource(R.drawable.check_on);
            tvNow.setTextColor(getResources().getColor(R.color.default_text_grey));
            tvSchedule.setTextColor(getResources().getColor(R.color.notaryAccent));
            glLaterPartGrid.setVisibility(View.VISIBLE);
            glLaterTimePart.setVisibility(View.VISIBLE);
            tvTodaysDate.setTextColor(getResources().getColor(R.color.notaryAccent));
            String date = VariableConstant.SCHEDULEDDATE;
            Log.d(TAG, "initializeView: " + date);
            setScheduledDate();
            setScheduledTime();
            Log.d(TAG, "initializeView: bookingDate" + VariableConstant.SCHEDULEDDATE);
            Log.d(TAG, "initializeView: scheduleTime " + VariableConstant.SCHEDULEDTIME);
        }

        // First receipt draw. The fees may still be zero here because the cart and dues responses
        // arrive later and redraw it.
        setPaymentBreakdown();

    }

    /**
     * Styles the start and end labels and the shift counter in the multiple-shift summary block.
     */
    private void setMultipleShiftTypeFace() {
        tvConfirmStartTime.setTypeface(appTypeface.getHind_light());
        tvConfirmStartDate.setTypeface(appTypeface.getHind_light());
        tvConfirmEndTime.setTypeface(appTypeface.getHind_light());
        tvConfirmEndDate.setTypeface(appTypeface.getHind_light());
        tvConfirmNumberOfShift.setTypeface(appTypeface.getHind_semiBold());
    }

    /**
     * Shows or hides the Now row from the category's availability flags; the Schedule and Repeat
     * checks below work the same way.
     */
    private void checkNowBooking() {
        if (VariableConstant.BOOKINGTYPEAVAILABILITY.getNow()) {
            glNowGrid.setVisibility(View.VISIBLE);
        } else {
            glNowGrid.setVisibility(View.GONE);
        }
    }

    private void checkLaterBooking() {
        if (VariableConstant.BOOKINGTYPEAVAILABILITY.getSchedule()) {
            glLaterGrid.setVisibility(View.VISIBLE);
        } else {
            glLaterGrid.setVisibility(View.GONE);
        }
    }

    private void checkRepeatBooking() {
        if (VariableConstant.BOOKINGTYPEAVAILABILITY.getRepeat()) {
            glRepeatGrid.setVisibility(View.VISIBLE);
        } else {
            glRepeatGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Reads hour and minute in the booking time zone, from SCHEDULEDDATE or from the
     * server-corrected current time. getFormattedTime also writes them into testCalender.
     */
    private void setScheduledTime() {

        Calendar calendar = Calendar.getInstance(VariableConstant.BOOKINGTIMEZONE);

        if (VariableConstant.SCHEDULEDDATE.equals(""))
            calendar.setTime(new Date(System.currentTimeMillis() - sPrefs.getServerTimeDifference()));
        else
            calendar.setTimeInMillis(Long.parseLong(VariableConstant.SCHEDULEDDATE) * 1000);

        tvTodaysTime.setText(getFormattedTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
    }

    /**
     * Same source as setScheduledTime, but for the date. getFormattedDate also sets testCalender
     * to that year, month and day.
     */
    private void setScheduledDate() {
        Calendar testCal = Calendar.getInstance();
        testCal.setTimeZone(VariableConstant.BOOKINGTIMEZONE);
        if (VariableConstant.SCHEDULEDDATE.equals(""))
            testCal.setTime(new Date(System.currentTimeMillis() - sPrefs.getServerTimeDifference()));
        else testCal.setTimeInMillis(Long.parseLong(VariableConstant.SCHEDULEDDATE) * 1000);
        tvTodaysDate.setText(getFormattedDate(testCal.get(Calendar.YEAR), testCal.get(Calendar.MONTH), testCal.get(Calendar.DAY_OF_MONTH)));
    }


    /**
     * Besides fonts, this seeds serviceFee from the "SERVICEFEE" extra and travelFee from the
     * category visit fee, removes zero-quantity items, attaches the services adapter, draws the
     * first total, wires the booking, address and promo clicks, and sets up the payment rows.
     */
    private void typeFace() {

        if (getIntent().hasExtra("SERVICEFEE")) {
            double distanceValue = getIntent().getDoubleExtra("SERVICEFEE", 0);
            Log.d(TAG, "typeFace: " + distanceValue);
            tvTotalAmt.setText(String.format("%s %.2f", sPrefs.getCurrencySymbol(), distanceValue));
            serviceFee = distanceValue;
        }

        TextView tvConfirmDistance;
        travelFee = VariableConstant.SELECTEDCATEGORYVISITFEE;

        // Must run before the adapter is created, so that items with a quantity of 0 are not
        // listed.
        checkCartPojo();
        confirmBookingServicesAdapter = new ConfirmBookingServicesAdapter(cartPojo, sPrefs, this);
        rv_selected_services.setLayoutManager(new LinearLayoutManager(this));
        rv_selected_services.setAdapter(confirmBookingServicesAdapter);
        setTotalAmount(serviceFee, travelFee, discountFee);
        tvConfirmBook = (TextView) findViewById(R.id.tvConfirmBook);
        TextView tvConfirmAppAdd = (TextView) findViewById(R.id.tvConfirmAppAdd);
        TextView tvConfirmAppcngadd = (TextView) findViewById(R.id.tvConfirmAppcngadd);
        TextView tvConfirmPayment = (TextView) findViewById(R.id.tvConfirmpayment);
        tvConfirmDistance = (TextView) findViewById(R.id.tvConfirmDistance);
        TextView tvConfirmPromoCode = findViewById(R.id.tvConfirmPromoCode);
        TextView tvVisitFee = findViewById(R.id.tvVisitFee);
        TextView tvPaymentBreak = findViewById(R.id.tvPaymentBreak);
        tvPaymentBreak.setVisibility(View.GONE);
        TextView tvDiscount = findViewById(R.id.tvDiscount);
        TextView tvTotal = findViewById(R.id.tvTotal);
        tvVisitFee.setTypeface(appTypeface.getHind_regular());
        tvPaymentBreak.setTypeface(appTypeface.getHind_semiBold());
        tvDiscount.setTypeface(appTypeface.getHind_regular());
        tvTotal.setTypeface(appTypeface.getHind_bold());
        tvVisitFeeAmt.setTypeface(appTypeface.getHind_regular());
        tv_travelFee.setTypeface(appTypeface.getHind_regular());
        tvTotalTaxAmtService.setTypeface(appTypeface.getHind_regular());
        tv_travelFeeAmt.setTypeface(appTypeface.getHind_regular());
        tvDiscountAmount.setTypeface(appTypeface.getHind_regular());
        tvTotalAmt.setTypeface(appTypeface.getHind_bold());
        tvWillLetUKnw.setTypeface(appTypeface.getHind_regular());
        tvYahBookingDone.setTypeface(appTypeface.getHind_regular());
        tvConfirmAddCard = (TextView) findViewById(R.id.tvConfirmAddCard);
        tvConfirmCardNumber = findViewById(R.id.tvConfirmCardNumber);
        rlCardLayout = findViewById(R.id.rlCardLayout);
        rlCardLayout.setOnClickListener(this);
        // The controller writes the distance text into tvConfirmDistance.
        confirmBookCont.distanceCal(distance, tvConfirmDistance, this);
        tvConfirmAppAddress = (TextView) findViewById(R.id.tvConfirmAppAddress);
        tvConfirmAppcngadd.setOnClickListener(this);
        tvConfirmBook.setOnClickListener(this);
        tvConfirmPromoApply.setOnClickListener(this);
        tvConfirmAppAddress.setText(sPrefs.getBookingAddress());
        tvConfirmAppAddress.setTypeface(appTypeface.getHind_regular());

        Log.d(TAG, "typeFace: " + sPrefs.getDefaultCardNum() + " Done");
        // With no cached default card, only the "select payment" row is shown, and Confirm stays
        // disabled with paymentType -1 until SelectPayment returns.
        if (sPrefs.getDefaultCardNum().trim().equals("")) {
            // no default card present
            rlCardLayout.setVisibility(View.GONE);
            rlCashPaymentMethod.setVisibility(View.GONE);
            rlSelectPaymentMethod.setVisibility(View.VISIBLE);
            rlWalletLayout.setVisibility(View.GONE);
            tvConfirmBook.setClickable(false);
            tvConfirmBook.setEnabled(false);
            paymentType = -1;
        }
        tvConfirmCardNumber.setTypeface(appTypeface.getHind_regular());
        tvConfirmAppAdd.setTypeface(appTypeface.getHind_semiBold());
        tvConfirmAppcngadd.setTypeface(appTypeface.getHind_regular());
        tvConfirmAddCard.setTypeface(appTypeface.getHind_regular());
        tvConfirmPayment.setTypeface(appTypeface.getHind_semiBold());
        etConfirmPromoCodes.setTypeface(appTypeface.getHind_regular());
        tvConfirmPromoApply.setTypeface(appTypeface.getHind_regular());
        tvConfirmBook.setTypeface(appTypeface.getHind_semiBold());
        tvConfirmPromoCode.setTypeface(appTypeface.getHind_semiBold());
        // Apply starts disabled; the watcher below turns it on once the code is long enough.
        disablePromocodeBtn();
        etConfirmPromoCodes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Apply is enabled from three characters upward: "AB" keeps it disabled, "ABC"
                // enables it.
                if (etConfirmPromoCodes.getText().toString().length() > 2)
                    enablePromoCode();
                else disablePromocodeBtn();
            }
        });

    }

    /**
     * Turns Apply on by giving it the active colour and making it clickable.
     */
    private void enablePromoCode() {
        tvConfirmPromoApply.setTextColor(Utilities.getColor(this, R.color.red_login));
        tvConfirmPromoApply.setClickable(true);
    }

    /**
     * Turns Apply off by removing clickability and using the inactive colour.
     */
    private void disablePromocodeBtn() {
        tvConfirmPromoApply.setClickable(false);
        tvConfirmPromoApply.setTextColor(Utilities.getColor(this, R.color.colorAccent));
    }

    /**
     * showProgress blocks touches on the window, so every path out of the cart call must reach
     * hideProgress; both onSuccessGetCart and onFailureGetCart do.
     */
    private void getCart() {
        if (Utilities.isNetworkAvailable(this)) {
            showProgress();
            confirmBookCont.getCartServiceCall(sPrefs, sPrefs.getCategoryId(), this);
        } else Toast.makeText(this, "Please check Internet connection.", Toast.LENGTH_SHORT).show();

    }

    /**
     * Runs again after each child screen closes, so the wallet text and the Confirm button state
     * are refreshed after returning from payment or picker screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkDefaultCard();
        checkWalletBalanceUpdate();
        checkScheduleAndQuantity();
    }

    /**
     * Removes the per-service rows that onGigTime inflated, then recomputes the totals from the
     * current fee fields.
     */
    public void setPaymentBreakdown() {
        llLiveFee.removeAllViews();
        setTotalAmount(serviceFee, travelFee, discountFee);
    }


    /**
     * Draws the receipt rows and computes total = serviceFee - discountFee + travelFee +
     * lastDuesAmount, stored in amount. For example, service 50, discount 5, travel 10 and dues 2
     * give 57. The discount and travel rows are hidden when their value is 0 or less.
     */
    private void setTotalAmount(double serviceFee, double travelFee, double discountFee) {
        Utilities.setAmtOnRecept(travelFee, tvVisitFeeAmt, currencySymbol);
        if (discountFee > 0) {
            rldiscount.setVisibility(View.VISIBLE);
            Utilities.setAmtOnRecept(discountFee, tvDiscountAmount, currencySymbol);
        } else rldiscount.setVisibility(View.GONE);

        if (travelFee > 0) {
            rlconfm_visitfee.setVisibility(View.VISIBLE);
            Utilities.setAmtOnRecept(travelFee, tv_travelFeeAmt, currencySymbol);
        } else rlconfm_visitfee.setVisibility(View.GONE);

        double total = 0;
        // The total is worked out the same way in both branches. The cart branch also copies the
        // cart's total quantity into VariableConstant.totalQuantity.
        if (cartPojo != null && cartPojo.getData().getTotalQuntity() > 0) {
            total = serviceFee - discountFee + travelFee + lastDuesAmount;
            VariableConstant.totalQuantity = cartPojo.getData().getTotalQuntity();
        } else total = serviceFee - discountFee + travelFee + lastDuesAmount;

        amount = total;
        Utilities.setAmtOnRecept(total, tvTotalAmt, currencySymbol);
    }

    /**
     * Single click handler for every view this activity registers, chosen by view id.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tvEditShiftDetails:
                callRepeatDateTimeIntent(true);
                break;
            // Disables Confirm before the time picker opens; it is turned on again only after the
            // new time passes the server schedule check.
            case R.id.glLaterTimePart:
            case R.id.ivRightArrow:
                tvConfirmBook.setClickable(false);
                tvConfirmBook.setEnabled(false);
                calltimepicker();
                break;
            case R.id.rlCardLayout:
            case R.id.rlCashPaymentMethod:
            case R.id.rlWalletLayout:
            case R.id.rlSelectPaymentMethod:

                // Changing payment while a promo is active first shows a warning. The promo itself
                // is cleared in the SELECT_PAYMENT_CODE branch of onActivityResult, and only if
                // the method really changed.
                if (promoCodeActive) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.this_promcode_invalid);
                    builder.setTitle(getString(R.string.alert_cap));
                    builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                        Intent paymentIntent2 = new Intent(ConfirmBookingActivity.this, SelectPayment.class);
                        startActivityForResult(paymentIntent2, SELECT_PAYMENT_CODE);
                    });
                    builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
                    if (!isFinishing()) {
                        builder.create().show();
                    }

                } else {
                    Intent paymentIntent = new Intent(this, SelectPayment.class);

                    startActivityForResult(paymentIntent, SELECT_PAYMENT_CODE);
                }
                break;

            case R.id.tvConfirmAppcngadd:
                Intent appIntent = new Intent(this, AddressConfirm.class);
                startActivityForResult(appIntent, ADDRESS_CODE);
                break;

            // Card payments (paymentType 2) need a cached default card id, otherwise an error is
            // shown. Otherwise the photos are collected, their URLs built, the booking sent, and
            // the result overlay rlMAin shown with the app bar hidden. onFailureLiveBooking and
            // onError undo this.
            case R.id.tvConfirmBook:
                if (aProgress.isNetworkAvailable()) {
                    if (paymentType == 2) {
                        if (sPrefs.getDefaultCardId().equalsIgnoreCase(""))
                            onError("Card not selected or added!");
                        else {

                            jobPhotosAdapter.setPhotos();
                            // Must come before liveBooking, because it sets jobPhotosArray, which
                            // liveBooking sends. The URLs are built right away while the uploads
                            // finish later.
                            uploadImagesToAmazon();
                            liveBooking();
                            rlMAin.setVisibility(View.VISIBLE);
                            appBarLayout.setVisibility(View.GONE);
                        }
                    } else {

                        jobPhotosAdapter.setPhotos();
                        uploadImagesToAmazon();
                        liveBooking();
                        rlMAin.setVisibility(View.VISIBLE);
                        appBarLayout.setVisibility(View.GONE);
                    }
                } else aProgress.showNetworkAlert();
                break;

            // Apply works as a toggle: with a promo active it clears it, otherwise it sends the
            // typed code with the current payment choice. The answer arrives in onSuccessPromocode
            // or onErrorPromocode.
            case R.id.tvConfirmPromoApply:
                if (promoCodeActive) {
                    clearPromocode();
                } else {
                    promoCode = etConfirmPromoCodes.getText().toString();
                    if (Utilities.isNetworkAvailable(this)) {
                        showProgress();
                        confirmBookCont.validatePromocode(sPrefs, paymentType, paidByWallet, promoCode);
                    } else
                        Toast.makeText(this, "Please check network connectivity", Toast.LENGTH_SHORT).show();
                    progressBarConfirm.setVisibility(View.VISIBLE);
                }
                break;

            // Marks Schedule as selected, hides the repeat parts, sets BOOKINGTYPE 2 and opens the
            // date picker, which leads on to the time picker. In marketplace mode Confirm is
            // disabled first; otherwise the shown date and time are refreshed from SCHEDULEDDATE.
            case R.id.glLaterGrid:
                glLaterPartGrid.setVisibility(View.VISIBLE);
                ivNowCheck.setImageResource(R.drawable.check_off);
                ivRepeatCheck.setImageResource(R.drawable.check_off);
                ivLaterCheck.setImageResource(R.drawable.check_on);
                tvNow.setTextColor(getResources().getColor(R.color.default_text_grey));
                tvSchedule.setTextColor(getResources().getColor(R.color.notaryAccent));
                tvRepeat.setTextColor(getResources().getColor(R.color.default_text_grey));
                glLaterPartGrid.setVisibility(View.VISIBLE);
                glLaterTimePart.setVisibility(View.VISIBLE);
                glRepeatPartGrid.setVisibility(View.GONE);
                glRepeatPartTimeGrid.setVisibility(View.GONE);
                multipleShiftBooking.setVisibility(View.GONE);
                tvTodaysDate.setTextColor(getResources().getColor(R.color.notaryAccent));
                VariableConstant.BOOKINGTYPE = 2;


                if (VariableConstant.isMarketPlace) {
                    tvConfirmBook.setClickable(false);
                    tvConfirmBook.setEnabled(false);
                    openDate_Picker(this);
                } else {
                    setScheduledDate();
                    setScheduledTime();
                    openDate_Picker(this);
                }

                break;

            // The calendar icon and the date row both reopen the date picker for a Schedule
            // booking, with Confirm disabled until the new time passes the schedule check.
            case R.id.ivCalendar:
            case R.id.glLaterPartGrid:
                ivNowCheck.setImageResource(R.drawable.check_off);
                ivLaterCheck.setImageResource(R.drawable.check_on);
                tvNow.setTextColor(getResources().getColor(R.color.default_text_grey));
                tvSchedule.setTextColor(getResources().getColor(R.color.notaryAccent));
                glLaterTimePart.setVisibility(View.VISIBLE);
                tvTodaysDate.setTextColor(getResources().getColor(R.color.notaryAccent));

                tvConfirmBook.setClickable(false);
                tvConfirmBook.setEnabled(false);
                setScheduledDate();
                VariableConstant.BOOKINGTYPE = 2;

                openDate_Picker(this);
                break;

            // Now needs no time slot, so SCHEDULEAVAILABLE is reset to true; without this an
            // earlier failed schedule check would keep Confirm disabled for an immediate booking.
            case R.id.glNowGrid:
                glLaterPartGrid.setVisibility(View.GONE);
                ivNowCheck.setImageResource(R.drawable.check_on);
                ivRepeatCheck.setImageResource(R.drawable.check_off);
                ivLaterCheck.setImageResource(R.drawable.check_off);
                tvNow.setTextColor(getResources().getColor(R.color.notaryAccent));
                tvSchedule.setTextColor(getResources().getColor(R.color.default_text_grey));
                tvRepeat.setTextColor(getResources().getColor(R.color.default_text_grey));
                VariableConstant.BOOKINGTYPE = 1;
                glLaterPartGrid.setVisibility(View.GONE);
                glLaterTimePart.setVisibility(View.GONE);
                glRepeatPartGrid.setVisibility(View.GONE);
                multipleShiftBooking.setVisibility(View.GONE);
                SCHEDULEAVAILABLE = true;
                checkScheduleAndQuantity();
                break;

            // Selects Repeat (BOOKINGTYPE 3) and disables Confirm. The flow continues through the
            // range screen (request 152), the day selection (request 4), and the time and duration
            // screen (request 154).
            case R.id.glRepeatGrid:
                VariableConstant.BOOKINGTYPE = 3;
                glRepeatGrid.setVisibility(View.VISIBLE);
                ivNowCheck.setImageResource(R.drawable.check_off);
                ivLaterCheck.setImageResource(R.drawable.check_off);
                ivRepeatCheck.setImageResource(R.drawable.check_on);
                tvNow.setTextColor(getResources().getColor(R.color.default_text_grey));
                tvSchedule.setTextColor(getResources().getColor(R.color.default_text_grey));
                tvRepeat.setTextColor(getResources().getColor(R.color.notaryAccent));
                glLaterPartGrid.setVisibility(View.GONE);
                glLaterTimePart.setVisibility(View.GONE);
                glRepeatPartGrid.setVisibility(View.VISIBLE);
                tvSelRepeatStartDate.setTextColor(getResources().getColor(R.color.notaryAccent));
                tvConfirmBook.setClickable(false);
                tvConfirmBook.setEnabled(false);

                break;

            case R.id.glRepeatPartTimeGrid:
                // Uses startDates, which the request 152 result sets when the repeat range is
                // parsed.
                onSelectTime(false, startDates);
                break;

            case R.id.glRepeatPartDaysGrid:
                selectDays();
                break;

            case R.id.glRepeatPartGrid:
                // Opens the repeat range screen for a new range; tvEditShiftDetails opens the same
                // screen in edit mode.
                callRepeatDateTimeIntent(false);
                break;
        }

    }

    // onTime Selection
    public void onSelectTime(boolean isShift, Date date) {
        // Formats the date into the shared pattern string. With isShift true, DialogTimeFragment
        // is shown; otherwise the SelectTimeAndDuration screen is opened through callIntent.
        String sdfs = simpleDateFormat.format(date.getTime());
        Log.d(TAG, "onSelectTime: " + sdfs);
        if (isShift) {
            DialogTimeFragment.newInstance(true, sdfs, isCustomSelected, selectedDays, currentDay).show(getSupportFragmentManager(), "Timer");
        } else {
            callIntent(sdfs);
        }
    }

    // Select Days
    private void selectDays() {
        // Rebuilds the list of day names offered from dayMap. Nothing opens until setDateOnMap has
        // filled dayMap; after that RepeatDays starts with request code 4, carrying the current
        // selection.
        allDayOfTheWeek.clear();
        if (dayMap.size() > 0) {
            ArrayList<Integer> temArray = new ArrayList<>(dayMap.keySet());
            for (int i = 0; i < temArray.size(); i++) {
                allDayOfTheWeek.add(dayMap.get(temArray.get(i)));
            }
            Intent callIntent = new Intent(this, RepeatDays.class);
            callIntent.putExtra("SelectedDays", selectedDays);
            callIntent.putExtra("allDaysOfTheWeek", allDayOfTheWeek);
            startActivityForResult(callIntent, 4);
        }
    }

    /**
     * Called with the day integers for the chosen repeat range. Repeated integers keep one entry
     * in dayMap but every entry in maxNameOfDays, which is what numOfShifts counts against. For
     * example, integers [2, 3, 2] give two dayMap keys and three names.
     */
    @Override
    public void setDateOnMap(ArrayList<Integer> mapDatess) {
        maxNameOfDays.clear();
        for (int i = 0; i < mapDatess.size(); i++) {
            Log.d(TAG, "setDateOnMap: " + String.valueOf(mapDatess.get(i)));
            dayMap.put(mapDatess.get(i), Utilities.dayOfTheWeek(mapDatess.get(i)));
            maxNameOfDays.add(Utilities.dayOfTheWeek(mapDatess.get(i)));
        }
        // For a range that is not custom, currentDay is today's day name from the device calendar;
        // a custom range keeps the earlier value.
        if (!isCustomSelected)
            currentDay = Utilities.dayOfTheWeek(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        selectDays();
    }


    // Opens the time and duration screen for the shift
    private void callIntent(String st) {
        // Starts SelectTimeAndDuration with the formatted start time, two false flags, the custom
        // flag, the picked days and currentDay. Its result comes back as request 154.
        Intent intent = new Intent(this, SelectTimeAndDuration.class);
        Bundle b = new Bundle();
        b.putString("param1", st);
        b.putBoolean("param2", false);
        b.putBoolean("param3", false);
        b.putBoolean("isCustomSelected", isCustomSelected);
        b.putStringArrayList("selectedDays", selectedDays);
        b.putString("currentDay", currentDay);
        intent.putExtras(b);
        startActivityForResult(intent, 154);
        overridePendingTransition(R.anim.side_slide_out, R.anim.stay_still);
    }

    /**
     * Edit mode shows the repeat range row and reopens RepeatDateTime for editing. Otherwise the
     * filled shift summary is shown and the separate repeat rows are hidden.
     */
    private void setShiftVisibility(boolean isEdit) {
        if (isEdit) {
            glRepeatPartGrid.setVisibility(View.VISIBLE);
            multipleShiftBooking.setVisibility(View.GONE);
            callRepeatDateTimeIntent(true);
        } else {
            multipleShiftBooking.setVisibility(View.VISIBLE);
            glRepeatPartGrid.setVisibility(View.GONE);
            glRepeatPartDaysGrid.setVisibility(View.GONE);
            glRepeatPartTimeGrid.setVisibility(View.GONE);
            glRepeatPartDurationGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the repeat range screen; its result is handled under request code 152, and isEditTrue
     * tells it whether an existing range is being edited.
     */
    private void callRepeatDateTimeIntent(boolean isEdit) {
        Intent intent = new Intent(this, RepeatDateTime.class);
        intent.putExtra("isEditTrue", isEdit);
        startActivityForResult(intent, 152);

        overridePendingTransition(R.anim.slide_in_up, R.anim.stay_still);
    }

    /**
     * Does nothing when read-calendar access is already granted. Otherwise it requests both
     * calendar permissions, first showing an explanation dialog when the rationale check returns
     * true.
     */
    private void checkforCalendarPermission() {
        int permissionCheckR = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR);
        if (permissionCheckR != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("CALENDER PERMISSION");
                builder.setMessage("Need calendar permission to set remainder on later booking !");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        ActivityCompat.requestPermissions(ConfirmBookingActivity.this, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, MY_PERMISSIONS_REQUEST_CALENDAR);
                    }
                });

                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, MY_PERMISSIONS_REQUEST_CALENDAR);
            }
        }
    }

    private void checkWalletBalanceUpdate() {
        // VariableConstant.walletBalance must be a numeric string. Double.parseDouble throws on
        // anything else, and this runs from onResume.
        Utilities.setAmtOnRecept(Double.parseDouble(VariableConstant.walletBalance), tvWalletBalance, VariableConstant.walletCurrency);
    }

    /**
     * Confirms the code to the user, turns Apply into Clear, locks the input, stores the payment
     * choice the promo was validated with, and applies the discount from the response to the
     * total.
     */
    @Override
    public void onSuccessPromocode(PromocodePojo promocodePojo) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.message));
        builder.setMessage(getString(R.string.promoCodeSuccess));
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            dialog.dismiss();
            etConfirmPromoCodes.post(() -> Utilities.hideKeyBoard(this, etConfirmPromoCodes));
        });


        if (!isFinishing())
            builder.create().show();


        tvConfirmPromoApply.setText(getString(R.string.clear));
        etConfirmPromoCodes.setFocusable(false);
        promoCodeActive = true;
        // Snapshot compared in the SELECT_PAYMENT_CODE result; a different payment type or wallet
        // flag clears the promo.
        previousPaymentType = paymentType;
        previousPaidByWallet = paidByWallet;
        discountFee = promocodePojo.getData().getDiscountAmount();
        setTotalAmount(serviceFee, travelFee, discountFee);
        hideProgress();
    }


    /**
     * Resets the promo state before showing the server message, so a rejected code leaves no
     * discount applied.
     */
    @Override
    public void onErrorPromocode(String s) {
        clearPromocode();
        onError(s);
        hideProgress();
    }

    /**
     * The error body is parsed before the switch, so a body that cannot be parsed skips both cases
     * and is only logged. Code "416" disables Confirm for bookings other than Now and, when online
     * with billing model "3" or "4", calls onCartModified("1", 1). Code "440" asks for a new
     * access token using the error's data.
     */
    @Override
    public void onFailureGetCart(String errorCode, String message) {
        hideProgress();
        try {
            ErrorHandel errorHandel = gson.fromJson(message, ErrorHandel.class);
            switch (errorCode) {
                case "416":
                    if (VariableConstant.BOOKINGTYPE != 1) {
                        tvConfirmBook.setClickable(false);
                        tvConfirmBook.setEnabled(false);
                    }
                    if (Utilities.isNetworkAvailable(this)) {
                        if (sPrefs.getBillingModel().equals("3") || sPrefs.getBillingModel().equals("4"))
                            onCartModified("1", 1);
                    } else
                        Toast.makeText(this, "Please check internet connectivity!", Toast.LENGTH_SHORT).show();
                    break;
                case "440":
                    Utilities.getAccessToken(errorHandel.getData(), this);
                    break;
            }
            Log.d(TAG, "onFailureGetCart: code:" + errorCode + " ErrorMsg" + message);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only "200" updates anything: cartPojo, the cart id, serviceFee, the tax row and the adapter.
     * Confirm is enabled when the quantity is above 0 and a payment is chosen. isHourlyService is
     * set when serviceType is 2, then the header and schedule state are refreshed.
     */
    @Override
    public void onSuccessGetCart(String errorCode, String message) {
        hideProgress();
        switch (errorCode) {
            case "200":
                try {

                    cartPojo = gson.fromJson(message, CartModifiedPojo.class);
                    VariableConstant.CARTID = cartPojo.getData().get_id();
                    serviceFee = cartPojo.getData().getTotalAmount();
                    confirmBookingServicesAdapter.setCartModifiedPojo(cartPojo);
                    Utilities.setAmtOnRecept(cartPojo.getData().getTotalTax(), tvTotalTaxAmtService, currencySymbol);
                    rlTotalTaxService.setVisibility(View.VISIBLE);

                    confirmBookingServicesAdapter.notifyDataSetChanged();
                    Log.d(TAG, "onSuccessGetCart: " + cartPojo.getData().getTotalQuntity());
                    if (cartPojo.getData().getTotalQuntity() > 0 && paymentType != -1) {
                        tvConfirmBook.setClickable(true);
                        tvConfirmBook.setEnabled(true);
                    } else {
                        tvConfirmBook.setClickable(false);
                        tvConfirmBook.setEnabled(false);
                    }
                    isHourlyService = cartPojo.getData().getServiceType() == 2;
                    cartQuantity = cartPojo.getData().getTotalQuntity();
                    setToolBarQuatity();
                    checkScheduleAndQuantity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
        Log.d(TAG, "onSuccessGetCart: " + message);
        // Runs for every response code, so the receipt always reflects the current serviceFee
        // after a cart response.
        setPaymentBreakdown();
    }

    /**
     * For an hourly service the header shows the first item's service name, which needs at least
     * one item. Otherwise it shows quantity, label, currency and total, such as "3 <serviceFor>
     * <currency> 45.00".
     */
    private void setToolBarQuatity() {
        if (isHourlyService) {
            tv_service_price.setText(String.format("%s", cartPojo.getData().getItem().get(0).getServiceName()));
        } else
            tv_service_price.setText(String.format("%d %s %s %.2f", cartQuantity, getString(R.string.serviceFor), cartPojo.getData().getCurrencySymbol(), cartPojo.getData().getTotalAmount()));
    }

    /**
     * Caches the card marked as default (last 4 digits, id and brand) in prefs, and if several are
     * marked the last one wins. An empty card list clears the cache; a non-empty list with no
     * default leaves it unchanged. Parse errors are caught.
     */
    @Override
    public void onCardSuccess(String code, String message) {
        try {
            CardDetailsResp cardDetailsResp = gson.fromJson(message, CardDetailsResp.class);
            if (cardDetailsResp.getData().size() > 0) {
                for (int i = 0; i < cardDetailsResp.getData().size(); i++) {
                    CardDetailsResp.CardDetail cardDetailObj = cardDetailsResp.getData().get(i);
                    if (cardDetailObj.isDefault()) {
                        sPrefs.setDefaultCardNum(cardDetailObj.getLast4());
                        sPrefs.setDefaultCardId(cardDetailObj.getId());
                        sPrefs.setDefaultCardBrand(cardDetailObj.getBrand());
                    }
                }
            } else {
                sPrefs.setDefaultCardNum("");
                sPrefs.setDefaultCardId("");

                sPrefs.setDefaultCardBrand("");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCardFailure(String code, String message) {
        checkDefaultCard();
    }

    private void checkDefaultCard() {
    }

    /**
     * With a failed schedule check Confirm is disabled. With the schedule available it is enabled
     * only when the cart has a quantity and a payment is chosen; otherwise the button keeps its
     * current state.
     */
    private void checkScheduleAndQuantity() {
        if (SCHEDULEAVAILABLE) {
            if (cartQuantity > 0 && paymentType != -1) {
                tvConfirmBook.setClickable(true);
                tvConfirmBook.setEnabled(true);
            }
        } else {
            tvConfirmBook.setClickable(false);
            tvConfirmBook.setEnabled(false);
        }

    }

    /**
     * Resets the promo, discount and input. setText("") fires the watcher, which disables Apply
     * again because the text is now empty.
     */
    public void clearPromocode() {
        promoCode = "";
        etConfirmPromoCodes.setText("");
        discountFee = 0.0;
        promoCodeActive = false;
        etConfirmPromoCodes.setFocusable(true);
        etConfirmPromoCodes.setFocusableInTouchMode(true);
        tvConfirmPromoApply.setText(R.string.apply);
        setTotalAmount(serviceFee, travelFee, discountFee);
    }


    /**
     * Sends the booking with the booking model, payment type, wallet flag, provider id,
     * description, promo code, card id, the fixed value 30, noofHours and the photo URLs. The
     * result arrives in onSuccessLiveBooking or onFailureLiveBooking.
     */
    private void liveBooking() {
        if (Utilities.isNetworkAvailable(this)) {
            showProgress();
            confirmBookCont.liveBooking(sPrefs, VariableConstant.BOOKINGMODEL, paymentType, paidByWallet, proId, etJobDescription.getText().toString(), promoCode, paymentCardId, 30, noofHours, jobPhotosArray);
        } else {
            Toast.makeText(this, "Please check internet connectivity", Toast.LENGTH_SHORT).show();
        }
    }

    // Handles results of the pickers and screens started from here
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch up to the end of the RESULT_OK block needs a successful result; only the
        // add-card result (request 1) below is handled whatever the result code.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Photo pipeline: request 11 (camera) crops newFile, request 12 (crop) inserts the
            // cropped path at the top of the grid, and request 1111 (gallery) hands the picked Uri
            // to HandlePictureEvents.
            if (requestCode == 11) {
                if (handlePictureEvents == null) handlePictureEvents = new HandlePictureEvents(this);
                handlePictureEvents.startCropImage(newFile);
            } else if (requestCode == 12) {
                String imagePath = data.getStringExtra("image-path");
                if (imagePath != null) {
                    try {
                        File file = new File(imagePath);
                        jobPhotosList.add(0, file.getAbsolutePath());
                        jobPhotosAdapter.notifyItemInserted(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 1111 && data != null) {
                if (handlePictureEvents == null) handlePictureEvents = new HandlePictureEvents(this);
                handlePictureEvents.gallery(data.getData());
            }

            // Request 4 returns the picked days. A non-empty list is joined for display, for
            // example ["Mon", "Wed", "Fri"] becomes "Mon, Wed, Fri", and then the time screen
            // opens. An empty list changes nothing.
            if (requestCode == 4) {
                StringBuilder daysMsg = new StringBuilder();
                selectedDays = data.getStringArrayListExtra("SELECTEDDAys");
                if (selectedDays.size() > 0) {
                    isLaterSelected = false;
                    isNowSelected = false;
                    isRepeatSelected = true;
                    for (int i = 0; i < selectedDays.size(); i++) {
                        if (selectedDays.size() == 1) {
                            daysMsg.append(selectedDays.get(i));
                        } else if (i == selectedDays.size() - 1) {
                            daysMsg.append(selectedDays.get(i));
                        } else {
                            daysMsg.append(selectedDays.get(i));
                            daysMsg.append(", ");
                        }
                    }
                    tvTodaysRepeatDays.setText(daysMsg);
                    glRepeatPartTimeGrid.setVisibility(View.VISIBLE);
                    onSelectTime(false, startDates);
                    // numOfShifts counts every pair where a range day name equals a picked day.
                    // For example, maxNameOfDays [Mon, Tue, Wed, Mon] with picks [Mon, Wed] gives
                    // 3.
                    numOfShifts = 0;
                    for (int i1 = 0; i1 < maxNameOfDays.size(); i1++) {
                        for (int j = 0; j < selectedDays.size(); j++) {
                            if (selectedDays.get(j).equals(maxNameOfDays.get(i1))) {
                                numOfShifts++;
                            }
                        }
                    }
                }
            }
            // Request 152 returns the repeat range as two strings in the shared pattern. They are
            // parsed into startDates and end, the range's dates go to the controller, the range
            // label is built, and the start is stored in seconds.
            if (requestCode == 152) {
                dayMap.clear();
                String startDate = data.getStringExtra("StartDate"); // Visible on Screen
                String endDate = data.getStringExtra("EndDate"); // Visible on screen

                isCustomSelected = data.getBooleanExtra("isCustomSelected", false);
                glRepeatPartDaysGrid.setVisibility(View.VISIBLE);
                try {
                    startDates = simpleDateFormat.parse(startDate);
                    end = simpleDateFormat.parse(endDate);

                    SimpleDateFormat fdate = new SimpleDateFormat("MM-dd-yyyy_hh-mm-ss");
                    int day = end.getDate();
                    int month = end.getMonth() + 1;
                    int year = end.getYear() + 1900;
                    int current_timezone_diff = -1 * end.getTimezoneOffset();
                    // Builds the end date with a zero time of day and parses it with the device
                    // time zone; finaldateZero is later added to the start's time-of-day offset to
                    // get the end of the last shift.
                    String dateString = month + "-" + day + "-" + year + "_" + (0) + "-" + (0) + "-" + (0);
                    finaldateZero = fdate.parse(dateString).getTime();
                    Log.i("formate", "formate --> " + finaldateZero);
                    Log.e(TAG, "onActivityResult: END_TIME_STAMP " + end.getTime() / 1000l);

                    // Passes the dates between start and end, as Utilities computes them, to the
                    // controller.
                    confirmBookCont.listOfDates(Utilities.getDatesBetweenUsingJava7(startDates, end));
                    String[] strings = startDate.split(",");
                    String[] endString = endDate.split(",");

                    // Label such as "<Month> <d>, <yyyy> - <Month> <d>, <yyyy>" made from the
                    // first two comma parts of each string. setValueOnTheShifts and
                    // onSuccessCartDataAdd later split it on "-" to get the start and end halves.
                    String a = strings[0] + ", " + strings[1] + " - " + endString[0] + ", " + endString[1];

                    tvTodaysRepeatStartDate.setText(a);

                    onSelectedScheduledDateTime = startDates.getTime() / 1000;
                    Log.e(TAG, "onActivityResult: SEL_SCH_DATE  " + onSelectedScheduledDateTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Request 154 returns the chosen start time and duration. The start goes to
            // SCHEDULE_BOOK_REPEAT_START_DATE in seconds, and the end of the last shift goes to
            // SCHEDULE_BOOK_REPEAT_END_DATE.
            if (requestCode == 154) {
                boolean isNow = data.getBooleanExtra("isNow", false);
                boolean isSchedule = data.getBooleanExtra("isSchedule", false);
                durationHour = data.getIntExtra("durationHour", 0);
                durationMin = data.getIntExtra("durationMin", 0);
                String sdfs = data.getStringExtra("SelectedTime");
                SimpleDateFormat format = new SimpleDateFormat("MMMM d, yyyy',' h:mm a", Locale.getDefault());
                try {
                    Date date = format.parse(sdfs);
                    startDateCorrectValue = date.getTime();
                    Log.i("SAITESTING", "FINALVALUES-->S" + startDateCorrectValue);

                    long l = startDateCorrectValue / 1000;
                    Log.e(TAG, "onActivityResult: SEL_SCH_DATE  " + l);
                    VariableConstant.SCHEDULE_BOOK_REPEAT_START_DATE = l;
                    SimpleDateFormat fdate = new SimpleDateFormat("MM-dd-yyyy_hh-mm-ss");
                    int day = date.getDate();
                    int month = date.getMonth() + 1;
                    int year = date.getYear() + 1900;
                    int current_timezone_diff = -1 * date.getTimezoneOffset();
                    String dateString = month + "-" + day + "-" + year + "_" + (0) + "-" + (0) + "-" + (0);
                    startDatezero = fdate.parse(dateString).getTime();
                    Log.i("formate", "formate --> " + startDatezero);
                    // End of the last shift = end date at zero time + start time-of-day +
                    // (cartQuantity * 60 + durationMin) minutes. For example, a 09:30 start with
                    // cartQuantity 2 and durationMin 15 adds 135 minutes, giving 11:45 on the end
                    // date.
                    long endtime = startDateCorrectValue - startDatezero;
                    long l1 = finaldateZero + endtime;
                    Log.i("formate", "formate --> " + l1);
                    finaldateCorrectValue = l1 + (cartQuantity * 60 + durationMin) * 60 * 1000L;
                    Log.i("SAITESTING", "FINALVALUES-->" + finaldateCorrectValue);
                    VariableConstant.SCHEDULE_BOOK_REPEAT_END_DATE = finaldateCorrectValue / 1000;
                    // An hours dialog is shown for serviceType 1, and for serviceType 2 when the
                    // first item's service id is not "1".
                    if (Utilities.isNetworkAvailable(this)) {
                        if (cartPojo.getData().getServiceType() == 1) {
                            showSelectHoursDialog();
                        } else {
                            if (cartPojo != null && !cartPojo.getData().getItem().get(0).getServiceId().equalsIgnoreCase("1") && cartPojo.getData().getServiceType() == 2) {
                                showSelectHoursDialog();
                            }
                        }


                    } else {
                        Toast.makeText(this, "Please check internet connectivity", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Log.d(TAG, "onActivityResult: " + sdfs + "\nisNow " + isNow + "\nisSchedule "
                        + isSchedule + "\nduration " + durationHour + "\ndurationMin " + durationMin);

                SimpleDateFormat sdf = new SimpleDateFormat("MMMM d, yyyy',' h:mm a", Locale.getDefault());
                String durations = durationHour + " hr : " + durationMin + " mn";
                // Duration in minutes, for example 2 hr and 30 mn gives 150; it is copied to
                // VariableConstant.SCHEDULEDTIME.
                onSelectedScheduledDuration = (durationHour * 60) + durationMin;
                VariableConstant.SCHEDULEDTIME = onSelectedScheduledDuration;

                // A Now result only sets flags. Otherwise onFragmentInteraction sends the time to
                // onDateSelected (isSchedule true) or onRepeatDateSelected, and a repeat result
                // also fills and shows the shift summary.
                if (isNow) {
                    isNowSelected = true;
                    isAnyTypeSelected = true;

                } else {
                    try {
                        onFragmentInteraction(sdf.parse(sdfs), isSchedule);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    tvSelRepeatDurationTime.setText(durations);
                    if (!isSchedule) {
                        isAnyTypeSelected = true;
                        isRepeatSelected = true;
                        setShiftVisibility(false);
                        setValueOnTheShifts();
                    } else {
                        isAnyTypeSelected = true;
                        isNowSelected = false;
                        isLaterSelected = true;
                        isRepeatSelected = false;

                    }
                }
            }

            // A new booking address and its coordinates are saved in prefs for the booking request
            // and shown on screen.
            if (requestCode == ADDRESS_CODE && data != null) {
                String addressName = data.getStringExtra("AREA");
                String lat = data.getStringExtra("LATITUDE");
                String longi = data.getStringExtra("LONGITUDE");
                sPrefs.setBookLatitude(lat);
                sPrefs.setBookLongitude(longi);
                sPrefs.setBookingAddress(addressName);
                tvConfirmAppAddress.setText(addressName);
            }

            // paidByWallet 0 with paymentType 1 shows the cash row. paidByWallet 0 with
            // paymentType 2 shows the card row and caches the returned card as the default.
            // paidByWallet 1 shows the wallet row. A promo validated under a different choice is
            // cleared; a missing result disables Confirm.
            if (requestCode == SELECT_PAYMENT_CODE) {
                if (data != null) {
                    Log.d(TAG, "onActivityResult: paymenttype " + paymentType);
                    paymentType = data.getIntExtra("PAYMENTTYPE", -1);
                    paidByWallet = data.getIntExtra("PAIDBYWALLET", 0);

                    if (paidByWallet == 0 && paymentType == 1) {
                        rlCashPaymentMethod.setVisibility(View.VISIBLE);
                        rlCardLayout.setVisibility(View.GONE);
                        rlSelectPaymentMethod.setVisibility(View.GONE);
                        rlWalletLayout.setVisibility(View.GONE);
                    } else if (paidByWallet == 0 && paymentType == 2) {
                        rlCashPaymentMethod.setVisibility(View.GONE);
                        rlCardLayout.setVisibility(View.VISIBLE);
                        rlSelectPaymentMethod.setVisibility(View.GONE);
                        rlWalletLayout.setVisibility(View.GONE);
                        paymentCardId = data.getStringExtra("CARDID");
                        cardBrand = data.getStringExtra("CARDTYPE");
                        String cardLast4 = data.getStringExtra("LAST4");
                        Log.d(TAG, "onActivityResultCARD: " + paymentCardId + " CardType " + cardBrand + " last4 " + cardLast4);
                        setCardInfo(cardBrand, cardLast4);
                        sPrefs.setDefaultCardId(paymentCardId);
                        sPrefs.setDefaultCardNum(cardLast4);
                        sPrefs.setDefaultCardBrand(cardBrand);
                    } else if (paidByWallet == 1) {
                        rlWalletLayout.setVisibility(View.VISIBLE);
                        rlSelectPaymentMethod.setVisibility(View.GONE);
                        rlCardLayout.setVisibility(View.GONE);
                        rlCashPaymentMethod.setVisibility(View.GONE);
                        tvWalletBalance.setText(String.format("My Wallet (%s %s)", VariableConstant.walletCurrency, VariableConstant.walletBalance));
                    }
                    if (promoCodeActive && (paymentType != previousPaymentType || paidByWallet != previousPaidByWallet))
                        clearPromocode();
                    checkScheduleAndQuantity();
                } else {
                    tvConfirmBook.setClickable(false);
                    tvConfirmBook.setEnabled(false);
                }
            }
        }

        // Add-card result: stores the card id, number and brand as the default, sets paymentType
        // 2, shows the masked number and brand image, and warns when offline.
        if (requestCode == 1 && data != null && data.getExtras() != null) {
            String cardNumber = data.getStringExtra("cardNo");
            paymentCardId = data.getStringExtra("cardID");
            cardBrand = data.getStringExtra("cardBrand");

            sPrefs.setDefaultCardId(paymentCardId);

            Bitmap cardImage = data.getParcelableExtra("cardImage");

            String maskedCardNumber = "**** **** ****  " + cardNumber;
            paymentType = 2;
            sPrefs.setDefaultCardNum(cardNumber);
            sPrefs.setDefaultCardBrand(cardBrand);
            tvConfirmCardNumber.setText(maskedCardNumber);
            ivCardBrand.setImageBitmap(cardImage);

            if (!aProgress.isNetworkAvailable()) {
                aProgress.alertinfo("Check the Internet Connect");
            }
        }
    }

    /**
     * Shows the brand logo, the masked last four digits and "change" on the card row.
     */
    private void setCardInfo(String cardBrand, String cardLast4) {
        ivCardBrand.setImageBitmap(Utilities.setCreditCardLogo(cardBrand, this));
        tvConfirmCardNumber.setText(String.format("%s %s", getResources().getString(R.string.card_stars), cardLast4));
        tvConfirmAddCard.setText(R.string.change);

    }

    /**
     * Each time the window gains focus the network is checked again and an error shown if it is
     * down.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Utilities.checkAndShowNetworkError(this);
    }

    /**
     * Opens at testCalender's date, with the minimum one second before the server-corrected
     * current time so that today can still be picked. A picked date is saved to SCHEDULEDDATE in
     * seconds and leads straight into the time picker. Cancelling only logs, so Confirm stays
     * disabled.
     */
    private void openDate_Picker(Context c) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(c, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                testCalender.set(year, month, dayOfMonth);
                VariableConstant.SCHEDULEDDATE = "" + (testCalender.getTimeInMillis() / 1000);
                Log.d(TAG, "onDateSet: VC" + VariableConstant.SCHEDULEDDATE);
                String formattedDate = getFormattedDate(testCalender.get(Calendar.YEAR), testCalender.get(Calendar.MONTH), testCalender.get(Calendar.DAY_OF_MONTH));
                tvTodaysDate.setText(formattedDate);
                setScheduledTime();
                calltimepicker();
            }
        }, testCalender.get(Calendar.YEAR), testCalender.get(Calendar.MONTH), testCalender.get(Calendar.DAY_OF_MONTH));
        Log.d(TAG, "openDate_Picker: " + testCalender.getTime());
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - sPrefs.getServerTimeDifference() - 1000);
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.d(TAG, "onCancel:  Cancelled");
            }
        });

        datePickerDialog.show();

    }


    /**
     * Besides formatting, this sets testCalender to the given date. The output shows weekday,
     * month and year in abbreviated, locale-dependent form through DateUtils.
     */
    public String getFormattedDate(int year, int month, int dayOfMonth) {

        Log.d(TAG, "getFormattedDate: " + year + " " + month + " " + dayOfMonth);
        testCalender.set(year, month, dayOfMonth);
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR
                | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH;
        String formatedDate = DateUtils.formatDateTime(this, testCalender.getTimeInMillis(), flags);
        Log.d(TAG, "getFormattedDate: " + formatedDate);
        return formatedDate;
    }

    /**
     * Sets the hour and minute on testCalender, then formats it as "hh:mm a" in the booking
     * location's time zone; for example 14 and 5 give "02:05 PM".
     */
    public String getFormattedTime(int hour, int minute) {

        testCalender.set(testCalender.get(Calendar.YEAR), testCalender.get(Calendar.MONTH), testCalender.get(Calendar.DATE), hour, minute);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
        simpleDateFormat.setTimeZone(Utilities.getTimeZoneFromBookingLocation());
        return simpleDateFormat.format(testCalender.getTime());
    }


    /**
     * year, month and day are captured when the picker opens and used to store the accepted time.
     * A time less than one hour after the current time in the booking time zone is rejected and
     * the picker reopens: at 10:20, 11:00 is refused and 11:20 is accepted.
     */
    private void calltimepicker() {

        int hour = testCalender.get(Calendar.HOUR_OF_DAY);
        int minute = testCalender.get(Calendar.MINUTE);
        int year = testCalender.get(Calendar.YEAR);
        int month = testCalender.get(Calendar.MONTH);
        int day = testCalender.get(Calendar.DATE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_LIGHT, (view, hourOfDay, minute1) -> {
            Calendar currenttimePlus1 = Calendar.getInstance();
            currenttimePlus1.setTimeZone(VariableConstant.BOOKINGTIMEZONE);
            currenttimePlus1.set(currenttimePlus1.get(Calendar.YEAR), currenttimePlus1.get(Calendar.MONTH), currenttimePlus1.get(Calendar.DATE), currenttimePlus1.get(Calendar.HOUR_OF_DAY) + 1, currenttimePlus1.get(Calendar.MINUTE));
            Calendar setTime = Calendar.getInstance();
            setTime.setTimeZone(VariableConstant.BOOKINGTIMEZONE);
            setTime.set(testCalender.get(Calendar.YEAR), testCalender.get(Calendar.MONTH), testCalender.get(Calendar.DATE), hourOfDay, minute1);
            long timePlus1 = currenttimePlus1.getTimeInMillis();
            Log.d(TAG, "onTimeSet: currenttimePlus1:" + timePlus1 + " selectedtime:" + setTime.getTimeInMillis());
            if (timePlus1 > setTime.getTimeInMillis()) {
                Toast.makeText(this, "Please select a time at least 1 hr from now", Toast.LENGTH_SHORT).show();
                calltimepicker();
            } else {
                testCalender.set(year, month, day, hourOfDay, minute1);
                tvTodaysTime.setText(getFormattedTime(testCalender.get(Calendar.HOUR_OF_DAY), testCalender.get(Calendar.MINUTE)));

                Log.d(TAG, "onTimeSet: " + hourOfDay + ":" + minute1);
                // The accepted time is saved in epoch seconds, the form initializeView and
                // setScheduledTime read back.
                VariableConstant.SCHEDULEDDATE = "" + (testCalender.getTimeInMillis() / 1000);
                Log.d(TAG, "onTimeSet: VC" + VariableConstant.SCHEDULEDDATE);


                // Asks the server whether the slot is free; onSuccessScheduleCheck or
                // onFailureScheduleCheck then sets SCHEDULEAVAILABLE and the Confirm state.
                checkScheduleService();

                if (Utilities.isNetworkAvailable(this)) {
                    showProgress();
                    if (cartPojo.getData().getServiceType() == 1) {
                        showSelectHoursDialog();
                    } else {
                        if (cartPojo != null && !cartPojo.getData().getItem().get(0).getServiceId().equalsIgnoreCase("1") && cartPojo.getData().getServiceType() == 2) {
                            showSelectHoursDialog();
                        } else
                            confirmBookCont.checkSchedule(sPrefs, noofHours);
                    }
                } else {
                    Toast.makeText(this, "Please check internet connectivity", Toast.LENGTH_SHORT).show();
                }
            }

        }, hour, minute, false);
        // Cancelling still runs the schedule check, so Confirm, which was disabled before the
        // picker opened, can be enabled again.
        timePickerDialog.setOnCancelListener(dialog -> {
            Log.d(TAG, "onCancel: time cancelled");
            checkScheduleService();
        });

        timePickerDialog.show();

    }


    /**
     * Hours stepper; plus and minus change noofHours by one. On Done, bookings other than Repeat
     * run the schedule check with noofHours. For Repeat, a value above 1 is stored as
     * SCHEDULEDTIME in minutes, for example 3 gives 180.
     */
    private void showSelectHoursDialog() {
        final Dialog dialog = new Dialog(ConfirmBookingActivity.this);
        dialog.setContentView(R.layout.duration_picker);
        dialog.setTitle("Select number of hours");
        ImageView iv_remove = (ImageView) dialog.findViewById(R.id.iv_remove);
        final TextView tv_hours = (TextView) dialog.findViewById(R.id.tv_quantity);
        noofHours = Integer.parseInt(tv_hours.getText().toString());
        tv_hours.setText("1");
        ImageView iv_add = (ImageView) dialog.findViewById(R.id.iv_add);
        Button btnOk = (Button) dialog.findViewById(R.id.done);
        iv_remove.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                noofHours--;
                tv_hours.setText("" + noofHours);
            }
        });

        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noofHours++;
                tv_hours.setText("" + noofHours);
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (VariableConstant.BOOKINGTYPE != 3) {
                    hideProgress();
                    confirmBookCont.checkSchedule(sPrefs, noofHours);
                } else {
                    if (noofHours > 1) {
                        hideProgress();
                        VariableConstant.SCHEDULEDTIME = noofHours * 60;
                    }
                }
            }
        });
        dialog.show();
    }

    private void setTimePickerInterval(TimePicker timePicker) {
        try {
            // Minute picker of the platform time picker, looked up by its internal id
            NumberPicker minutePicker = (NumberPicker) timePicker.findViewById(Class.forName("com.android.internal.R$id").getField("minute").getInt(null));

            int maxRange = 60 / TIME_PICKER_INTERVAL;

            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(maxRange - 1);

            ArrayList<String> displayedValues = new ArrayList<>();
            for (int i = 0; i < 60; i += TIME_PICKER_INTERVAL) {
                displayedValues.add(String.format("%02d", i));
            }

            for (int i = 0; i < 60; i += TIME_PICKER_INTERVAL) {
                displayedValues.add(String.format("%02d", i));
            }

            minutePicker.setDisplayedValues(displayedValues.toArray(new String[0]));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows progress and asks the controller to check the slot for noofHours; the result arrives
     * in onSuccessScheduleCheck or onFailureScheduleCheck, which hide progress.
     */
    void checkScheduleService() {
        if (Utilities.isNetworkAvailable(this)) {
            showProgress();
            confirmBookCont.checkSchedule(sPrefs, noofHours);
        } else {
            Toast.makeText(this, "Please check internet connectivity", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * A quantity change cancels an applied promo, so with a promo active the user must confirm
     * first. Either way isHourlyService is recomputed and the change is sent with addCartData; the
     * answer arrives in onSuccessCartDataAdd or onFailureCartDataAdd.
     */
    @Override
    public void onCartModified(String serviceId, int action) {
        Log.d(TAG, "onCartModified: " + serviceId + " action:" + action);
        if (promoCodeActive) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.promocode_invalid_quatity_changed);
            builder.setTitle("Alert");
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showProgress();
                    clearPromocode();
                    isHourlyService = sPrefs.getBillingModel().equals("3") || sPrefs.getBillingModel().equals("4") || cartPojo.getData().getServiceType() == 2;
                    confirmBookCont.addCartData(serviceId, action, isHourlyService);
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
            if (!isFinishing())
                builder.create().show();
        } else {
            showProgress();
            isHourlyService = sPrefs.getBillingModel().equals("3") || sPrefs.getBillingModel().equals("4") || cartPojo.getData().getServiceType() == 2;
            confirmBookCont.addCartData(serviceId, action, isHourlyService);
        }
    }

    @Override
    public void minimumCartErrorMessage() {
        Toast.makeText(this, getString(R.string.minimumCartError), Toast.LENGTH_SHORT).show();
    }

    /**
     * Removes zero-quantity items through the iterator, which allows removal while looping. Carts
     * with billing model "3" or "4" are left as they are.
     */
    public void checkCartPojo() {
        if (cartPojo != null && cartPojo.getData() != null && !sPrefs.getBillingModel().equals("3") && !sPrefs.getBillingModel().equals("4")) {
            Iterator<Item> iterator = cartPojo.getData().getItem().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getQuntity() == 0)
                    iterator.remove();
            }
            Log.d(TAG, "checkCartPojo: " + cartPojo.getData().getItem());
        }
    }

    /**
     * On "200" the cart, tax row, adapter, cart id, serviceFee and quantity are updated, and a
     * Schedule booking gets a new slot check. The total first drawn here is serviceFee +
     * travelFee; setPaymentBreakdown below redraws it with discount and dues.
     */
    @Override
    public void onSuccessCartDataAdd(String errorCode, String message) {
        hideProgress();
        Log.d(TAG, "onSuccessCartDataAdd: " + message);
        switch (errorCode) {
            case "200":
                try {

                    cartPojo = gson.fromJson(message, CartModifiedPojo.class);
                    Utilities.setAmtOnRecept(cartPojo.getData().getTotalTax(), tvTotalTaxAmtService, currencySymbol);
                    rlTotalTaxService.setVisibility(View.VISIBLE);
                    if (VariableConstant.BOOKINGTYPE == 2)
                        checkScheduleService();
                    checkCartPojo();

                    confirmBookingServicesAdapter.setCartModifiedPojo(cartPojo);
                    VariableConstant.CARTID = cartPojo.getData().get_id();

                    confirmBookingServicesAdapter.notifyDataSetChanged();
                    serviceFee = cartPojo.getData().getTotalAmount();
                    VariableConstant.totalQuantity = cartPojo.getData().getTotalQuntity();
                    Utilities.setAmtOnRecept(serviceFee + travelFee, tvTotalAmt, currencySymbol);
                    amount = (serviceFee + travelFee);
                    Utilities.setAmtOnRecept(cartPojo.getData().getTotalTax(), tvTotalTaxAmtService, currencySymbol);
                    // When the message is "sucess", the repeat end time is recomputed with the new
                    // quantity using the same sum as request 154, and the summary's end date and
                    // time are refreshed.
                    if (cartPojo.getMessage().equals("sucess")) {
                        cartQuantity = cartPojo.getData().getTotalQuntity();
                        final long offset = (startDateCorrectValue - startDatezero);
                        long endtime = finaldateZero + offset;
                        Log.i("formate", "formate --> " + endtime);
                        finaldateCorrectValue = endtime + (cartQuantity * 60 + durationMin) * 60 * 1000L;
                        Log.i("SAITESTING", "FINALVALUES-->" + finaldateCorrectValue);
                        VariableConstant.SCHEDULE_BOOK_REPEAT_END_DATE = finaldateCorrectValue / 1000;
                        if (startDates != null) {
                            String[] d = tvTodaysRepeatStartDate.getText().toString().split("-");
                            String[] strings = simpleDateFormat.format(startDates).split(",");
                            Date dat = new Date(finaldateCorrectValue);
                            String[] endString = simpleDateFormat.format(dat).split(",");
                            // The end date label is replaced only when the new end falls on a
                            // different month and day than the start.
                            if (!(strings[0] + " " + strings[1]).equals((endString[0] + " " + endString[1]))) {
                                tvConfirmEndDate.setText(d[1]);
                            }
                            tvConfirmEndTime.setText(endString[2]);
                        }
                        checkScheduleAndQuantity();
                    }

                    setPaymentBreakdown();
                    setToolBarQuatity();
                    Log.d(TAG, "onSuccessCartDataAdd: " + message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Only "440" is acted on, by requesting a new access token; a body that cannot be parsed is
     * caught and only logged.
     */
    @Override
    public void onFailureCartDataAdd(String errorCode, String message) {
        hideProgress();
        try {
            ErrorHandel errorHandel = gson.fromJson(message, ErrorHandel.class);
            switch (errorCode) {
                case "440":
                    Utilities.getAccessToken(errorHandel.getData(), this);
                    break;
            }
            Log.d(TAG, "onFailureCartDataAdd: " + message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On "200" a non-cancellable dialog shows the server message. The dues amount is shown and
     * added to the total only when OK is tapped. Parse errors are caught.
     */
    @Override
    public void onLastDues(String errorCode, String message) {
        try {
            final LastDuesPojo lastDuesPojo = gson.fromJson(message, LastDuesPojo.class);
            switch (errorCode) {
                case "200":
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.last_dues))
                            .setMessage(lastDuesPojo.getMessage())
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    rlLastdues.setVisibility(View.VISIBLE);
                                    lastDuesAmount = Double.parseDouble(lastDuesPojo.getData().getLastDues());
                                    Utilities.setAmtOnRecept(Double.parseDouble(lastDuesPojo.getData().getLastDues()), tv_lastdues_Amt, VariableConstant.walletCurrency);
                                    setTotalAmount(serviceFee, travelFee, discountFee);
                                }
                            });
                    if (!isFinishing()) {

                        alertDialog.setCancelable(false);
                        alertDialog.create().show();
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Resets the static booking state so the next booking starts as Now with no date or duration,
     * shows the success tick and text, and after two seconds opens MenuActivity with
     * FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
     */
    @Override
    public void onSuccessLiveBooking(String errorCode, String message) {
        hideProgress();
        VariableConstant.isConfirmBook = true;
        VariableConstant.SCHEDULEDDATE = "";
        VariableConstant.BOOKINGTYPE = 1;
        VariableConstant.SCHEDULEDTIME = 0;
        VariableConstant.CALLMQTTDATA = 0;
        progress_bar.setVisibility(View.GONE);
        ivTickCheck.animate().rotationY(360f).setDuration(500).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        ivTickCheck.setVisibility(View.VISIBLE);
        tvYahBookingDone.setVisibility(View.VISIBLE);
        tvWillLetUKnw.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ConfirmBookingActivity.this, MenuActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                VariableConstant.isSplashCalled = true;
                startActivity(intent);
                ConfirmBookingActivity.this.finish();
            }
        }, 2000);

    }


    /**
     * Shows the server message and brings back the form that tvConfirmBook hid.
     */
    @Override
    public void onFailureLiveBooking(String errorCode, String message) {
        aProgress.alertinfo(message);
        hideProgress();
        rlMAin.setVisibility(View.GONE);
        appBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Like the cart failures, only "440" triggers a token refresh; everything else is logged.
     */
    @Override
    public void onFailurePaymentIntentDetails(String errorCode, String message) {
        hideProgress();
        try {
            ErrorHandel errorHandel = gson.fromJson(message, ErrorHandel.class);
            switch (errorCode) {
                case "440":
                    Utilities.getAccessToken(errorHandel.getData(), this);
                    break;
            }
            Log.d(TAG, "onFailureGetCart: code:" + errorCode + " ErrorMsg" + message);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * FLAG_NOT_TOUCHABLE blocks every touch on the window, so each showProgress needs a matching
     * hideProgress or the screen stays frozen.
     */
    @Override
    public void showProgress() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressBarConfirm.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBarConfirm.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Replaces the live-fee rows with one row for the provider's service (name, unit and price),
     * then recomputes the totals. That price is not added into the total.
     */
    @Override
    public void onGigTime(ProviderServiceDtls providerServiceDtls) {

        llLiveFee.removeAllViews();
        final View child;
        child = LayoutInflater.from(this).inflate(R.layout.single_service_price, llLiveFee, false);
        llLiveFee.addView(child);
        final TextView tvServiceName = child.findViewById(R.id.tvServiceName);
        final TextView tvServicePrice = child.findViewById(R.id.tvServicePrice);
        tvServiceName.setText(providerServiceDtls.getName() + " " + providerServiceDtls.getUnit());
        Utilities.setAmtOnRecept(providerServiceDtls.getPrice(), tvServicePrice, currencySymbol);

        tvServiceName.setTypeface(appTypeface.getHind_regular());
        tvServicePrice.setTypeface(appTypeface.getHind_regular());

        setTotalAmount(serviceFee, travelFee, discountFee);

    }


    /**
     * Restores the form, shows the message unless it is empty, and releases the touch block.
     */
    @Override
    public void onError(String s) {
        rlMAin.setVisibility(View.GONE);
        appBarLayout.setVisibility(View.VISIBLE);
        if (!s.equals(""))
            aProgress.alertinfo(s);
        hideProgress();
    }

    /**
     * Restores the form, then hands the message to Utilities.setMAnagerWithBID.
     */
    @Override
    public void onSessionError(String message) {
        rlMAin.setVisibility(View.GONE);
        appBarLayout.setVisibility(View.VISIBLE);
        Utilities.setMAnagerWithBID(this, sPrefs, message);
    }

    @Override
    public void onSessionExpired() {
        rlMAin.setVisibility(View.GONE);
        appBarLayout.setVisibility(View.VISIBLE);
        Utilities.setMAnagerWithBID(this, sPrefs, "Session Expired");
    }

    /**
     * Stores the refreshed token as the session; the request that failed is not sent again here.
     */
    @Override
    public void onSuccessAccessToken(String token) {
        sPrefs.setSession(token);
    }

    @Override
    public void onFailureAccessToken(String errorCode, String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess() {
        hideProgress();
    }

    /**
     * A free slot sets SCHEDULEAVAILABLE, and Confirm follows quantity and payment again.
     */
    @Override
    public void onSuccessScheduleCheck(String errorCode, String message) {
        hideProgress();
        SCHEDULEAVAILABLE = true;
        checkScheduleAndQuantity();
    }

    /**
     * A refused slot shows the server message and keeps Confirm disabled until a new time passes
     * or Now is chosen.
     */
    @Override
    public void onFailureScheduleCheck(String errorCode, String message) {
        hideProgress();
        aProgress.alertinfo(message);
        SCHEDULEAVAILABLE = false;
        checkScheduleAndQuantity();

    }


    /**
     * The exit animation is set after super.onBackPressed so that it applies to the closing
     * transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay_still, R.anim.side_slide_in);
    }

    /**
     * The permission check is started, but the source dialog opens straight away, without waiting
     * for the permission result.
     */
    @Override
    public void onAddPhotos() {
        AppPermissionsRunTime.checkPermission(this, myPermissionConstantsArrayList, PERMISSIONREQUESTCODE);
        openDialog();
    }

    /*Function to open dialog*/

    public void openDialog() {
        // Prepares a unique camera file name from System.nanoTime and the two album directories,
        // then offers camera, gallery (request 1111) or cancel.
        takenNewImage = "CameraImage_" + String.valueOf(System.nanoTime()) + ".png";
        handlePictureEvents = new HandlePictureEvents(this);
        CreateOrClearDirectory mCreateOrClearDirectory = CreateOrClearDirectory.getInstance();
        if (Build.VERSION.SDK_INT >= 23) {

            Log.d(TAG, "openDialog: write external storage: " + checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE));
        }
        imageStorageDir = mCreateOrClearDirectory.getAlbumStorageDir(this, "RatedArtisan" + File.separator + "StuffImages", false);
        imageStorageDir2 = mCreateOrClearDirectory.getAlbumStorageDir(this, "RatedArtisan" + File.separator + "Profile_Pictures", false);
        final Resources resources = this.getResources();
        final CharSequence[] options = {resources.getString(R.string.TakePhoto), resources.getString(R.string.ChoosefromGallery), resources.getString(R.string.action_cancel)};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals(resources.getString(R.string.TakePhoto))) {
                    takePicFromCamera();

                } else if (options[item].equals(resources.getString(R.string.ChoosefromGallery))) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK);
                    pickPhoto.setType("image/*");
                    startActivityForResult(pickPhoto, 1111);
                    overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                } else if (options[item].equals(resources.getString(R.string.action_cancel))) {
                    dialog.dismiss();
                }

            }

        });

        builder.show();
    }

    // function to take photo from camera
    private void takePicFromCamera() {


        takenNewImage = "CameraImage_" + String.valueOf(System.nanoTime()) + ".png";

        try {
            Uri photoUri;
            Log.d(TAG, "takePicFromCamera: " + imageStorageDir.getAbsolutePath());
            newFile = new File(imageStorageDir, takenNewImage);
            if (Build.VERSION.SDK_INT >= 24) {
                photoUri = FileProvider.getUriForFile(this, "com.ralritix.provider", newFile);
            } else photoUri = Uri.fromFile(newFile);
            Log.d(TAG, "takePicFromCamera: newfile: path : " + newFile.getAbsolutePath());
            Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra("output", photoUri);
            cameraIntent.putExtra("return-data", true);
            startActivityForResult(cameraIntent, 11);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEventSelected(String eventId) {
    }

    /**
     * true sends the date to the Schedule display (onDateSelected), false to the repeat start time
     * (onRepeatDateSelected).
     */
    @Override
    public void onFragmentInteraction(Date date, boolean interaction) {
        if (interaction) {
            onDateSelected(date);
        } else {
            onRepeatDateSelected(date);
        }

    }

    /**
     * Splits the formatted time into a date and a time label, stores the start in seconds, and
     * opens the duration dialog for a single job rather than a shift.
     */
    @Override
    public void onDateSelected(Date selectedDateTime) {
        String formatedDate = simpleDateFormat.format(selectedDateTime.getTime());
        String[] splitDate = formatedDate.split(",");
        String date = splitDate[0] + ", " + splitDate[1];
        tvTodaysDate.setText(date);
        tvTodaysTime.setText(splitDate[2]);
        onSelectedScheduledDateTime = selectedDateTime.getTime() / 1000;
        glLaterPartGrid.setVisibility(View.VISIBLE);
        glLaterTimePart.setVisibility(View.VISIBLE);

        onSelectedDuration(false);
    }

    /**
     * Keeps the chosen start in dateForEndTime, which setValueOnTheShifts uses to work out the
     * shift end time.
     */
    @Override
    public void onRepeatDateSelected(Date date) {
        dateForEndTime = date;
        String sdfs = simpleDateFormat.format(date.getTime());
        String[] strings = sdfs.split(",");
        tvRepeatStartTime.setText(strings[2]);
        glRepeatPartDurationGrid.setVisibility(View.VISIBLE);
        glRepeatPartTimeGrid.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the duration dialog for a single job, not a shift and not a Now booking.
     */
    private void onSelectedDuration(boolean b) {
        showDurationDialog(b, false);
    }


    /**
     * The hour picker runs from 0 to 23. The minute picker's indexes 0 to 3 map to 00, 15, 30 and
     * 45, so index 2 gives 30 minutes. The fields change only through the change listeners, so
     * untouched pickers keep the earlier durationHour and durationMin. Done rejects 0 hr 0 mn and
     * otherwise stores the total minutes in SCHEDULEDTIME.
     */
    private void showDurationDialog(final boolean b, final boolean isNow) {
        final Dialog dialog = new Dialog(this);
        final View layout1 = LayoutInflater.from(this).inflate(R.layout.duration_picker, multipleShiftBooking, false);
        final NumberPicker numberPickerMonth = (NumberPicker) layout1.findViewById(R.id.numberPickerMonth);
        final NumberPicker numberPickerYear = (NumberPicker) layout1.findViewById(R.id.numberPickerYear);
        TextView dialogMonth = (TextView) layout1.findViewById(R.id.dialogMonth);
        TextView dialogYear = (TextView) layout1.findViewById(R.id.dialogYear);
        TextView tvSelectDuration = (TextView) layout1.findViewById(R.id.tvSelectDuration);
        Button done = (Button) layout1.findViewById(R.id.done);
        tvSelectDuration.setTypeface(appTypeface.getHind_semiBold());
        if (b) {
            tvSelRepeatDuration.setText(R.string.shift_Duration);
            tvSelectDuration.setText(R.string.shift_Duration);
        } else {
            tvSelRepeatDuration.setText(R.string.job_duration);
        }
        done.setTypeface(appTypeface.getHind_semiBold());
        final String[] hourMile = {"00", "15", "30", "45"};
        numberPickerMonth.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int i, int i1) {
                durationHour = i1;
                dialogMonth.setText("" + i1);
            }
        });

        numberPickerYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int i, int i1) {
                durationMin = Integer.parseInt(hourMile[i1]);
                dialogYear.setText("" + Integer.parseInt(hourMile[i1]));

            }
        });

        numberPickerYear.setMinValue(0);
        numberPickerYear.setMaxValue(3);
        numberPickerYear.setDisplayedValues(hourMile);


        numberPickerMonth.setMaxValue(23);
        numberPickerMonth.setMinValue(0);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (durationHour == 0 && durationMin == 0) {
                    Toast.makeText(ConfirmBookingActivity.this, getString(R.string.minimumBookingDuration), Toast.LENGTH_SHORT).show();
                } else {
                    if (isNow) {
                        onSelectedScheduledDuration = durationHour * 60 + durationMin;
                        VariableConstant.SCHEDULEDTIME = onSelectedScheduledDuration;
                        isNowSelected = true;
                        isAnyTypeSelected = true;
                    } else {
                        String duration = durationHour + " hr : " + durationMin + " mn";
                        tvSelRepeatDurationTime.setText(duration);
                        // A shift duration (b true) fills and shows the repeat summary; otherwise
                        // the state is marked as a Later booking.
                        if (b) {
                            isAnyTypeSelected = true;
                            isRepeatSelected = true;
                            setShiftVisibility(false);
                            setValueOnTheShifts();
                        } else {
                            isAnyTypeSelected = true;
                            isNowSelected = false;
                            isLaterSelected = true;
                            isRepeatSelected = false;
                        }
                    }
                    onSelectedScheduledDuration = durationHour * 60 + durationMin;
                    VariableConstant.SCHEDULEDTIME = onSelectedScheduledDuration;
                    dialog.dismiss();
                }

            }
        });
        dialog.setContentView(layout1);
        dialog.show();
    }

    // fills the shift summary: start and end date and time, days and number of shifts

    private void setValueOnTheShifts() {
        // Fills the shift summary from the range label and the chosen time, then copies the start,
        // end, day names and shift count into the static repeat fields for the booking.
        tvEditShiftDetails.setText("Edit");
        tvConfirmStartTime.setTypeface(appTypeface.getHind_light());
        tvConfirmStartDate.setTypeface(appTypeface.getHind_light());
        tvConfirmEndTime.setTypeface(appTypeface.getHind_light());
        tvConfirmEndDate.setTypeface(appTypeface.getHind_light());

        // The range label holds a single "-" between its two dates, so d[0] is the start half and
        // d[1] the end half.
        String[] d = tvTodaysRepeatStartDate.getText().toString().split("-");
        tvConfirmStartDate.setText(d[0]);
        tvConfirmEndDate.setText(d[1]);
        tvConfirmStartTime.setText(tvRepeatStartTime.getText().toString());
        // End time = chosen start + (cartQuantity * 60 + durationMin) minutes. For example, a
        // 22:00 start with cartQuantity 3 ends at 01:00, and since that is on another date the end
        // label gets "(+1)".
        final long time = (Long.parseLong(String.valueOf(dateForEndTime.getTime())) + (cartQuantity * 60 + durationMin) * 60 * 1000L);
        String[] strings = simpleDateFormat.format(startDates).split(",");
        Date dat = new Date(time);
        String[] endString = simpleDateFormat.format(dat).split(",");
        if (!(strings[0] + " " + strings[1]).equals((endString[0] + " " + endString[1]))) {
            tvConfirmEndDate.setText(d[1] + "(+1)");
        }
        tvConfirmEndTime.setText(endString[2]);
        llConfirmScheduledDays.removeAllViews();
        for (int i = 0; i < selectedDays.size(); i++) {
            final View childLAyout = LayoutInflater.from(this).inflate(R.layout.booking_dates, multipleShiftBooking, false);
            llConfirmScheduledDays.addView(childLAyout);
            final TextView tvWeekDays = (TextView) childLAyout.findViewById(R.id.tvWeekDays);
            tvWeekDays.setTypeface(appTypeface.getHind_light());
            // Each picked day appears as a chip showing its first letter.
            tvWeekDays.setText(selectedDays.get(i).charAt(0) + "");
        }
        tvConfirmNumberOfShift.setText(numOfShifts + "");
        VariableConstant.repeatDays.clear();
        VariableConstant.repeatStartTime = tvConfirmStartTime.getText().toString();
        VariableConstant.repeatStartDate = tvConfirmStartDate.getText().toString();
        VariableConstant.repeatEndTime = tvConfirmEndTime.getText().toString();
        VariableConstant.repeatEndDate = tvConfirmEndDate.getText().toString();
        VariableConstant.repeatNumOfShift = numOfShifts;
        VariableConstant.repeatDays.addAll(selectedDays);
    }

    /**
     * For each path in VariableConstant.STUFFIMAGES, builds the public object URL from the bucket,
     * the "JobImages" folder and the file name, then starts the upload. The URL array is set right
     * away and the upload callbacks only log, so the booking can carry URLs before their uploads
     * finish.
     */
    public void uploadImagesToAmazon() {

        JSONArray array = new JSONArray();
        UploadAmazonS3 mUploadAmazonS3 = UploadAmazonS3.getInstance(this, VariableConstant.Amazoncognitoid);
        for (int i = 0; i < VariableConstant.STUFFIMAGES.size(); i++) {
            File files = new File(VariableConstant.STUFFIMAGES.get(i));

            try {
                array.put(("https://" + VariableConstant.Amazonbucket + ".s3.ap-south-1.amazonaws.com/" + "JobImages" + "/" + files.getName()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d(TAG, "sucess: " + files.getAbsolutePath() + "    " + files.getPath());
            mUploadAmazonS3.Upload_data(ConfirmBookingActivity.this, "JobImages", files, new UploadAmazonS3.Upload_CallBack() {
                @Override
                public void sucess(String sucess) {
                    Log.d(TAG, "sucess:jobImage " + sucess);
                }

                @Override
                public void error(String error) {
                    Log.d(TAG, "error: " + error);
                }
            });
        }
        Log.d(TAG, "uploadImagesToAmazon: " + array);

        jobPhotosArray = array;

    }

}
