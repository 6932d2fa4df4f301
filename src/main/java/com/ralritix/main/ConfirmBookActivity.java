/*
 * Runs the screen where a booking is confirmed. It collects when to book (now, one scheduled date
 * and time, or a repeating range of days with a start time and duration), pickup and drop
 * addresses, a payment method, an optional promo code, passengers, special requirements and, for
 * BUSINESSTYPE 3, the receiver's name and phone. onCreate builds it in a fixed order: takeImage
 * creates the preferences and controller that initializeView and typeFace read at once, and
 * typeFace styles views that initializeView looks up. Other screens answer through
 * onActivityResult, keyed by request code. Retrofit calls run on the io scheduler and deliver fare
 * estimates, dependents and requirements on the main thread, while the controller answers through
 * the UtilInterFace.ConfirmBook callbacks. Most booking state lives in static VariableConstant
 * fields and the static paymentType, which the Book button fills and checks before it opens
 * BookingStatusActivity or CourierDetailsActivity.
 */
package com.ralritix.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.ralritix.R;
import com.ralritix.adapter.DependentsChooseAdapter;
import com.ralritix.adapter.EventAdapter;
import com.ralritix.adapter.SpecialRequirementAdapter;
import com.ralritix.adapter.SpecialRequirementChipsAdapter;
import com.ralritix.adapter.TimeAdapter;
import com.ralritix.adapter.VatAdapter;
import com.ralritix.controllers.ConfirmBookController;
import com.ralritix.countrypic.Country;
import com.ralritix.countrypic.CountryPicker;
import com.ralritix.countrypic.CountryPickerListener;
import com.ralritix.interfaceMgr.OnDependentsChanged;
import com.ralritix.interfaceMgr.SpecialChipAdapterRemoveCallback;
import com.ralritix.interfaceMgr.SpecialRequirementCallback;
import com.ralritix.interfaceMgr.UtilInterFace;
import com.ralritix.main.bookingType.DialogTimeFragment;
import com.ralritix.main.bookingType.RepeatDays;
import com.ralritix.main.bookingType.SelectTimeAndDuration;
import com.ralritix.main.booking_status.BookingStatusActivity;
import com.ralritix.main.repeatDays.RepeatDateTime;
import com.ralritix.main.special_requirements_bottomsheet.SpecialRequirementBottomSheet;
import com.ralritix.networking.FizbiiServices;
import com.ralritix.networking.ServiceFactory;
import com.ralritix.pojoResponce.CardDetailsResp;
import com.ralritix.pojoResponce.DependentsData;
import com.ralritix.pojoResponce.DependentsGet;
import com.ralritix.pojoResponce.FareEstimateData;
import com.ralritix.pojoResponce.FareEstimatePostPojo;
import com.ralritix.pojoResponce.FareEstimateResponse;
import com.ralritix.pojoResponce.LastDuesPojo;
import com.ralritix.pojoResponce.PromocodePojo;
import com.ralritix.pojoResponce.ProviderEvents;
import com.ralritix.pojoResponce.ProviderServiceDtls;
import com.ralritix.pojoResponce.SpecialRequirementResponse;
import com.ralritix.pojoResponce.SpecialRequirementsData;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppPermissionsRunTime;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.HorizontalCatItemDecorator;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * The activity is the click listener for most of its own views. It is also the callback target for
 * the booking controller, the special-requirement sheet and chips, the dependents adapter and
 * DialogTimeFragment, so many public methods below are entered from those objects and not from
 * this class.
 */
public class ConfirmBookActivity extends AppCompatActivity implements View.OnClickListener, UtilInterFace.ConfirmBook,
        SpecialRequirementCallback, SpecialChipAdapterRemoveCallback,
        OnDependentsChanged, DialogTimeFragment.OnFragmentInteractionListener
{
    /**
     * Shared progress and alert helper. The Book button uses it to test the network and to show
     * validation messages through onError, and onFailureScheduleCheck uses it to show the server
     * message.
     */
    private AlertProgress aProgress;
    /**
     * Fare breakdown popup, built once in initializeView. getFareEstimate writes into its rows
     * whether or not it is showing. A tap on ll_fare_estimate shows it, but only after the first
     * successful estimate has made that row clickable.
     */
    private AlertDialog alertDialog;
    private TextView no_drop_added, tv_who_are_sending_to;
    private TextView tvTotalTax;
    private TextView tvNowDesc, tvLaterDesc, tvRepeatDesc, tvTodaysDate, tvTodaysTime;
    private TextView tvSelectPayemntMethod;
    private ImageView ivNowCheck, ivLaterCheck, ivRepeatCheck;
    private GridLayout glLaterTimePart;
    private GridLayout glNowGrid;
    private GridLayout glRepeatPartDurationGrid;
    private GridLayout glRepeatPartTimeGrid;
    private GridLayout glRepeatPartDaysGrid;
    private GridLayout glLaterPartGrid;
    private GridLayout glRepeatGrid;
    private GridLayout glLaterGrid;
    private GridLayout glRepeatPartGrid;
    private EditText etSpecialTxt;
    private String eventId;
    /**
     * Holds the price of the service chosen through onGigTime, copied from
     * ProviderServiceDtls.getPrice.
     */
    double gigFee = 0;
    /**
     * Sent as the BookingModel extra to both follow-on screens. No code in this class changes it
     * from 1.
     */
    private int bookingModel = 1;
    private int bookingTime = 30;
    /**
     * Request code for AddressConfirm. Its result replaces the pickup coordinates and the pickup
     * address in VariableConstant, but not the fare request body.
     */
    private int ADDRESS_CODE = 10;
    /**
     * Maximum digits for the receiver's country. It sizes the LengthFilter on the phone field and
     * tells getMobileNumber how many trailing digits to keep. It stays 10 until the country picker
     * supplies a country.
     */
    private int phoneNumberLength = 10;
    private TextView tv_minimum_fee;
    private TextView minimum_fare_value;
    private LinearLayout ll_Minimum_fee;

    /**
     * Whole-number duration parsed from the most recent successful fare estimate.
     */
    int estDutarion;
    private LinearLayout ll_base_fee;
    private LinearLayout ll_mileage_fee;
    private TextView mileage_fee;
    private TextView fixed_fee;
    private TextView tv_fixed_fee;
    private TextView tv_mileage_fee;
    private TextView tvVisitFee;
    private TextView time_fare;
    private TextView discount_fare_value;
    private LinearLayout ll_discount_fee;
    private LinearLayout ll_time_fee;
    private TextView tv_time_fee;
    private TextView tv_discount;
    TextView note;
    private TextView total_fare_value;
    /**
     * Appended to the Book button label in typeFace. takeImage reads it from the PROVIDER_NAME
     * extra, and because takeImage runs before typeFace in onCreate, the label already includes
     * it.
     */
    private String providerName = "";
    private SpecialRequirementBottomSheet specialRequirementBottomSheet;
    /**
     * True from onSuccessPromocode until clearPromocode. While it is true, the Apply button acts
     * as Clear, and a tap on any payment row first asks the user to confirm that the code may be
     * lost.
     */
    private boolean promoCodeActive = false;
    /**
     * 1 when the wallet pays and 0 otherwise, as returned by SelectPayment. It is passed on to
     * validation and to the next screen.
     */
    private int paidByWallet = 0;
    private LinearLayout layout_fare_estimate;
    private ImageView iv_contacts;
    private ProgressBar progressBarConfirm;
    private RelativeLayout rlSelectPaymentMethod;
    private RelativeLayout rlWalletLayout;
    public ConstraintLayout cl_destinationlayout;
    /**
     * Mirrors the same-as-sender checkbox and is passed to the courier details screen.
     */
    boolean sameAsSender;
    EditText et_phone_number, et_receiver_name;
    private TextView tv_countryCode;
    /**
     * Gate read by checkScheduleAndQuantity. The Book button is enabled only in that method, and
     * only while this flag is true and a payment type is set.
     */
    private boolean SCHEDULEAVAILABLE = true;
    private ConfirmBookController confirmBookCont;
    CountryPicker mCountryPicker;
    private ArrayList<ProviderEvents> eventses;
    private ArrayList<ProviderServiceDtls> proServiceList;
    private String proId;
    private RelativeLayout rlCardLayout;
    private ImageView ivCardBrand;
    private TextView tvConfirmCardNumber;
    private TextView tvWalletBalance;
    private EditText etConfirmPromoCodes;
    /**
     * The code typed by the user, read when Apply is pressed. It is sent with every fare estimate
     * and passed to the next screen, and clearPromocode empties it.
     */
    private String promoCode;
    private double discountFee;
    private SharedPrefs sPrefs;
    /**
     * The payment type and wallet flag captured when a promo code succeeds. A later SelectPayment
     * answer that differs in either value clears the promo. Both stay -1 until the first
     * successful promo.
     */
    private int previousPaymentType = -1;
    private int previousPaidByWallet = -1;
    private TextView tvNow, tvSchedule, tvRepeat;
    private TextView tvConfirmEndTime, tvConfirmStartTime;
    private TextView tvConfirmEndDate, tvConfirmStartDate;
    private TextView tvSelRepeatDuration;
    private TextView fare, tv_getFareEstimate_label;
    /**
     * Set only when a drop location comes back. It decides whether a pickup change runs the fare
     * estimate again, whether Book passes the mandatory-drop check, and whether Book zeroes the
     * shared drop fields before moving on.
     */
    private boolean isdropAddressAdded = false;
    /**
     * Cleared when the fare estimate answers 412 and set again on a 200. While it is false, every
     * Book path shows the not-operational toast and stays on this screen.
     */
    private boolean locationCorrect = true;
    /**
     * Request body for the fare estimate, filled in steps. typeFace sets the pickup, the pickup
     * and drop results overwrite their own fields, and getFareEstimate adds the category, type,
     * promo, payment and provider just before each call.
     */
    private FareEstimatePostPojo fareEstimatePostPojo;
    private TextView tv_pickup_address, tv_drop_address;
    private AppTypeface appTypeface;
    /**
     * The pattern has a literal comma after the year, so a formatted value split on commas gives
     * three parts: month with day, year, and the time with a leading space. onDateSelected,
     * onRepeatDateSelected, setValueOnTheShifts and the 152 result all index into that layout.
     */
    private SimpleDateFormat simpleDateFormat;
    /**
     * Card id sent as paymentCardId to the next screen. It is set from the stored default card,
     * the card result (1) or the SelectPayment card branch.
     */
    private String paymentCardId;
    private TextView tvConfirmBook, tvConfirmAddCard, tvConfirmpayment;
    private TextView tvConfirmPromoApply, tvSpecialInstructions;
    CheckBox cb_same_as_sender;
    private RelativeLayout rlCashPaymentMethod;
    private TextView tvSelRepeatStartDate;
    private boolean isRepeatSelected;
    private String cardBrand;
    private TextView tvTodaysRepeatDays;
    private LinearLayout multipleShiftBooking;
    private TextView tvEditShiftDetails, tvSelRepeatDurationTime, tvTodaysRepeatStartDate, tvRepeatStartTime;
    private boolean isLaterSelected, isNowSelected;
    private LinearLayout llConfirmScheduledDays;
    private TextView tvConfirmNumberOfShift;
    private String gigTimeId;
    private LinearLayout llLiveFee;
    private TextView tvConfirmPromoCode, tv_drop;
    private Gson gson;
    private int cartQuantity;
    /**
     * Final amount of the last successful estimate, 0 until one arrives. Apply uses it as the base
     * amount for promo validation when it is positive.
     */
    private double fareEstimatefinalAmount;
    private String currencySymbol;
    /**
     * Start moment of the repeat shift, set by onRepeatDateSelected. setValueOnTheShifts adds the
     * chosen duration to it to get the end of the shift.
     */
    Date dateForEndTime;
    private AppBarLayout appBarLayout;
    /**
     * Final amount string from the last estimate, passed on as the totalAmount extra.
     */
    private String totalAmount;
    RelativeLayout rlDependentSelect;
    /**
     * Working calendar for a scheduled booking. getFormattedDate and getFormattedTime both move it
     * as a side effect, and the date and time pickers read and write it. Any call to those
     * formatters therefore changes the value that is later written into SCHEDULEDDATE.
     */
    private Calendar testCalender = null;
    //dependents
    private boolean isDependentAddedInBookScreen = false;
    /**
     * Adapter for the horizontal passenger chooser. Book reads the chosen passengers from it
     * through getSelectedDependents.
     */
    private DependentsChooseAdapter dependentsChooseAdapter;
    /**
     * After getDependents runs, this holds Self first, then the server's dependents, then the Add
     * entry.
     */
    List<DependentsData> dependentsDataList;
    private RecyclerView rvDependents, rvSpecialRequirementsList;

    //Special requirements
    private List<SpecialRequirementsData> specialRequirementsList;

    /**
     * Requirements shown as chips. onSpecialRequirementsSelected may point this field at the list
     * it receives, so this field and the caller can end up sharing one list.
     */
    private ArrayList<SpecialRequirementsData> selectedSpecialRequirments;
    SpecialRequirementAdapter specialRequirementAdapter;
    SpecialRequirementChipsAdapter specialRequirementChipsAdapter;
    private RelativeLayout rl_select_dependents;
    GridLayoutManager gridLayoutManager;
    /**
     * Holds one day name for each entry of the list that setDateOnMap receives, so a day that
     * occurs several times in the range appears several times. numOfShifts is counted against this
     * list.
     */
    ArrayList<String> maxNameOfDays = new ArrayList<>();
    /**
     * Day names chosen on RepeatDays, in the order returned. They are sent back to RepeatDays and
     * to the time screens, and shown in the shift summary.
     */
    private ArrayList<String> selectedDays = new ArrayList<>();
    /**
     * Today's day name. It is computed only when the range is not custom and is passed to the time
     * and duration screens.
     */
    private String currentDay;
    private String scheduleday;
    /**
     * Number of shifts, counted when days come back from RepeatDays and shown in the summary.
     */
    int numOfShifts = 0;
    /**
     * Comes from the RepeatDateTime result. When it is true, setDateOnMap leaves currentDay
     * unchanged.
     */
    private boolean isCustomSelected = false;
    private ArrayList<String> allDayOfTheWeek = new ArrayList<>();
    private String countryCode_symbol;
    private static final String TAG = "ConfirmBookActivity";
    private boolean isAnyTypeSelected = false;
    /**
     * Request codes for the pickup search, the drop search and SelectPayment. Other screens use
     * literal codes in onActivityResult: 4 for RepeatDays, 152 for RepeatDateTime, 154 for
     * SelectTimeAndDuration, 67 for the contact pick, 303 for dependents and 1 for a card.
     */
    private static final int PICKUP_LOC_CODE = 414;
    private static final int DROP_LOC_CODE = 515;
    private static final int SELECT_PAYMENT_CODE = 212;
    private TextView tv_pick_up, tv_drop_change, tv_pickup_change;
    private TextView tv_add_special_requirements;
    private boolean durationActivityCalled = false;
    private boolean durationSet = false;
    /**
     * Hours and minutes of the repeat duration, taken from the 154 result and used for the
     * summary's end time.
     */
    private int durationHour, durationMin;
    /**
     * Chosen duration in minutes, computed as durationHour * 60 + durationMin.
     */
    private int onSelectedScheduledDuration = 30;
    /**
     * Chosen start in epoch seconds. It is set by the 152 result and by onDateSelected.
     */
    private long onSelectedScheduledDateTime;

    /**
     * This field is static, so it outlives this instance and other classes can read it. -1 means
     * no method is chosen, 1 is cash and 2 is card, as in the SelectPayment branches. typeFace
     * resets it to -1 when no default card is stored, and checkScheduleAndQuantity keeps Book
     * disabled while it is -1.
     */
    public static int paymentType = -1;
    /**
     * Millisecond values for the repeat end time. startDateCorrectValue is the chosen start,
     * startDatezero and finaldateZero are the midnights of the start and end dates, and
     * finaldateCorrectValue is the computed end.
     */
    long startDateCorrectValue;
    long finaldateZero, finaldateCorrectValue, startDatezero;
    /**
     * Start of the repeat range, parsed from the RepeatDateTime result. The time row
     * (glRepeatPartTimeGrid), the days result and the shift summary all format it, so a 152 result
     * must have been parsed before any of them runs.
     */
    Date startDates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_book2);

        // takeImage has to run first because it creates sPrefs and the controller, which
        // initializeView and typeFace use at once. typeFace in turn styles views that
        // initializeView looks up. The two network calls come last, when the views they fill
        // already exist.
        takeImage();
        initializeView();
        typeFace();
        initToolBar();
        getLastDues();
        getDependents();
    }

    /**
     * Asks the controller for unpaid dues, using the session token from SharedPrefs. onLastDues is
     * the callback here that shows dues, and it does so only for code "200".
     */
    private void getLastDues() {
        confirmBookCont.getLastDue(sPrefs.getSession());
    }

    /**
     * Posts the current request body and asks for a price. A 200 fills the fare label and the
     * popup and marks the location as served. A 412 shows the server message and marks the
     * location as not served, which blocks Book. Any other code only shows the message. A network
     * failure is only logged, so the previous fare and locationCorrect stay as they were.
     */
    private void getFareEstimate() {
        FizbiiServices fizbiiServices = ServiceFactory.createRetrofitService(FizbiiServices.class);
        fareEstimatePostPojo.setCategoryId(VariableConstant.selectedCategoryId);
        // BOOKINGTYPE is converted through a string to a double, so a type of 2 is sent as 2.0.
        fareEstimatePostPojo.setBookingType(Double.parseDouble(VariableConstant.BOOKINGTYPE + ""));
        fareEstimatePostPojo.setPromoCode(promoCode);
        fareEstimatePostPojo.setPaymentMethod("" + paymentType);
        // The estimate always asks for no wallet payment, whatever paidByWallet holds. The wallet
        // choice only reaches promo validation and the next screens.
        fareEstimatePostPojo.setPayByWallet("0");
        fareEstimatePostPojo.setProviderId(VariableConstant.providerId);

        Log.e("TAG_FARE", "tv_getFareEstimate_label: "+fareEstimatePostPojo.toString() );
        fizbiiServices.getFareEstimate(sPrefs.getSession(), VariableConstant.SelLang, fareEstimatePostPojo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Response<FareEstimateResponse>>() {
                    @Override
                    public void onNext(Response<FareEstimateResponse> value) {
                        int statuscode = value.code();

                        Log.e("TAG_FARE", "FareEstimate: "+value+" CODE: "+statuscode );
                        try {
                            if (statuscode == 200) {
                                locationCorrect = true;
                                FareEstimateResponse categoryResponse = value.body();
                                if (categoryResponse != null) {
                                    FareEstimateData estimateData = categoryResponse.getData();
                                    Log.e("TAG_FARE", "FareEstimate: " + estimateData.toString()  );
                                    Log.e("TAG_FARE", "onNext: " + estimateData.getFinalAmount() +"  EID  "+VariableConstant.ESTIMATE_ID);
                                    Log.e("TAG_FARE", "FareEstimate CurrencySymbol "+estimateData.getCurrencySymbol() );

                                    // Needs a whole-number duration string. Anything else throws
                                    // here, and the outer catch then skips every update that
                                    // follows, including ESTIMATE_ID, the fare labels and the
                                    // popup rows.
                                    estDutarion = Integer.parseInt(estimateData.getDuration());
                                    VariableConstant.ESTIMATE_ID = estimateData.getEstimateId();
                                    int isMinFeeApplied = estimateData.getIsMinFeeApplied();
                                    // Shows the price, hides the no-drop note and makes the fare
                                    // row able to open the popup. The row has been unclickable
                                    // since initializeView.
                                    fare.setVisibility(View.VISIBLE);
                                    no_drop_added.setVisibility(View.GONE);
                                    layout_fare_estimate.setClickable(true);
                                    fareEstimatefinalAmount = Double.parseDouble(estimateData.getFinalAmount());
                                    // 0 means the itemised fees apply, so the base, mileage and
                                    // time rows are shown with their values. Any other value shows
                                    // only the minimum fee and hides those three rows.
                                    if (isMinFeeApplied == 0) {
                                        tv_fixed_fee.setText(String.format("%s %s", estimateData.getCurrencySymbol(), estimateData.getBaseFare()));
                                        tv_mileage_fee.setText(String.format("%s %s", estimateData.getCurrencySymbol(), estimateData.getDistanceFee()));
                                        tv_time_fee.setText(String.format("%s %s", estimateData.getCurrencySymbol(), estimateData.getTimeFee()));
                                        tvVisitFee.setText(String.format("%s %s", estimateData.getCurrencySymbol(), estimateData.getVisitFee()));

                                        ll_base_fee.setVisibility(View.VISIBLE);
                                        ll_mileage_fee.setVisibility(View.VISIBLE);
                                        ll_time_fee.setVisibility(View.VISIBLE);
                                    } else {
                                        minimum_fare_value.setText(String.format("%s %s", estimateData.getCurrencySymbol(), estimateData.getMinFee()));
                                        ll_base_fee.setVisibility(View.GONE);
                                        ll_mileage_fee.setVisibility(View.GONE);
                                        ll_time_fee.setVisibility(View.GONE);
                                        ll_Minimum_fee.setVisibility(View.VISIBLE);
                                    }

                                    // The discount row is shown only when the server reports an
                                    // applied promo, with the amount it returns, so the popup
                                    // reflects the code the server accepted.
                                    if (estimateData.getIsPromoCodeApplied()) {
                                        ll_discount_fee.setVisibility(View.VISIBLE);
                                        discount_fare_value.setText(String.format("%s %s", estimateData.getCurrencySymbol(), estimateData.getDiscountAmount()));
                                    } else {
                                        ll_discount_fee.setVisibility(View.GONE);
                                    }

                                    // Gives each tax entry the final amount through
                                    // setTempTaxAmount. This is the same list the popup's
                                    // VatAdapter was built with in initializeView.
                                    if(VariableConstant.taxData!=null && VariableConstant.taxData.size()>0)
                                    {
                                        for (int i=0;i<VariableConstant.taxData.size();i++)
                                        {
                                            VariableConstant.taxData.get(i).setTempTaxAmount(Double.parseDouble(estimateData.getFinalAmount()));
                                        }
                                    }
                                    fare.setText(String.format("%s %s", estimateData.getCurrencySymbol(), estimateData.getFinalAmount()));
                                    // Keeps the raw final amount string, which both follow-on
                                    // screens receive as totalAmount.
                                    totalAmount = estimateData.getFinalAmount();
                                    total_fare_value.setText(String.format("%s %s", estimateData.getCurrencySymbol(), estimateData.getFinalAmount()));

                                    // A metric of 0 labels the distance in Kms and any other value
                                    // in Miles. A null metric leaves the mileage label unchanged.
                                    if (estimateData.getDistanceMetrics() != null) {
                                        if (estimateData.getDistanceMetrics() == 0) {
                                            mileage_fee.setText(getString(R.string.mileage_fee) + String.format(" (%s Kms )", estimateData.getDistance()));
                                        } else {
                                            mileage_fee.setText(getString(R.string.mileage_fee) + String.format(" (%s Miles )", estimateData.getDistance()));
                                        }
                                    }
                                    time_fare.setText(getString(R.string.time_fee) + String.format(" (%s %s)", estimateData.getDuration(), estimateData.getTimeMetrics()));
                                }

                            } else if (statuscode != 412) {
                                // Every failure code except 412 shows the message field of the
                                // JSON error body and leaves locationCorrect unchanged, so Book
                                // behaves as before.
                                try {
                                    if (value.errorBody() != null) {
                                        String message = new JSONObject(value.errorBody().string()).getString("message");

                                        Log.d(TAG, "onNext: msg" + message + " :value:" + value.code());
                                        Toast.makeText(ConfirmBookActivity.this, message + "", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    String message = new JSONObject(value.errorBody().string()).getString("message");
                                    Log.d(TAG, "onNext: msg" + message + " :value:" + value.code());
                                    Toast.makeText(ConfirmBookActivity.this, message + "", Toast.LENGTH_SHORT).show();
                                    // 412 is the only status that marks the location as not
                                    // served. Only a later 200 clears that mark.
                                    locationCorrect = false;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("Error", "error" + e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Loads the user's dependents and wraps them for the chooser. For a server list of two, the
     * adapter gets four items: Self, the two dependents, then Add. An error code shows the server
     * message, and a network failure is only logged, so the previous list stays.
     */
    private void getDependents() {
        FizbiiServices fizbiiServices = ServiceFactory.createRetrofitService(FizbiiServices.class);
        fizbiiServices.getDependents(sPrefs.getSession(), VariableConstant.SelLang)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Response<DependentsGet>>() {
                    @Override
                    public void onNext(Response<DependentsGet> value) {
                        int statuscode = value.code();
                        try {
                            if (statuscode == 200) {
                                DependentsGet dependentsget = value.body();
                                if (dependentsget != null) {
                                    List<DependentsData> getDependentsList = dependentsget.getData();

                                    // add SELF at the top of the list
                                    DependentsData selfDependent = new DependentsData();
                                    // Self carries id "1"; the Add entry gets no id.
                                    selfDependent.setDependentId("1");
                                    selfDependent.setFirstName(getResources().getString(R.string.self));
                                    selfDependent.setLastName("");

                                    Log.d(TAG, "onNext: " + getDependentsList.size());
                                    getDependentsList.add(0, selfDependent);
                                    Log.d(TAG, "onNext: " + getDependentsList.size());

                                    // add the "Add" entry at the end of the list
                                    DependentsData addDepndents = new DependentsData();
                                    addDepndents.setFirstName(getResources().getString(R.string.add));
                                    addDepndents.setLastName("");
                                    getDependentsList.add(addDepndents);

                                    // Moves the field and the adapter to this new list, which
                                    // replaces the empty list created in initializeView.
                                    dependentsDataList = getDependentsList;
                                    dependentsChooseAdapter.setData(dependentsDataList);
                                    dependentsChooseAdapter.notifyDataSetChanged();
                                }
                            } else {
                                if (value.errorBody() != null) {
                                    String message = new JSONObject(value.errorBody().string()).getString("message");
                                    Toast.makeText(ConfirmBookActivity.this, message + "", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("Error", "error" + e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Loads the requirement catalogue into specialRequirementsList. That is the same list object
     * specialRequirementAdapter was built with, so notifying the adapter is enough. The call
     * appends and does not replace, and initializeView calls it only for BUSINESSTYPE 2.
     */
    private void getSpecialRequirements() {
        FizbiiServices fizbiiServices = ServiceFactory.createRetrofitService(FizbiiServices.class);
        fizbiiServices.getSpecialRequirements(sPrefs.getSession(), VariableConstant.SelLang)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Response<SpecialRequirementResponse>>() {
                    @Override
                    public void onNext(Response<SpecialRequirementResponse> value) {
                        int statuscode = value.code();
                        Log.e("TAG_SPCL", "GetSpecialReq: "+statuscode );
                        try {
                            if (statuscode == 200) {

                                Log.d("TAG_SPCL", "GetSpecialReq: "+value.body().toString());
                                SpecialRequirementResponse specialRequirementsGet = value.body();
                                if (specialRequirementsGet != null) {
                                    List<SpecialRequirementsData> list = specialRequirementsGet.getData();
                                    // Until this fills the list, the add-requirement button
                                    // ignores taps, because it opens the sheet only for a
                                    // non-empty catalogue.
                                    specialRequirementsList.addAll(list);
                                    specialRequirementAdapter.notifyDataSetChanged();
                                }
                            } else {
                                if (value.errorBody() != null) {
                                    String message = new JSONObject(value.errorBody().string()).getString("message");
                                    Toast.makeText(ConfirmBookActivity.this, message + "", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("Error", "error" + e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView ivBack = (ImageView) toolbar.findViewById(R.id.iv_back);
        TextView toolBarTitle = (TextView) toolbar.findViewById(R.id.toolBarTitle);
        toolBarTitle.setTypeface(AppTypeface.getInstance(this).getHind_semiBold());
        // The back icon runs the same path as the system back button.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmBookActivity.this.onBackPressed();
            }
        });
    }

    private void takeImage() {
        // Creates the helpers the rest of onCreate depends on, asks for the default card and reads
        // the launch extras. When a drop location is mandatory, the drop search opens at once, and
        // its result arrives as DROP_LOC_CODE and starts the first fare estimate.
        aProgress = AlertProgress.getInstance(this);
        confirmBookCont = new ConfirmBookController(this);
        sPrefs = SharedPrefs.getInstance(this);

        gson = new Gson();


        Log.e("ConfirmBookActivity", "takeImage: isDependentAddedInBookScreen " + isDependentAddedInBookScreen);
        if (VariableConstant.isDropMandatory && !isDependentAddedInBookScreen) {
            getDropLocation();
        }
        /*********
         * Get Default Card
         ********/
        getDefaultCard();
        if (getIntent().hasExtra("SERVICEFEE")) {
            double gigFee = getIntent().getDoubleExtra("SERVICEFEE", 0.0);
            Log.d("TAG", "Bundle: " + gigFee);
        }

        if (getIntent().hasExtra("SERVICEFEE")) {
            double gigFee = getIntent().getDoubleExtra("SERVICEFEE", 0.0);
            Log.d("TAG", "Bundle: " + gigFee);
        }

        if (getIntent().hasExtra("DEP_ADD")) {
            // The DEP_ADD extra is copied into isDependentAddedInBookScreen here.
            isDependentAddedInBookScreen = getIntent().getBooleanExtra("DEP_ADD", false);
            Log.d("TAG", "isDependentAddedInBookScreen: " + isDependentAddedInBookScreen);
        }
        // used to  book with provider ....... to get provider name
        if (getIntent().hasExtra("PROVIDER_NAME")) {
            providerName = getIntent().getStringExtra("PROVIDER_NAME");
        }
    }

    private void getDefaultCard() {
        // Passes this activity both as context and as callback. onCardSuccess and onCardFailure
        // are the methods here that handle the card answer.
        confirmBookCont.getdefaultCard(this, sPrefs, this);
    }

    /**************
     * Declare the UI Components
     ********************/
    private void initializeView() {
        // Starts the shared calendar in the booking time zone when one is set, then moves it
        // either to the stored schedule or to server-corrected now.
        testCalender = Calendar.getInstance(Locale.getDefault());
        if (VariableConstant.BOOKINGTIMEZONE != null) {
            testCalender.setTimeZone(VariableConstant.BOOKINGTIMEZONE);
        }
        Log.d(TAG, "initializeView: TIMEZONE" + VariableConstant.TIMEZONE);
        try {
            if (VariableConstant.SCHEDULEDDATE.equals("")) {
                // With no stored schedule, the stored server time difference is subtracted from
                // the device clock, giving the time used for the default date and time.
                testCalender.setTime(new Date(System.currentTimeMillis() - sPrefs.getServerTimeDifference()));
            } else {
                // SCHEDULEDDATE holds epoch seconds, so a stored 90 becomes 90000 ms. A value that
                // does not parse throws, is caught below, and leaves the calendar at the device
                // time.
                testCalender.setTimeInMillis(Long.parseLong(VariableConstant.SCHEDULEDDATE) * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "initializeView: testcalendartime" + testCalender.getTimeInMillis());
        appTypeface = AppTypeface.getInstance(this);
        simpleDateFormat = new SimpleDateFormat("MMMM d, yyyy',' h:mm a", Locale.getDefault());
        tv_pickup_change = (TextView) findViewById(R.id.tv_pickup_address_change);
        tv_pickup_change.setTypeface(appTypeface.getHind_regular());
        tv_drop_change = (TextView) findViewById(R.id.tv_drop_address_change);
        tv_drop_change.setTypeface(appTypeface.getHind_regular());
        tv_pick_up = (TextView) findViewById(R.id.tv_pick_up);
        cl_destinationlayout = (ConstraintLayout) findViewById(R.id.cl_destinationlayout);
        tv_drop = (TextView) findViewById(R.id.tv_drop);
        tv_drop_address = (TextView) findViewById(R.id.tv_drop_address);
        tvConfirmpayment = (TextView) findViewById(R.id.tvConfirmpayment);
        etConfirmPromoCodes = (EditText) findViewById(R.id.etConfirmPromoCodes);
        tv_pickup_change.setOnClickListener(this);
        tv_drop_change.setOnClickListener(this);

        tv_drop.setTypeface(appTypeface.getHind_semiBold());
        tv_pick_up.setTypeface(appTypeface.getHind_semiBold());

        layout_fare_estimate = (LinearLayout) findViewById(R.id.ll_fare_estimate);
        tvConfirmPromoApply = (TextView) findViewById(R.id.tvConfirmPromoApply);
        rlDependentSelect = (RelativeLayout) findViewById(R.id.rlDependentSelect);
        tvConfirmPromoApply.setOnClickListener(this);
        layout_fare_estimate.setOnClickListener(this);
        iv_country_flag = (ImageView) findViewById(R.id.iv_country_flag);
        iv_contacts = (ImageView) findViewById(R.id.iv_contacts);
        tvRepeatDesc = (TextView) findViewById(R.id.tvRepeatDesc);
        tvRepeatDesc.setTypeface(appTypeface.getHind_regular());
        tvLaterDesc = (TextView) findViewById(R.id.tvLaterDesc);
        tvLaterDesc.setTypeface(appTypeface.getHind_regular());
        tvNowDesc = (TextView) findViewById(R.id.tvNowDesc);
        tvConfirmPromoCode = (TextView) findViewById(R.id.tvConfirmPromoCode);
        tvNowDesc.setTypeface(appTypeface.getHind_regular());
        tvSelectPayemntMethod = (TextView) findViewById(R.id.tvSelectPayemntMethod);
        tvSelectPayemntMethod.setTypeface(appTypeface.getHind_regular());
        tvSpecialInstructions = (TextView) findViewById(R.id.tvSpecialInstructions);
        etSpecialTxt = (EditText) findViewById(R.id.etSpecialTxt);
        etSpecialTxt.setTypeface(appTypeface.getHind_regular());

        tv_getFareEstimate_label = (TextView) findViewById(R.id.tv_getFareEstimate_label);
        tv_getFareEstimate_label.setTypeface(appTypeface.getHind_semiBold());

        /******
         * Repeat Part
         * Days, Time, Duration and all TextView
         ******/
        tvTodaysRepeatDays = (TextView) findViewById(R.id.tvTodaysRepeatDays);
        tvSelRepeatDuration = (TextView) findViewById(R.id.tvSelRepeatDuration);
        tvSelRepeatDurationTime = (TextView) findViewById(R.id.tvSelRepeatDurationTime);

        glRepeatPartDurationGrid = (GridLayout) findViewById(R.id.glRepeatPartDurationGrid);
        glRepeatPartTimeGrid = (GridLayout) findViewById(R.id.glRepeatPartTimeGrid);
        glRepeatPartDaysGrid = (GridLayout) findViewById(R.id.glRepeatPartDaysGrid);
        multipleShiftBooking = (LinearLayout) findViewById(R.id.multipleShiftBooking);
        tvConfirmStartTime = (TextView) findViewById(R.id.tvConfirmStartTime);
        tvConfirmEndTime = (TextView) findViewById(R.id.tvConfirmEndTime);
        tvConfirmStartDate = (TextView) findViewById(R.id.tvConfirmStartDate);
        tvConfirmEndDate = (TextView) findViewById(R.id.tvConfirmEndDate);
        llConfirmScheduledDays = (LinearLayout) findViewById(R.id.llConfirmScheduledDays);
        tvConfirmNumberOfShift = (TextView) findViewById(R.id.tvConfirmNumberOfShift);
        tvEditShiftDetails = (TextView) findViewById(R.id.tvEditShiftDetails);
        tvEditShiftDetails.setVisibility(View.VISIBLE);
        tvEditShiftDetails.setOnClickListener(this);
        //to get the end time of the shift
        tvRepeatStartTime = (TextView) findViewById(R.id.tvRepeatStartTime);

        fare = (TextView) findViewById(R.id.fare);
        no_drop_added = (TextView) findViewById(R.id.no_drop_added);
        no_drop_added.setTypeface(appTypeface.getHind_regular());
        fare.setVisibility(View.GONE);
        fare.setTypeface(appTypeface.getHind_semiBold());
        no_drop_added.setVisibility(View.VISIBLE);

        // Builds the fare popup once. Its rows are kept in fields so that getFareEstimate can
        // update them later without rebuilding the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        LayoutInflater factory = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v1 = factory.inflate(R.layout.fare_estimate_popup, null);
        RecyclerView rv_vat = (RecyclerView) v1.findViewById(R.id.rvVat);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        VatAdapter vatAdapter = new VatAdapter(VariableConstant.taxData,this);
        rv_vat.setHasFixedSize(true);
        rv_vat.setLayoutManager(linearLayoutManager);
        rv_vat.setAdapter(vatAdapter);
        // The VAT list starts hidden.
        rv_vat.setVisibility(View.GONE);

        ll_time_fee = (LinearLayout) v1.findViewById(R.id.ll_time_fee);
        tvTotalTax = (TextView) v1.findViewById(R.id.tvTotalTax);
        ll_base_fee = (LinearLayout) v1.findViewById(R.id.ll_base_fee);
        ll_mileage_fee = (LinearLayout) v1.findViewById(R.id.ll_mileage_fee);
        ll_discount_fee = (LinearLayout) v1.findViewById(R.id.ll_discount_fee);
        ll_Minimum_fee = (LinearLayout) v1.findViewById(R.id.ll_Minimum_fee);
        minimum_fare_value = (TextView) v1.findViewById(R.id.minimum_fare_value);
        fixed_fee = (TextView) v1.findViewById(R.id.fixed_fee);
        tv_minimum_fee = (TextView) v1.findViewById(R.id.tv_minimum_fee);
        tv_fixed_fee = (TextView) v1.findViewById(R.id.fixed_fee_value);
        tv_mileage_fee = (TextView) v1.findViewById(R.id.mileage_fee_value);
        tvVisitFee = (TextView) v1.findViewById(R.id.tvVisitFee);
        tv_time_fee = (TextView) v1.findViewById(R.id.time_fare_value);
        discount_fare_value = (TextView) v1.findViewById(R.id.discount_fare_value);
        total_fare_value = (TextView) v1.findViewById(R.id.total_fare_value);
        tv_discount = (TextView) v1.findViewById(R.id.tv_discount);
        note = (TextView) v1.findViewById(R.id.note);
        mileage_fee = (TextView) v1.findViewById(R.id.mileage_fee);
        mileage_fee.setTypeface(appTypeface.getHind_regular());
        minimum_fare_value.setTypeface(appTypeface.getHind_regular());
        tv_mileage_fee.setTypeface(appTypeface.getHind_regular());
        tvVisitFee.setTypeface(appTypeface.getHind_regular());
        time_fare = (TextView) v1.findViewById(R.id.time_fare);
        time_fare.setTypeface(appTypeface.getHind_regular());
        tv_time_fee.setTypeface(appTypeface.getHind_regular());
        tv_minimum_fee.setTypeface(appTypeface.getHind_regular());
        fixed_fee.setTypeface(appTypeface.getHind_regular());
        discount_fare_value.setTypeface(appTypeface.getHind_regular());
        tv_discount.setTypeface(appTypeface.getHind_regular());
        note.setTypeface(appTypeface.getHind_regular());
        dialog.setView(v1);
        dialog.setCancelable(true);
        alertDialog = dialog.create();
        TextView tv_visible = (TextView) v1.findViewById(R.id.btnGotIt);
        tv_visible.setTypeface(appTypeface.getHind_regular());
        tv_visible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        // The fare row stays disabled until a fare estimate succeeds, because before that the
        // popup has no values to show.
        layout_fare_estimate.setClickable(false);
        tv_pickup_address = (TextView) findViewById(R.id.tv_pick_address);
        tv_drop_address = (TextView) findViewById(R.id.tv_drop_address);
        tv_who_are_sending_to = (TextView) findViewById(R.id.tv_who_are_sending_to);
        tv_pickup_address.setTypeface(AppTypeface.getInstance(this).getHind_regular());
        tv_drop_address.setTypeface(AppTypeface.getInstance(this).getHind_regular());
        tv_pickup_address.setOnClickListener(this);
        tv_drop_address.setOnClickListener(this);
        progressBarConfirm = (ProgressBar) findViewById(R.id.progressBarConfirm);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);

        glNowGrid = (GridLayout) findViewById(R.id.glNowGrid);
        glLaterGrid = (GridLayout) findViewById(R.id.glLaterGrid);
        glRepeatGrid = (GridLayout) findViewById(R.id.glRepeatGrid);
        glLaterPartGrid = (GridLayout) findViewById(R.id.glLaterPartGrid);
        glLaterTimePart = (GridLayout) findViewById(R.id.glLaterTimePart);
        glRepeatPartGrid = (GridLayout) findViewById(R.id.glRepeatPartGrid);
        glRepeatPartGrid.setOnClickListener(this);
        glRepeatPartDurationGrid.setOnClickListener(this);
        glRepeatPartDaysGrid.setOnClickListener(this);
        glRepeatPartTimeGrid.setOnClickListener(this);
        ivLaterCheck = (ImageView) findViewById(R.id.ivLaterCheck);
        ivNowCheck = (ImageView) findViewById(R.id.ivNowCheck);
        ivRepeatCheck = (ImageView) findViewById(R.id.ivRepeatCheck);
        tvNow = (TextView) findViewById(R.id.tvNow);
        tvSchedule = (TextView) findViewById(R.id.tvSchedule);
        tvRepeat = (TextView) findViewById(R.id.tvRepeat);

        tvTodaysDate = (TextView) findViewById(R.id.tvTodaysDate);
        tvTodaysTime = (TextView) findViewById(R.id.tvTodaysTime);
        tvRepeat.setTypeface(appTypeface.getHind_semiBold());
        tvSchedule.setTypeface(appTypeface.getHind_semiBold());
        tvNow.setTypeface(appTypeface.getHind_semiBold());

        tvSelRepeatStartDate = (TextView) findViewById(R.id.tvSelRepeatStartDate);
        tvTodaysRepeatStartDate = (TextView) findViewById(R.id.tvTodaysRepeatStartDate);

        glNowGrid.setOnClickListener(this);
        glLaterGrid.setOnClickListener(this);
        glRepeatGrid.setOnClickListener(this);
        glLaterPartGrid.setOnClickListener(this);
        glLaterTimePart.setOnClickListener(this);

        // Clears the shared add-dependent flag each time this screen is built.
        VariableConstant.ADD_DEPENDENT = false;
        rvDependents = (RecyclerView) findViewById(R.id.rvDependents);
        rvSpecialRequirementsList = (RecyclerView) findViewById(R.id.rvSpecRequirements);
        rl_select_dependents = (RelativeLayout) findViewById(R.id.rl_select_dependents);

        iv_contacts.setOnClickListener(this);
        RelativeLayout special_req = (RelativeLayout) findViewById(R.id.special_req);
        View veProDivider2 = findViewById(R.id.veProDivider2);
        RelativeLayout rlAppointmentDescription = (RelativeLayout) findViewById(R.id.rl_special_instruction_layout);
        RelativeLayout rlPromocodeLayout = (RelativeLayout) findViewById(R.id.rl_promocode_layout);
        View veProDivider3 = findViewById(R.id.veProDivider3);
        View veProDivider4 = findViewById(R.id.veProDivider4);
        tv_who_are_sending_to = (TextView) findViewById(R.id.tv_who_are_sending_to);
        cb_same_as_sender = (CheckBox) findViewById(R.id.cb_same_as_sender);
        TextView tv_receiver_label = (TextView) findViewById(R.id.tv_receiver_label);
        et_receiver_name = (EditText) findViewById(R.id.et_receiver_name);
        tv_countryCode = (TextView) findViewById(R.id.tv_countryCode);
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        tv_countryCode.setOnClickListener(this);
        TextView tv_phone_label = (TextView) findViewById(R.id.tv_MobileNumber_label);
        TextView tv_countryCode_send = (TextView) findViewById(R.id.tv_countryCode);
        EditText et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        iv_contacts = (ImageView) findViewById(R.id.iv_contacts);
        tv_who_are_sending_to.setTypeface(appTypeface.getHind_regular());
        cb_same_as_sender.setTypeface(appTypeface.getHind_regular());
        tv_receiver_label.setTypeface(appTypeface.getHind_regular());
        tv_phone_label.setTypeface(appTypeface.getHind_regular());
        tv_countryCode_send.setTypeface(appTypeface.getHind_regular());
        et_phone_number.setTypeface(appTypeface.getHind_regular());

        /*****
         *  Dependents adapter Add DATA
         */

        dependentsDataList = new ArrayList();
        // The chooser starts on an empty list, which getDependents replaces once the server
        // answers.
        HorizontalCatItemDecorator itemDecorator = new HorizontalCatItemDecorator(10);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        SnapHelper snapHelper = new LinearSnapHelper();
        /********
         * Dependent UI
         ********/
        rvDependents.setLayoutManager(linearLayoutManager1);
        rvDependents.addItemDecoration(itemDecorator);
        // Snaps the horizontal dependents list so that scrolling stops on an item.
        snapHelper.attachToRecyclerView(rvDependents);
        dependentsChooseAdapter = new DependentsChooseAdapter(this, this, dependentsDataList);
        rvDependents.setAdapter(dependentsChooseAdapter);

        /*******
         * Special requirements UI
         ********/
        specialRequirementsList = new ArrayList();
        // Two adapters share the requirement data. specialRequirementAdapter holds the full
        // catalogue for the bottom sheet, and the chips adapter shows only the chosen entries in
        // this screen's one-column grid.
        selectedSpecialRequirments = new ArrayList();
        specialRequirementAdapter = new SpecialRequirementAdapter(this, specialRequirementsList);
        specialRequirementChipsAdapter = new SpecialRequirementChipsAdapter(this, this, selectedSpecialRequirments, true);
        gridLayoutManager = new GridLayoutManager(this, 1);
        rvSpecialRequirementsList.setLayoutManager(gridLayoutManager);
        rvSpecialRequirementsList.setAdapter(specialRequirementChipsAdapter);

        /********
         * COUNTRY PICKER
         *******/

        setCountryPicker();
        // Each of the three checks hides the timing option that BOOKINGTYPEAVAILABILITY does not
        // allow.
        checkNowBooking();
        checkLaterBooking();
        checkRepeatBooking();
        /**********
         * Based on the booking type....show the UI components
         ********/
        if (VariableConstant.BOOKINGTYPE == 1) { // Now Booking
            glLaterPartGrid.setVisibility(View.GONE);
            ivNowCheck.setImageResource(R.drawable.check_on);
            ivLaterCheck.setImageResource(R.drawable.check_off);
            tvNow.setTextColor(getResources().getColor(R.color.notaryAccent));
            tvSchedule.setTextColor(getResources().getColor(R.color.default_text_grey));
            glLaterPartGrid.setVisibility(View.GONE);
            glLaterTimePart.setVisibility(View.GONE);
        } else {                                    // if scheduled booking

            // Any BOOKINGTYPE other than 1, including 3, shows the scheduled date and time rows
            // and fills them from SCHEDULEDDATE through setScheduledDate and setScheduledTime.
            glLaterPartGrid.setVisibility(View.VISIBLE);
            glLaterTimePart.setVisibility(View.VISIBLE);
            ivNowCheck.setImageResource(R.drawable.check_off);
            ivLaterCheck.setImageResource(R.drawable.check_on);
            tvNow.setTextColor(getResources().getColor(R.color.default_text_grey));
            tvSchedule.setTextColor(getResources().getColor(R.color.notaryAccent));
            glLaterPartGrid.setVisibility(View.VISIBLE);
            glLaterTimePart.setVisibility(View.VISIBLE);

            tvTodaysDate.setTextColor(getResources().getColor(R.color.notaryAccent));
            Log.d(TAG, "initializeView: " + VariableConstant.SCHEDULEDDATE);
            setScheduledDate();
            setScheduledTime();
            Log.d(TAG, "initializeView: bookingDate" + VariableConstant.SCHEDULEDDATE);
            Log.d(TAG, "initializeView: scheduleTime " + VariableConstant.SCHEDULEDTIME);
        }

        // BUSINESSTYPE 2 loads and shows special requirements. BUSINESSTYPE 3 hides requirements,
        // dependents and the description and shows the promo and receiver layouts. Any other value
        // keeps the layout's defaults.
        if (VariableConstant.BUSINESSTYPE == 2) {
            //making visible the special requirments in the confirm book
            getSpecialRequirements();
            special_req.setVisibility(View.VISIBLE);
            veProDivider2.setVisibility(View.VISIBLE);
        } else if (VariableConstant.BUSINESSTYPE == 3) {
            special_req.setVisibility(View.GONE);
            veProDivider2.setVisibility(View.GONE);
            rl_select_dependents.setVisibility(View.GONE);
            rlAppointmentDescription.setVisibility(View.GONE);
            rlPromocodeLayout.setVisibility(View.VISIBLE);
            veProDivider3.setVisibility(View.GONE);
            veProDivider4.setVisibility(View.GONE);
            cl_destinationlayout.setVisibility(View.VISIBLE);
        }

        TimeAdapter timeAdapter = new TimeAdapter(this, proServiceList, true, this);
        timeAdapter.notifyDataSetChanged();

        EventAdapter eventAdapter = new EventAdapter(this, eventses, true, this);
        eventAdapter.notifyDataSetChanged();

        if (VariableConstant.BOOKINGTYPE == 2) {
            Log.e("TAG", "initializeView: 2");
        }

        // Checking the box fills the receiver with the user's own first name and mobile number
        // from SharedPrefs. Unchecking it leaves the text in place for editing.
        cb_same_as_sender.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                sameAsSender = isChecked;
                if (isChecked) {
                    et_receiver_name.setText(sPrefs.getFirstname());
                    et_phone_number.setText(sPrefs.getMobileNo());
                }
            }
        });

        SpannableStringBuilder builder=new SpannableStringBuilder(getResources().
                getString(R.string.paymentMethod_star));
        ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(getResources().getColor(R.color.red));
        // Colours only the final character of the label red. The same is done for the receiver
        // heading below.
        builder.setSpan(foregroundColorSpan,builder.length() - 1, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        tvConfirmpayment.setText(builder);

        SpannableStringBuilder builder1=new SpannableStringBuilder(getResources().getString(R.string.who_are_you_sending_to));
        ForegroundColorSpan foregroundColorSpan1=new ForegroundColorSpan(getResources().getColor(R.color.red));
        builder1.setSpan(foregroundColorSpan1,builder1.length() - 1, builder1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        tv_who_are_sending_to.setText(builder1);
    }

    private void checkNowBooking() {
        try {
            // If BOOKINGTYPEAVAILABILITY is missing, the exception is swallowed and the grid keeps
            // the visibility from the layout. The later and repeat checks work the same way.
            if (VariableConstant.BOOKINGTYPEAVAILABILITY.getNow()) {
                glNowGrid.setVisibility(View.VISIBLE);
            } else {
                glNowGrid.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    private void checkLaterBooking() {
        try {
            if (VariableConstant.BOOKINGTYPEAVAILABILITY.getSchedule()) {
                glLaterGrid.setVisibility(View.VISIBLE);
            } else {
                glLaterGrid.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    private void checkRepeatBooking() {
        try {
            if (VariableConstant.BOOKINGTYPEAVAILABILITY.getRepeat()) {
                // Repeat is never offered for BUSINESSTYPE 3, even when availability allows it.
                if(VariableConstant.BUSINESSTYPE != 3){
                    glRepeatGrid.setVisibility(View.VISIBLE);
                }else {
                    glRepeatGrid.setVisibility(View.GONE);
                }
            } else {
                glRepeatGrid.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /*******
     * Type Face
     *******/
    private void typeFace() {
        // Besides fonts, this creates the fare request, sets the pickup, wires the payment rows
        // and the promo field, and decides the first state of the Book button. It depends on views
        // found in initializeView, so it must run after that method.
        fareEstimatePostPojo = new FareEstimatePostPojo();
        currencySymbol = sPrefs.getCurrencySymbol();
        tvConfirmBook = (TextView) findViewById(R.id.tvConfirmBook);
        tvConfirmPromoCode.setTypeface(appTypeface.getHind_semiBold());
        tvConfirmPromoApply.setTypeface(appTypeface.getHind_regular());
        TextView tvWhentoBook = (TextView) findViewById(R.id.tvWhentoBook);
        TextView tvSelectDependant = (TextView) findViewById(R.id.tvSelectDependent);
        tvWhentoBook.setTypeface(appTypeface.getHind_semiBold());
        tvSelectDependant.setTypeface(appTypeface.getHind_semiBold());
        tvSpecialInstructions.setTypeface(appTypeface.getHind_semiBold());
        TextView tvReq = (TextView) findViewById(R.id.tvReq);
        tvReq.setTypeface(appTypeface.getHind_semiBold());

        et_phone_number.setTypeface(appTypeface.getHind_regular());
        et_receiver_name.setTypeface(appTypeface.getHind_regular());
        tv_countryCode.setTypeface(appTypeface.getHind_regular());

        tv_add_special_requirements = (TextView) findViewById(R.id.tv_add_special_req);
        tv_add_special_requirements.setTypeface(appTypeface.getHind_regular());
        iv_contacts.setOnClickListener(this);
        //on add special requirement when click
        tv_add_special_requirements.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet opens only once the catalogue has loaded. It works on the same adapter
                // as this screen, so selections made there stay on the catalogue items.
                if (specialRequirementsList != null && specialRequirementsList.size() > 0) {
                    specialRequirementBottomSheet = new SpecialRequirementBottomSheet(ConfirmBookActivity.this, appTypeface, specialRequirementAdapter);
                    // Outside taps and the back button do not dismiss the sheet.
                    specialRequirementBottomSheet.setCancelable(false);

                    specialRequirementBottomSheet.show(getSupportFragmentManager(), "SPECIAL_REQ");
                }
            }
        });


        tvConfirmCardNumber = (TextView) findViewById(R.id.tvConfirmCardNumber);
        tvConfirmAddCard = (TextView) findViewById(R.id.tvConfirmAddCard);
        ivCardBrand = (ImageView) findViewById(R.id.ivCardBrand);
        rlCardLayout = (RelativeLayout) findViewById(R.id.rlCardLayout);
        rlCashPaymentMethod = (RelativeLayout) findViewById(R.id.rlCashPaymentMethod);
        rlSelectPaymentMethod = (RelativeLayout) findViewById(R.id.rlSelectPaymentMethod);
        rlWalletLayout = (RelativeLayout) findViewById(R.id.rlWalletLayout);
        rlCardLayout.setOnClickListener(this);
        rlWalletLayout.setOnClickListener(this);
        rlSelectPaymentMethod.setOnClickListener(this);
        rlCashPaymentMethod.setOnClickListener(this);
        tvWalletBalance = (TextView) findViewById(R.id.tvWalletBalance);
        CheckBox cb_same_as_sender = (CheckBox) findViewById(R.id.cb_same_as_sender);
        TextView tv_receiver_label = (TextView) findViewById(R.id.tv_receiver_label);
        EditText et_receiver_name = (EditText) findViewById(R.id.et_receiver_name);
        TextView tv_phone_label = (TextView) findViewById(R.id.tv_MobileNumber_label);
        TextView tv_countryCode_send = (TextView) findViewById(R.id.tv_countryCode);
        Log.d(TAG, "typeFace: " + sPrefs.getDefaultCardNum() + " Done");
        if (sPrefs.getDefaultCardNum().trim().equals("")) {
            // With no stored card, only the select-payment row is shown and Book is disabled with
            // no payment type, so a method must be chosen first.
            rlCardLayout.setVisibility(View.GONE);
            rlCashPaymentMethod.setVisibility(View.GONE);
            rlSelectPaymentMethod.setVisibility(View.VISIBLE);
            rlWalletLayout.setVisibility(View.GONE);
            tvConfirmBook.setClickable(false);
            tvConfirmBook.setEnabled(false);
            paymentType = -1;
        }
        // An empty provider name leaves the label as the book string followed by a trailing space.
        String book = getResources().getString(R.string.book);
        book = book + " " + providerName;
        tvConfirmBook.setText(book);
        // The pickup comes from the saved booking location, or from the splash location when no
        // booking location is saved. The request always gets the "lat,long" pair, for example
        // "1.5,2.5", and the place text. The shared pickup fields and the label change only when
        // reverse geocoding returned a place.
        if (sPrefs != null && !TextUtils.isEmpty(sPrefs.getBookingAddress()) &&
                !TextUtils.isEmpty(sPrefs.getBookLatitude()) && !TextUtils.isEmpty(sPrefs.getBookLongitude())) {
            fareEstimatePostPojo.setCategoryId(VariableConstant.selectedCategoryId);
            String place_pickup = Utilities.getPlaceFromLatLng(this, Double.parseDouble(sPrefs.getBookLatitude()), Double.parseDouble(sPrefs.getBookLongitude()));
            fareEstimatePostPojo.setPickupLatLong(sPrefs.getBookLatitude() + "," + sPrefs.getBookLongitude());
            Log.e("CURR_LOC", "initializeView: place_pickup  " + place_pickup);
            fareEstimatePostPojo.setPickup(place_pickup + "");
            if (!TextUtils.isEmpty(place_pickup)) {
                VariableConstant.PICKUP_LAT = Double.parseDouble(sPrefs.getBookLatitude());
                VariableConstant.PICKUP_LONG = Double.parseDouble(sPrefs.getBookLongitude());
                VariableConstant.PICKUP_ADDRESS = place_pickup;
                tv_pickup_address.setText(place_pickup);
            }
        } else if (!TextUtils.isEmpty(sPrefs.getSplashLatitude()) && !TextUtils.isEmpty(sPrefs.getSplashLongitude())) {
            Log.e("CURR_LOC", "initializeView: lat - " + Double.parseDouble(sPrefs.getSplashLatitude()) + " long - " + Double.parseDouble(sPrefs.getSplashLongitude()));
            String place_pickup = Utilities.getPlaceFromLatLng(this, Double.parseDouble(sPrefs.getSplashLatitude()), Double.parseDouble(sPrefs.getSplashLongitude()));

            fareEstimatePostPojo.setCategoryId(VariableConstant.selectedCategoryId);
            fareEstimatePostPojo.setPickupLatLong(sPrefs.getSplashLatitude() + "," + sPrefs.getSplashLongitude());
            Log.e("CURR_LOC", "initializeView: place_pickup  " + place_pickup);
            fareEstimatePostPojo.setPickup(place_pickup + "");
            if (!TextUtils.isEmpty(place_pickup)) {
                VariableConstant.PICKUP_LAT = Double.parseDouble(sPrefs.getSplashLatitude());
                VariableConstant.PICKUP_LONG = Double.parseDouble(sPrefs.getSplashLongitude());
                VariableConstant.PICKUP_ADDRESS = place_pickup;
                tv_pickup_address.setText(place_pickup);
            }
        }

        tvConfirmAddCard = (TextView) findViewById(R.id.tvConfirmAddCard);
        tvConfirmAddCard.setTypeface(appTypeface.getHind_regular());
        tvConfirmCardNumber = (TextView) findViewById(R.id.tvConfirmCardNumber);

        tvConfirmAddCard.setOnClickListener(this);
        tvConfirmBook.setOnClickListener(this);
        // A stored card is shown with its number and the Change label and becomes the payment
        // card. paymentType becomes card only when a brand is stored as well.
        if (!sPrefs.getDefaultCardNum().equals("")) {

            tvConfirmAddCard.setText(R.string.change);
            tvConfirmAddCard.setVisibility(View.VISIBLE);
            tvConfirmCardNumber.setVisibility(View.VISIBLE);
            String cardNumber = sPrefs.getDefaultCardNum();
            Log.d("CARD", "typeFace: " + sPrefs.getDefaultCardNum());
            tvConfirmCardNumber.setText(cardNumber);
            if (!"".equals(sPrefs.getDefaultCardBrand())) {
                paymentType = 2;
            }
            paymentCardId = sPrefs.getDefaultCardId();
            sPrefs.setDefaultCardId(paymentCardId);

        }

        tvConfirmpayment.setTypeface(appTypeface.getHind_semiBold());
        tvConfirmBook.setTypeface(appTypeface.getHind_semiBold());
        // Apply starts disabled. The watcher enables it from three characters up, so "AB" keeps it
        // off and "ABC" turns it on.
        disablePromocodeBtn();
        etConfirmPromoCodes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (etConfirmPromoCodes.getText().toString().length() > 2) {
                    enablePromoCode();
                } else
                    disablePromocodeBtn();


            }
        });
    }

    private void enablePromoCode() {
        // The clickable state decides whether a tap reaches onClick; the colour only shows that
        // state.
        tvConfirmPromoApply.setTextColor(Utilities.getColor(this, R.color.red_login));
        tvConfirmPromoApply.setClickable(true);
    }

    private void disablePromocodeBtn() {
        tvConfirmPromoApply.setClickable(false);
        tvConfirmPromoApply.setTextColor(Utilities.getColor(this, R.color.colorAccent));
    }

    private void setCardInfo(String cardBrand, String last4) {
        // Shows the brand logo, the masked card with its last four digits, and the Change label.
        ivCardBrand.setImageBitmap(Utilities.setCreditCardLogo(cardBrand, this));
        tvConfirmCardNumber.setText(getResources().getString(R.string.card_stars) + " " + last4);
        tvConfirmAddCard.setText(R.string.change);
    }

    private void appBarChangeListnr(final String msg) {

        // Logs msg each time the app bar reaches full collapse. The scroll range is read on the
        // first offset callback. The bar counts as collapsed when offset plus range is 0, so a
        // range of 300 needs an offset of -300.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            int scrollRange = -1;

            boolean isShow = false;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();

                }

                if (scrollRange + verticalOffset == 0) {

                    Log.d("TAG", "onOffsetChanged: " + msg);
                    isShow = true;
                } else if (isShow) {
                    isShow = false;
                }
            }
        });
    }

    /*****************
     * COUNTRY PICKER
     **************/
    private ImageView iv_country_flag;

    public void setCountryPicker() {
        // Starts from the user's own country when CountryPicker finds one, and updates on each
        // pick. The country's maximum digit count both caps the phone field and sets
        // phoneNumberLength, so a country with 10 digits allows 10 characters and getMobileNumber
        // keeps the last 10 digits. It writes to views that initializeView must have looked up
        // first.
        mCountryPicker = CountryPicker.newInstance(getResources().getString(R.string.selectcountry));

        Country country = mCountryPicker.getUserCountryInfo(this);

        if (country != null) {
            countryCode_symbol = country.getCode();
            tv_countryCode.setText(country.getDialCode());
            iv_country_flag.setImageResource(country.getFlag());
            phoneNumberLength = country.getMax_digits();
            et_phone_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(phoneNumberLength)});
        }

        mCountryPicker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID, int maxDigits) {
                Log.d(TAG, "onSelectCountry: " + maxDigits);
                tv_countryCode.setText(dialCode);
                iv_country_flag.setImageResource(flagDrawableResID);
                countryCode_symbol = code;
                phoneNumberLength = maxDigits;
                et_phone_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxDigits)});
                mCountryPicker.dismiss();
            }
        });

    }

    @Override
    public void onClick(View view) {
        // A single handler for this screen's views, chosen by view id.
        switch (view.getId()) {
            case R.id.glLaterGrid:
                // Schedule shows the date and time rows, hides the repeat rows and opens the date
                // picker. In the marketplace case Book is disabled until the schedule check.
                // Otherwise the labels are first refreshed from SCHEDULEDDATE. BOOKINGTYPE becomes
                // 2 even if the picker is then cancelled.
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
                if (VariableConstant.isMarketPlace) {
                    tvConfirmBook.setClickable(false);
                    tvConfirmBook.setEnabled(false);
                    openDate_Picker(this);
                } else {
                    setScheduledDate();
                    /*************
                     * Schedule time based on the date selection
                     **********/
                    setScheduledTime();
                    openDate_Picker(this);
                }
                VariableConstant.BOOKINGTYPE = 2;
                break;

            case R.id.glLaterPartGrid:
                // A tap on the date row opens the picker again from the calendar's current date
                // and sets the type to scheduled.
                ivNowCheck.setImageResource(R.drawable.check_off);
                ivLaterCheck.setImageResource(R.drawable.check_on);
                tvNow.setTextColor(getResources().getColor(R.color.default_text_grey));
                tvSchedule.setTextColor(getResources().getColor(R.color.notaryAccent));

                glLaterTimePart.setVisibility(View.VISIBLE);

                tvTodaysDate.setTextColor(getResources().getColor(R.color.notaryAccent));

                if (VariableConstant.isMarketPlace) {
                    tvConfirmBook.setClickable(false);
                    tvConfirmBook.setEnabled(false);

                }
                setScheduledDate();
                VariableConstant.BOOKINGTYPE = 2;
                openDate_Picker(this);
                break;

            case R.id.glNowGrid:
                // Now hides every scheduling row, restores the schedule gate and checks Book again
                // against the payment type.
                glLaterPartGrid.setVisibility(View.GONE);
                ivNowCheck.setImageResource(R.drawable.check_on);
                ivRepeatCheck.setImageResource(R.drawable.check_off);
                ivLaterCheck.setImageResource(R.drawable.check_off);
                tvNow.setTextColor(getResources().getColor(R.color.notaryAccent));
                tvSchedule.setTextColor(getResources().getColor(R.color.default_text_grey));
                tvRepeat.setTextColor(getResources().getColor(R.color.default_text_grey));
                glLaterPartGrid.setVisibility(View.GONE);
                glLaterTimePart.setVisibility(View.GONE);
                glRepeatPartGrid.setVisibility(View.GONE);
                multipleShiftBooking.setVisibility(View.GONE);
                SCHEDULEAVAILABLE = true;
                checkScheduleAndQuantity();
                VariableConstant.BOOKINGTYPE = 1;
                break;

            case R.id.glRepeatGrid:
                // Repeat shows the range row and disables Book. The rows then lead through the
                // range picker (152), the days (4), and the time and duration (154).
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

            case R.id.glRepeatPartGrid:
                // Opens the range picker for a new range, not for an edit.
                callRepeatDateTimeIntent(false);
                break;

            case R.id.glRepeatPartDaysGrid:
                selectDays();

                break;

            case R.id.glRepeatPartTimeGrid:
                onSelectTime(false, startDates);
                break;

            case R.id.tvEditShiftDetails:
                //here true to show that it is selected from the edit of already done one.
                callRepeatDateTimeIntent(true);
                break;

            case R.id.tv_countryCode:
                mCountryPicker.show(getSupportFragmentManager(), getResources().getString(R.string.Countrypicker));
                break;
            /********
             * When Click on the Add card Button
             * Start the activity for select the card or add New Card
             ******/
            case R.id.rlSelectPaymentMethod:
            case R.id.rlCardLayout:
            case R.id.rlWalletLayout:
            case R.id.rlCashPaymentMethod:
            case R.id.tvConfirmAddCard:
                /*****
                 * An active promo code is invalidated when the payment method changes, so confirm first
                 *****/
                if (promoCodeActive) {
                    android.app.AlertDialog.Builder promoalertDialog = new android.app.AlertDialog.Builder(ConfirmBookActivity.this);
                    promoalertDialog.setMessage(R.string.this_promcode_invalid);
                    promoalertDialog.setTitle(getString(R.string.alert_cap));

                    promoalertDialog.setPositiveButton(getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // 212 is SELECT_PAYMENT_CODE. The promo is cleared in that
                                    // branch only if the method that comes back differs from the
                                    // one the code was applied with.
                                    Intent payment = new Intent(ConfirmBookActivity.this, SelectPayment.class);
                                    startActivityForResult(payment, 212);
                                }
                            });

                    promoalertDialog.setNegativeButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    // The dialog is skipped while the activity is finishing.
                    if (!isFinishing()) {
                        AlertDialog alert = promoalertDialog.create();
                        alert.show();
                    }
                } else {
                    Intent paymentCard = new Intent(ConfirmBookActivity.this, SelectPayment.class);
                    startActivityForResult(paymentCard, 212);
                }
                break;
            case R.id.tvConfirmAppcngadd:
                Intent intent12 = new Intent(ConfirmBookActivity.this, AddressConfirm.class);
                startActivityForResult(intent12, ADDRESS_CODE);
                break;
            case R.id.tv_pickup_address_change:
            case R.id.tv_pick_address:
                // The result of the pickup search returns as PICKUP_LOC_CODE.
                Intent intent_pickup = new Intent(this, SearchAddressLocation.class);
                intent_pickup.putExtra("CominFROM", "CONFIRM_BOOK_PICKUP");
                startActivityForResult(intent_pickup, PICKUP_LOC_CODE);
                break;

            case R.id.tv_drop_address:
            case R.id.tv_drop_address_change:
                getDropLocation();
                break;


            case R.id.iv_contacts:
                // Without the contacts permission, checkContactPermission returns false and this
                // tap opens nothing.
                if (checkContactPermission()) {
                    openContacts();
                }
                break;

            case R.id.tvConfirmBook:
                Log.d(TAG, "onClick: ConfirmBook clickable " + VariableConstant.isDropMandatory + " isDropAdd " + isdropAddressAdded);
                // Copies the passenger, the requirement ids and the instruction into
                // VariableConstant before any check, so they are stored even if validation fails.
                // Without a drop location, the shared drop fields are zeroed.
                VariableConstant.SELECTED_DEPENDENTS = dependentsChooseAdapter.getSelectedDependents();
                VariableConstant.SELECTED_SPECIAL_REQ = specialRequirementAdapter.getSelectedRequirementsIds();
                VariableConstant.SPECIAL_INSTRUCTION = etSpecialTxt.getText().toString();
                if (!isdropAddressAdded) {
                    VariableConstant.DROP_LAT = 0.0;
                    VariableConstant.DROP_LONG = 0.0;
                    VariableConstant.DROPADDRESS = "";
                }


                // The checks run in order: network, a card id when paying by card, a passenger
                // unless BUSINESSTYPE is 3, the drop when it is mandatory, then locationCorrect.
                // Only then does BUSINESSTYPE 3 go to the courier screen and every other type to
                // booking status.
                if (aProgress.isNetworkAvailable()) {
                    if (paymentType == 2 && sPrefs.getDefaultCardId().equalsIgnoreCase("")) {
                        onError("Card not selected or added!");
                    } else if (VariableConstant.SELECTED_DEPENDENTS.trim().isEmpty() && VariableConstant.BUSINESSTYPE != 3) {
                        onError("Please select a passenger to ride!");
                    } else {

                        if (VariableConstant.isDropMandatory) {
                            if (!isdropAddressAdded) {
                                onError("Please add a drop address");
                            } else {
                                if (VariableConstant.BUSINESSTYPE == 3) {
                                    if (!locationCorrect) {
                                        Toast.makeText(ConfirmBookActivity.this, getString(R.string.not_operational_selected_loc), Toast.LENGTH_LONG).show();
                                    } else {
                                        navToCourierDetailsScreen();
                                    }

                                } else {
                                    if (!locationCorrect) { //here if location is not correct
                                        Toast.makeText(ConfirmBookActivity.this, getString(R.string.not_operational_selected_loc), Toast.LENGTH_LONG).show();
                                    } else {
                                        navToBookingRequestScreen();
                                    }
                                }
                            }

                        } else {
                            if (!locationCorrect) {
                                Toast.makeText(ConfirmBookActivity.this, getString(R.string.not_operational_selected_loc), Toast.LENGTH_LONG).show();
                            } else {
                                if (VariableConstant.BUSINESSTYPE == 3) {
                                    navToCourierDetailsScreen();
                                } else {
                                    navToBookingRequestScreen();
                                }
                            }
                        }
                    }
                } else {
                    aProgress.showNetworkAlert();
                }
                break;


            case R.id.tvConfirmPromoApply:
                // While a promo is active this button reads Clear and removes the code.
                if (promoCodeActive) {
                    clearPromocode();
                } else {
                    promoCode = etConfirmPromoCodes.getText().toString();
                    // The base amount for validation is the estimate's final amount when positive,
                    // otherwise the category minimum fee, otherwise 0. With no drop chosen and a
                    // minimum fee of 25, the value 25 is sent.
                    double baseAmount = 0;
                    if (Utilities.isNetworkAvailable(this)) {
                        showProgress();
                        if (fareEstimatefinalAmount > 0) {
                            baseAmount = fareEstimatefinalAmount;
                        } else if (VariableConstant.SELECTEDCATEGORYMINFEE != 0.0) {
                            baseAmount = VariableConstant.SELECTEDCATEGORYMINFEE;
                        }

                        confirmBookCont.validatePromocode(sPrefs, paymentType, paidByWallet, promoCode, baseAmount);
                    } else {
                        Toast.makeText(this, "Please check network connectivity", Toast.LENGTH_SHORT).show();
                    }
                    progressBarConfirm.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_fare_estimate:
                // Shows the popup unless it is already up or the activity is finishing.
                if (!alertDialog.isShowing() && !isFinishing()) {
                    alertDialog.show();
                }
                break;
            default:
                break;
        }
    }

    private void callRepeatDateTimeIntent(boolean fromEdit) {

        // Opens the range picker. isEditTrue tells it whether it was reached from the edit link of
        // the shift summary. Its answer arrives as 152.
        Intent gotoRepeatDateTime = new Intent(ConfirmBookActivity.this, RepeatDateTime.class);

        gotoRepeatDateTime.putExtra("isEditTrue", fromEdit);
        startActivityForResult(gotoRepeatDateTime, 152);
        overridePendingTransition(R.anim.slide_in_up, R.anim.stay_still);

    }

    public void onSelectTime(boolean fromEdit, Date date) {

        // Formats date in simpleDateFormat's pattern for the time screen. From an edit it opens
        // DialogTimeFragment inside this activity, which answers through onFragmentInteraction;
        // otherwise it starts SelectTimeAndDuration.
        String testTime = simpleDateFormat.format(date.getTime());
        Log.d(TAG, "onSelectTime: " + testTime);
        if (fromEdit) {
            DialogTimeFragment.newInstance(true, testTime, isCustomSelected, selectedDays, currentDay)
                    .show(getSupportFragmentManager(), "Timer");
        } else {
            callIntent(testTime);
        }


    }

    private void callIntent(String testTime) {
        // Passes the start, the custom flag, the chosen days and today's name to the time and
        // duration screen. Its result is handled as 154.
        Intent gotoRepeatTimeActivity = new Intent(ConfirmBookActivity.this, SelectTimeAndDuration.class);
        Bundle bundle = new Bundle();
        durationActivityCalled = true;
        bundle.putString("param1", testTime);
        bundle.putBoolean("param2", false);
        bundle.putBoolean("param3", false);
        bundle.putBoolean("isCustomSelected", isCustomSelected);
        bundle.putStringArrayList("selectedDays", selectedDays);
        bundle.putString("currentDay", currentDay);

        gotoRepeatTimeActivity.putExtras(bundle);
        startActivityForResult(gotoRepeatTimeActivity, 154);
        overridePendingTransition(R.anim.side_slide_out, R.anim.stay_still);
    }

    private void setScheduledDate() {
        // Fills the date label from SCHEDULEDDATE, or from server-corrected now, read in the
        // booking time zone. Because it goes through getFormattedDate, testCalender moves to that
        // day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(VariableConstant.BOOKINGTIMEZONE);
        if (VariableConstant.SCHEDULEDDATE.equals("")) {
            calendar.setTime(new Date(System.currentTimeMillis() - sPrefs.getServerTimeDifference()));
        } else {
            calendar.setTimeInMillis(Long.parseLong(VariableConstant.SCHEDULEDDATE) * 1000);
        }
        String formattedDate = getFormattedDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

        tvTodaysDate.setText(formattedDate);
    }


    public String getFormattedDate(int year, int month, int day) {
        // Moves testCalender to the given year, month and day, keeps its time of day, and formats
        // it with abbreviated weekday and month plus the year. The month is zero-based, as
        // Calendar supplies it.
        Log.d(TAG, "getFormattedDate: " + year + " " + month + " " + day);

        testCalender.set(year, month, day);
        int flag = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY
                | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH;
        String formattedDate = DateUtils.formatDateTime(this, testCalender.getTimeInMillis(), flag);
        Log.d(TAG, "getFormattedDate: " + formattedDate);
        return formattedDate;

    }

    private boolean checkContactPermission() {
        /**************
         * Checking the Run time permission for the Contact permission
         * if Permission is denied request the Permission
         ************/

        if (Build.VERSION.SDK_INT >= 23) {
            // From API 23 the permission is checked at runtime, with request code 65. This returns
            // true only when checkPermission reports that the permission is granted.
            ArrayList<AppPermissionsRunTime.MyPermissionConstants> perList = new ArrayList<>();

            perList.clear();
            perList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSSION_READ_CONTACTS);
            if (AppPermissionsRunTime.checkPermission(this, perList, 65)) {
                return true;
            } else {
                return false;
            }
        } else {
            // Before API 23 the grant made at install time covers it.
            return true;
        }


    }

    private void openContacts() {
        // Lets the user pick a contact. The chosen contact's URI returns as request 67.
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 67);

    }

    public void navToCourierDetailsScreen() {
        // Needs a receiver name and phone that are not blank after trimming; otherwise it shows an
        // alert and stays. Unlike navToBookingRequestScreen, it does not finish this activity, so
        // back returns here.
        if (isSenderDetailsAvailable()) {
            Intent gotoCourier = new Intent(ConfirmBookActivity.this, CourierDetailsActivity.class);
            gotoCourier.putExtra("PaidByWallet", paidByWallet);
            gotoCourier.putExtra("PaymentMethod", paymentType);
            gotoCourier.putExtra("BookingModel", bookingModel);
            gotoCourier.putExtra("Promocode", promoCode);
            gotoCourier.putExtra("sameAsSender", sameAsSender);
            gotoCourier.putExtra("receiverName", et_receiver_name.getText().toString());
            gotoCourier.putExtra("receiverCountryCode", tv_countryCode.getText().toString());
            gotoCourier.putExtra("receiverCountryCodeSymbol", countryCode_symbol);
            gotoCourier.putExtra("receiverPhone", et_phone_number.getText().toString());
            gotoCourier.putExtra("paymentCardId", paymentCardId);
            gotoCourier.putExtra("totalAmount", totalAmount);
            startActivity(gotoCourier);
        } else {
            AlertProgress.getInstance(this).alertinfo(getString(R.string.please_enter_receivers_details));
        }

    }

    private boolean isSenderDetailsAvailable() {
        return !et_receiver_name.getText().toString().trim().isEmpty()
                && !et_phone_number.getText().toString().trim().isEmpty();
    }

    private void getDropLocation() {
        // The result of the drop search returns as DROP_LOC_CODE.
        Intent intent_drop = new Intent(this, SearchAddressLocation.class);
        intent_drop.putExtra("CominFROM", "CONFIRM_BOOK_DROP");
        startActivityForResult(intent_drop, DROP_LOC_CODE);
    }

    /**
     * * Open Data Picker
     **/
    private void openDate_Picker(Context context) {
        /*************
         * Open the Date picker
         *************/


        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // Setting only the date keeps the hour and minute chosen earlier.
                testCalender.set(year, month, day);
                // Stored in seconds, so 90500 ms is saved as "90".
                VariableConstant.SCHEDULEDDATE = testCalender.getTimeInMillis() / 1000 + "";
                Log.d(TAG, "onDateSet: VC" + VariableConstant.SCHEDULEDDATE);
                String surrentDate = getFormattedDate(testCalender.get(Calendar.YEAR), testCalender.get(Calendar.MONTH), testCalender.get(Calendar.DATE));
                tvTodaysDate.setText(surrentDate);

                /*************
                 * Schedule time based on the date selection
                 **********/
                setScheduledTime();
                // The time is chosen right after the date.
                calltimepicker();
            }
        },
                testCalender.get(Calendar.YEAR),
                testCalender.get(Calendar.MONTH),
                testCalender.get(Calendar.DATE));

        Log.d(TAG, "openDate_Picker: " + testCalender.getTime());
        // The earliest date is server-corrected now minus one second, so today can still be
        // picked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - sPrefs.getServerTimeDifference() - 1000);

        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling only logs. BOOKINGTYPE stays 2 and the labels keep their earlier
                // values.
                Log.d(TAG, "onCancel:  Cancelled");
            }
        });
        datePickerDialog.show();

    }


    private void setScheduledTime() {

        // Fills the time label from SCHEDULEDDATE, or from server-corrected now, taking the hour
        // and minute in the booking time zone. When it runs after onDateSet, it reads the seconds
        // value just written there.
        Calendar calendar = Calendar.getInstance(VariableConstant.BOOKINGTIMEZONE);
        if (VariableConstant.SCHEDULEDDATE.equals("")) {
            calendar.setTime(new Date(System.currentTimeMillis() - sPrefs.getServerTimeDifference()));
        } else {
            calendar.setTimeInMillis(Long.parseLong(VariableConstant.SCHEDULEDDATE) * 1000);
        }
        String formattedTime = getFormattedTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

        tvTodaysTime.setText(formattedTime);
    }

    public String getFormattedTime(int hour, int minute) {
        // Moves testCalender to the given hour and minute on its current date and formats it as
        // 12-hour time in the booking location's zone. When both zones match, hour 15 and minute 5
        // give "03:05 PM".
        testCalender.set(testCalender.get(Calendar.YEAR), testCalender.get(Calendar.MONTH), testCalender.get(Calendar.DATE), hour, minute);
        // No locale is given, so the device locale supplies the AM/PM text.
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
        TimeZone timeZone = Utilities.getTimeZoneFromBookingLocation();
        timeFormat.setTimeZone(timeZone);
        return timeFormat.format(testCalender.getTime());
    }

    /*********
     * Call the Time picker
     ********/
    private void calltimepicker() {
        // The picker opens at the calendar's current time. Year, month and day are captured here
        // and set again on a valid pick, so the date chosen just before is kept.
        int startingHour = testCalender.get(Calendar.HOUR_OF_DAY);
        int startingMin = testCalender.get(Calendar.MINUTE);
        int startingYear = testCalender.get(Calendar.YEAR);
        int startingMonth = testCalender.get(Calendar.MONTH);
        int startingDayOfMonth = testCalender.get(Calendar.DATE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {

                //  compare selected time with current time
                Calendar currentTimePlus = Calendar.getInstance();
                currentTimePlus.setTimeZone(VariableConstant.BOOKINGTIMEZONE);
                // The threshold is now plus one hour in the booking zone. Calendar's lenient mode
                // rolls hour 24 into the next day, so at 23:30 the threshold is 00:30 the next
                // day.
                currentTimePlus.set(currentTimePlus.get(Calendar.YEAR),
                        currentTimePlus.get(Calendar.MONTH),
                        currentTimePlus.get(Calendar.DATE),
                        currentTimePlus.get(Calendar.HOUR_OF_DAY) + 1,
                        currentTimePlus.get(Calendar.MINUTE));

                Calendar selected = Calendar.getInstance();
                selected.setTimeZone(VariableConstant.BOOKINGTIMEZONE);
                selected.set(testCalender.get(Calendar.YEAR),
                        testCalender.get(Calendar.MONTH),
                        testCalender.get(Calendar.DATE),
                        hourOfDay,
                        minute);

                // selectedTime holds the threshold and current holds the picked moment, and a pick
                // earlier than the threshold is refused. At 10:20, picking 11:00 today is refused
                // and 11:30 is accepted.
                long selectedTime = currentTimePlus.getTimeInMillis();
                long current = selected.getTimeInMillis();
                Log.d(TAG, "onTimeSet: currenttimePlus1:" + selectedTime + " selectedtime:" + current);
                if (selectedTime > current) {
                    /******
                     * hour is invalid
                     ******/
                    Toast.makeText(ConfirmBookActivity.this, "Please select a time at least 1 hr from now", Toast.LENGTH_SHORT).show();
                    // The picker reopens until the user chooses a valid time or cancels the
                    // dialog.
                    calltimepicker();
                } else {
                    testCalender.set(startingYear, startingMonth, startingDayOfMonth, hourOfDay, minute);
                    tvTodaysTime.setText(getFormattedTime(testCalender.get(Calendar.HOUR_OF_DAY), testCalender.get(Calendar.MINUTE)));

                    Log.d(TAG, "onTimeSet: " + hourOfDay + ":" + minute);
                    // Stores the accepted moment in seconds before asking the server whether that
                    // slot can be booked.
                    VariableConstant.SCHEDULEDDATE = testCalender.getTimeInMillis() / 1000 + "";
                    Log.d(TAG, "onTimeSet: VC" + VariableConstant.SCHEDULEDDATE);
                    checkScheduleService();
                }


            }
        },
                startingHour,
                startingMin,
                false);

        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Log.d(TAG, "onCancel: time cancelled");
                // A cancelled time still runs the schedule check with the date and time already
                // stored.
                checkScheduleService();
            }
        });

        timePickerDialog.show();
    }

    /******
     * Check the Schedule Service
     ******/
    void checkScheduleService() {
        //check network
        if (Utilities.isNetworkAvailable(this)) {
            showProgress();
            // A success enables Book in onSuccessScheduleCheck once a payment type is set. A
            // failure shows the server message and leaves Book as it was.
            confirmBookCont.checkSchedule(sPrefs, 0);
        } else {
            // When offline, the check is skipped with a toast and the Book button keeps its state.
            Toast.makeText(ConfirmBookActivity.this, "Please check internet connectivity", Toast.LENGTH_SHORT).show();
        }

    }

    private void navToBookingRequestScreen() {
        // Passes payment, promo, card, total and the job description to booking status and marks
        // the booking as confirmed. It then finishes this activity, so back does not return to
        // this form.
        Intent bookingintent1 = new Intent(ConfirmBookActivity.this, BookingStatusActivity.class);

        bookingintent1.putExtra("PaidByWallet", paidByWallet);
        bookingintent1.putExtra("PaymentMethod", paymentType);
        bookingintent1.putExtra("BookingModel", bookingModel);
        bookingintent1.putExtra("Promocode", promoCode);
        bookingintent1.putExtra("paymentCardId", paymentCardId);
        bookingintent1.putExtra("totalAmount", totalAmount);
        bookingintent1.putExtra("JobDescription", etSpecialTxt.getText().toString());
        VariableConstant.isBookingConfirmed = true;
        startActivity(bookingintent1);
        finish();
    }

    /************
     * Hide Progress Button
     **********/
    @Override
    public void hideProgress() {
        // Also clears FLAG_NOT_TOUCHABLE, which onLastDues sets while its dialog is showing, so
        // any hideProgress call makes the screen touchable again.
        progressBarConfirm.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void minimumCartErrorMessage() {

    }


    @Override
    public void onGigTime(ProviderServiceDtls data) {
        // Remembers the chosen service and replaces the live-fee row with one line showing its
        // name, unit and price. gigFee takes that price.
        gigTimeId = data.getId();
        llLiveFee.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.single_service_price, llLiveFee, false);
        llLiveFee.addView(view);
        TextView tvServiceName = (TextView) view.findViewById(R.id.tvServiceName);
        TextView tvServicePrice = (TextView) view.findViewById(R.id.tvServicePrice);
        tvServiceName.setText(data.getName() + " " + data.getUnit());
        Utilities.setAmtOnRecept(data.getPrice(), tvServicePrice, sPrefs.getCurrencySymbol());
        tvServiceName.setTypeface(appTypeface.getHind_medium());
        tvServicePrice.setTypeface(appTypeface.getHind_medium());
        gigFee = data.getPrice();
    }

    @Override
    public void onEventSelected(String eventID) {
        this.eventId = eventID;
    }

    /*******
     * BOOK CALLBACKS
     ******/
    @Override
    public void onError(String err) {
        // An empty message is taken as a request to show progress. Any other message is shown in
        // an alert and progress is hidden.
        if (err.equals("")) {
            showProgress();
        } else {
            aProgress.alertinfo(err);
            hideProgress();
        }

    }

    @Override
    public void onSessionError(String err) {
        // Session errors are passed to Utilities.setMAnagerWithBID with the preferences.
        Utilities.setMAnagerWithBID(this, sPrefs, err);

    }

    @Override
    public void onSuccess() {
        // Resets the shared booking fields to an immediate booking with no schedule and no
        // duration, then returns to MenuActivity. CLEAR_TOP removes any screens above an existing
        // MenuActivity, and this activity finishes.
        VariableConstant.isConfirmBook = true;
        VariableConstant.SCHEDULEDDATE = "";
        VariableConstant.BOOKINGTYPE = 1;
        VariableConstant.SCHEDULEDTIME = 0;
        VariableConstant.CALLMQTTDATA = 0;
        Intent intent = new Intent(this, MenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        VariableConstant.isSplashCalled = true;
        startActivity(intent);
        hideProgress();
        finish();
    }

    @Override
    public void onSuccessPromocode(PromocodePojo promocodePojo) {
        // Confirms the code to the user, locks it in, and records which payment it was applied
        // with.
        androidx.appcompat.app.AlertDialog.Builder alertDialogbookLater = new androidx.appcompat.app.AlertDialog.Builder(this);
        alertDialogbookLater.setTitle(getString(R.string.message));
        alertDialogbookLater.setMessage(getString(R.string.promoCodeSuccess));
        alertDialogbookLater.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Posting the call delays hiding the keyboard until after the dialog has closed.
                etConfirmPromoCodes.post(new Runnable() {
                    @Override
                    public void run() {
                        Utilities.hideKeyBoard(ConfirmBookActivity.this, etConfirmPromoCodes);
                    }
                });
            }
        });
        if (!isFinishing()) {
            androidx.appcompat.app.AlertDialog alertDialog = alertDialogbookLater.create();
            alertDialog.show();
        }
        promoCodeActive = true;
        previousPaymentType = paymentType;
        previousPaidByWallet = paidByWallet;
        tvConfirmPromoApply.setText(getString(R.string.clear));
        // The field stops being focusable, so the applied code cannot be edited until
        // clearPromocode restores focus.
        etConfirmPromoCodes.setFocusable(false);
        discountFee = promocodePojo.getData().getDiscountAmount();
        // The fare is estimated again only when a drop latitude is set, so that the popup shows
        // the discount.
        if (VariableConstant.DROP_LAT != 0) {
            getFareEstimate();
        }
        hideProgress();
    }

    @Override
    public void onErrorPromocode(String splitCode) {
        // Clearing also runs a fare estimate with the emptied code.
        clearPromocode();
        onError(splitCode);
        hideProgress();
    }

    /*******
     * Card Successfully
     ****/
    @Override
    public void onCardSuccess(String code, String msg) {

        try {
            // Reads the card list JSON. Each card flagged as default overwrites the stored
            // defaults, so the last one wins. An empty list clears them, and JSON that fails to
            // parse leaves them unchanged.
            CardDetailsResp cardDetailsResp = gson.fromJson(msg, CardDetailsResp.class);
            if (cardDetailsResp.getData().size() > 0) {
                for (int i = 0; i < cardDetailsResp.getData().size(); i++) {
                    CardDetailsResp.CardDetail cardDetail = (CardDetailsResp.CardDetail) cardDetailsResp.getData().get(i);
                    if (cardDetail.isDefault()) {
                        sPrefs.setDefaultCardNum(cardDetail.getLast4());
                        sPrefs.setDefaultCardId(cardDetail.getId());
                        sPrefs.setDefaultCardBrand(cardDetail.getBrand());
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

    /*******
     * When Card is not success
     *******/
    @Override
    public void onCardFailure(String code, String msg) {
        checkDefaultCard();
    }

    @Override
    public void onLastDues(String code, String msg) {
        // Only code "200" shows dues. While the dialog is up the window ignores touches; the OK
        // button or hideProgress clears that flag.
        try {
            LastDuesPojo pojo = gson.fromJson(msg, LastDuesPojo.class);

            if (code.equals("200")) {
                androidx.appcompat.app.AlertDialog.Builder alertDialogbookLater = new androidx.appcompat.app.AlertDialog.Builder(this)
                        .setTitle(getString(R.string.last_dues))
                        .setMessage(pojo.getMessage()).
                        setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                dialog.dismiss();
                            }
                        });
                if (!isFinishing()) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    androidx.appcompat.app.AlertDialog alertDialog = alertDialogbookLater.create();
                    alertDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*******
     * Enables the book button once the schedule check succeeds
     *******/
    @Override
    public void onSuccessScheduleCheck(String code, String msg) {
        checkScheduleAndQuantity();

    }

    @Override
    public void onFailureScheduleCheck(String code, String msg) {
        hideProgress();
        aProgress.alertinfo(msg);
    }

    /*****************
     * This Callback method is called when we selected the date form the calender
     *******************/
    @Override
    public void onDateSelected(Date seldate) {
        // Splits the formatted date into month with day, year, and time. The first two parts
        // rebuild the date label, and the third part, with its leading space, becomes the time
        // label.
        String[] dateTime = simpleDateFormat.format(seldate.getTime()).split(",");
        String todaysDate = dateTime[0] + ", " + dateTime[1];
        tvTodaysDate.setText(todaysDate);
        tvTodaysTime.setText(dateTime[2]);
        // Stored in epoch seconds.
        onSelectedScheduledDateTime = (seldate.getTime() / 1000);
        glLaterPartGrid.setVisibility(View.VISIBLE);
        glLaterTimePart.setVisibility(View.VISIBLE);
        onSelectedDuration(false);
    }

    /***********
     * When Repeat date is successfully updated to the screen
     *****/
    @Override
    public void onRepeatDateSelected(Date seldate) {
        // Kept so that setValueOnTheShifts can add the duration to it.
        this.dateForEndTime = seldate;

        // Only the third part, the time, is shown as the shift start.
        String[] dateTime = simpleDateFormat.format(seldate.getTime()).split(",");
        //here setting the value to start time of the shift
        tvRepeatStartTime.setText(dateTime[2]);
        glRepeatPartDurationGrid.setVisibility(View.VISIBLE);
        glRepeatPartTimeGrid.setVisibility(View.VISIBLE);


    }


    /************
     * This Callback is used to set the name of the day after calculation in the map
     ************/
    @Override
    public void setDateOnMap(ArrayList<Integer> dayOfTheWeek) {
        // dayMap is keyed by day number, so repeated days collapse there, while maxNameOfDays
        // keeps one name per entry. For example, [2, 3, 2] gives two map entries and three names.
        // The days screen then opens.
        maxNameOfDays.clear();
        for (int i = 0; i < dayOfTheWeek.size(); i++) {
            Log.d(TAG, "setDateOnMap: " + String.valueOf(dayOfTheWeek.get(i)));
            dayMap.put(dayOfTheWeek.get(i), Utilities.dayOfTheWeek(dayOfTheWeek.get(i)));
            maxNameOfDays.add(Utilities.dayOfTheWeek(dayOfTheWeek.get(i)));
        }
        if (!isCustomSelected) {
            // Today's name comes from the device's default time zone, not the booking zone.
            Calendar scheduledCal = Calendar.getInstance();
            int startingDayOfMonth = scheduledCal.get(Calendar.DAY_OF_WEEK);
            currentDay = Utilities.dayOfTheWeek(startingDayOfMonth);
        }
        selectDays();
    }

    /*******
     *  CLEARING PROMOCODE
     *******/
    public void clearPromocode() {

        // Resets the code, the discount and the flag, enables the field again and restores the
        // Apply label. It then estimates again so the fare loses the discount; that estimate runs
        // even when no drop has been chosen.
        promoCode = "";
        etConfirmPromoCodes.setText("");
        discountFee = 0.0;
        promoCodeActive = false;
        etConfirmPromoCodes.setFocusable(true);
        etConfirmPromoCodes.setEnabled(true);
        etConfirmPromoCodes.setFocusableInTouchMode(true);
        tvConfirmPromoApply.setText(R.string.apply);
        getFareEstimate();
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Runs on every return to this screen. A Book button disabled by the Repeat or marketplace
        // branches of onClick is therefore enabled again here whenever a payment type is set.
        checkDefaultCard();
        checkScheduleAndQuantity();
    }


    private void checkDefaultCard() {
    }

    private void onSelectedDuration(boolean fromEdit) {
    }

    /************
     * Enables the book button only when scheduling is available and a payment type is chosen
     **************/
    private void checkScheduleAndQuantity() {
        // For example, once SelectPayment returns cash, paymentType is 1 and Book becomes enabled;
        // with -1 it stays disabled.
        if (SCHEDULEAVAILABLE) {
            if (paymentType != -1) {
                tvConfirmBook.setClickable(true);
                tvConfirmBook.setEnabled(true);
            } else {
                tvConfirmBook.setClickable(false);
                tvConfirmBook.setEnabled(false);
            }
        } else {
            tvConfirmBook.setClickable(false);
            tvConfirmBook.setEnabled(false);
        }
    }

    /***********
     * ON ACTIVITY RESULT
     ***********/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK answers are handled. Each request code has its own independent branch
        // below.
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == 4){

                StringBuilder stringBuilder = new StringBuilder();
                // Days come back as names. The label joins them with ", ", so [Mon, Wed] reads
                // "Mon, Wed".
                selectedDays = data.getStringArrayListExtra("SELECTEDDAys");
                if (selectedDays.size() > 0) {
                    isNowSelected = false;
                    isLaterSelected = false;
                    isRepeatSelected = true;
                    for (int i = 0; i < selectedDays.size(); i++) {
                        if (selectedDays.size() == 1) {
                            stringBuilder.append(selectedDays.get(i));
                        } else {
                            if (i == (selectedDays.size() - 1)) {
                                //after last element we dont want the comma attached
                                stringBuilder.append(selectedDays.get(i));

                            } else {
                                stringBuilder.append(selectedDays.get(i));
                                stringBuilder.append(", ");
                            }
                        }
                    }
                    tvTodaysRepeatDays.setText(stringBuilder);

                    // Choosing days leads straight to the time screen, using the range start held
                    // in startDates.
                    glRepeatPartTimeGrid.setVisibility(View.VISIBLE);
                    onSelectTime(false, startDates);

                    //caliculating number of shifts based on selected days
                    numOfShifts = 0;
                    // Each range entry whose name is among the chosen days counts once. Range
                    // names [Mon, Tue, Mon] with Mon chosen give 2 shifts.
                    for (int i = 0; i < maxNameOfDays.size(); i++) {
                        for (int j = 0; j < selectedDays.size(); j++) {
                            if (selectedDays.get(j).equals(maxNameOfDays.get(i))) {
                                numOfShifts++;
                            }
                        }
                    }
                }

            }
            if (requestCode == 152) {
                // Old day names are dropped before the controller receives the new dates.
                dayMap.clear();
                String startDate = data.getStringExtra("StartDate");
                String EndDate = data.getStringExtra("EndDate");
                isCustomSelected = data.getBooleanExtra("isCustomSelected", false);
                glRepeatPartDaysGrid.setVisibility(View.VISIBLE);


                try {
                    // Both dates must match simpleDateFormat's pattern. If parsing fails, the
                    // previous startDates is kept and the label is not updated.
                    startDates = simpleDateFormat.parse(startDate);
                    Date endDate = simpleDateFormat.parse(EndDate);
                    SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy_hh-mm-ss");
                    int mDaySelected = endDate.getDate();
                    int mMonthSelected = endDate.getMonth() + 1;
                    int timeZoneoffsetinHR = endDate.getTimezoneOffset();
                    // This builds midnight of the end date's month and day in the end date's year, in the
                    // default zone. The 154 branch later combines it with the start time's clock
                    // offset.
                    Date tempDate = format.parse(mMonthSelected + "-" + mDaySelected + "-" + (endDate.getYear() + 1900) + "_" + "00-00-00");
                    finaldateZero = tempDate.getTime();

                    Log.i("formate", "formate --> " + finaldateZero);
                    Log.e(TAG, "onActivityResult: END_TIME_STAMP " + endDate.getTime() / 1000);
                    // Hands the controller every date between start and end, as listed by
                    // Utilities.
                    confirmBookCont.listOfDates(Utilities.getDatesBetweenUsingJava7(startDates, endDate));
                    String[] startDateTime = startDate.split(",");
                    String[] endDateTime = EndDate.split(",");
                    // The label reads start, then " - ", then end. setValueOnTheShifts splits it
                    // on the hyphen, so the formatted dates must not contain a hyphen of their
                    // own.
                    String todaysDates = startDateTime[0] + ", " + startDateTime[1] + " - " + endDateTime[0] + ", " + endDateTime[1];
                    tvTodaysRepeatStartDate.setText(todaysDates);
                    onSelectedScheduledDateTime = (startDates.getTime() / 1000);

                    Log.e(TAG, "onActivityResult: SEL_SCH_DATE  " + onSelectedScheduledDateTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
            if (requestCode == 154) {
                // The result carries the chosen time string and the duration. The end stamp is the
                // end date's midnight, plus the start time's distance from its own midnight, plus
                // one hour.
                durationSet = true;
                boolean isNow = data.getBooleanExtra("isNow", false);
                boolean isSchedule = data.getBooleanExtra("isSchedule", false);
                durationHour = data.getIntExtra("durationHour", 0);
                durationMin = data.getIntExtra("durationMin", 0);
                String testTime = data.getStringExtra("SelectedTime");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM d, yyyy',' h:mm a", Locale.getDefault());


                try {

                    Date date = simpleDateFormat.parse(testTime);
                    startDateCorrectValue = date.getTime();
                    Log.i("DATETESTING", "FINALVALUES-->S" + startDateCorrectValue);
                    long mStarDate = (date.getTime() / 1000);
                    Log.e(TAG, "onActivityResult: SEL_SCH_DATE  " + mStarDate);
                    // Start in seconds, shared through VariableConstant.
                    VariableConstant.SCHEDULE_BOOK_REPEAT_START_DATE = mStarDate;

                    SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy_hh-mm-ss");
                    int mDaySelected = date.getDate();
                    int mMonthSelected = date.getMonth() + 1;
                    int timeZoneoffsetinHR = date.getTimezoneOffset();
                    // The year is taken from the date itself here and in the 152 branch, so the
                    // difference of the two midnights is the real number of days between them. In
                    // "hh" the hour 00 parses as midnight. The parse uses the default time zone.
                    Date tempDate = format.parse(mMonthSelected + "-" + mDaySelected + "-" + (date.getYear() + 1900) + "_" + "00-00-00");
                    long finalZeroTimeBasedonTimeZone = tempDate.getTime();

                    Log.i("formate", "formate --> " + finalZeroTimeBasedonTimeZone);
                    startDatezero = finalZeroTimeBasedonTimeZone;
                    long differentTimeBasedonTimeZone = startDateCorrectValue - startDatezero;
                    // A start at 09:30 is 34,200,000 ms after its midnight. Added to the end
                    // date's midnight, plus 3,600,000 ms, it gives 10:30 on the end date.
                    long finalDateCorrectValue = finaldateZero + differentTimeBasedonTimeZone;
                    Log.i("formate", "formate --> " + finalDateCorrectValue);
                    finaldateCorrectValue = finalDateCorrectValue + 3600000;
                    Log.i("DATETESTING", "FINALVALUES-->" + finaldateCorrectValue);

                    mStarDate = finaldateCorrectValue / 1000;
                    VariableConstant.SCHEDULE_BOOK_REPEAT_END_DATE = mStarDate;

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Log.d(TAG, "onActivityResult: " + testTime + "\n" + "isNow " + isNow + "\n" + "isSchedule " + isSchedule + "\n" +
                        "duration " + durationHour + "\n" + "durationMin " + durationMin);
                SimpleDateFormat simpleDateFormatEnd = new SimpleDateFormat("MMMM d, yyyy',' h:mm a", Locale.getDefault());
                String msg = durationHour + " hr : " + durationMin + " mn";
                // A duration of 1 h 30 min becomes 90 minutes.
                onSelectedScheduledDuration = (durationHour * 60) + durationMin;
                VariableConstant.SCHEDULEDTIME = (durationHour * 60) + durationMin;
                // Now only sets flags. Otherwise the parsed time goes through
                // onFragmentInteraction, which must run before setValueOnTheShifts because it sets
                // dateForEndTime and the start label that the summary reads.
                if (isNow) {
                    isNowSelected = true;
                    isAnyTypeSelected = true;
                } else {
                    try {
                        onFragmentInteraction(simpleDateFormatEnd.parse(testTime), isSchedule);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    tvSelRepeatDurationTime.setText(msg);
                    if (isSchedule) {
                        isAnyTypeSelected = true;
                        isNowSelected = false;
                        isLaterSelected = true;
                        isRepeatSelected = false;
                    } else {
                        //repeat selected show shift visibilitys
                        isAnyTypeSelected = true;
                        isRepeatSelected = true;
                        setShiftVisibility(false);
                        setValueOnTheShifts();
                    }
                }
            }

            if (requestCode == ADDRESS_CODE) {
                // Coordinates come back as strings and are parsed. The fare request body is not
                // updated here.
                if (data != null) {
                    String area = data.getStringExtra("AREA");
                    String latitutde_getting = data.getStringExtra("LATITUDE");
                    String longitude_getting = data.getStringExtra("LONGITUDE");
                    VariableConstant.PICKUP_LAT = Double.parseDouble(latitutde_getting);
                    VariableConstant.PICKUP_LONG = Double.parseDouble(longitude_getting);
                    VariableConstant.PICKUP_ADDRESS = area;
                }
            }
            if (requestCode == 303) {
                // 303 reloads the dependents list.
                getDependents();
            }

            if (requestCode == PICKUP_LOC_CODE) {
                if (data != null) {
                    String area = data.getStringExtra("placename");
                    // Missing extras default to 0.0. The values go through strings, so the request
                    // pair and VariableConstant hold the same numbers.
                    String latitutde_getting = data.getDoubleExtra("LATITUDE", 0.00) + "";
                    String longitude_getting = data.getDoubleExtra("LONGITUDE", 0.00) + "";

                    VariableConstant.PICKUP_LAT = Double.parseDouble(latitutde_getting);
                    VariableConstant.PICKUP_LONG = Double.parseDouble(longitude_getting);
                    VariableConstant.PICKUP_ADDRESS = area;
                    fareEstimatePostPojo.setPickupLatLong(latitutde_getting + "," + longitude_getting);
                    fareEstimatePostPojo.setPickup(area);
                    tv_pickup_address.setText("" + area);
                    // A pickup change triggers a new estimate only once a drop exists.
                    if (isdropAddressAdded) {
                        getFareEstimate();
                    }

                }
            }


            if (requestCode == DROP_LOC_CODE) {
                if (data != null) {
                    String area = data.getStringExtra("");
                    area = data.getStringExtra("placename");
                    String latitutde_getting = data.getDoubleExtra("LATITUDE", 0.00) + "";
                    String longitude_getting = data.getDoubleExtra("LONGITUDE", 0.00) + "";
                    VariableConstant.DROP_LAT = Double.parseDouble(latitutde_getting);
                    VariableConstant.DROP_LONG = Double.parseDouble(longitude_getting);
                    VariableConstant.DROPADDRESS = area;
                    fareEstimatePostPojo.setDropLatLong(latitutde_getting + "," + longitude_getting);
                    fareEstimatePostPojo.setDrop(area);
                    // Marks the drop as set, which Book requires when the drop is mandatory, and
                    // always runs a new estimate.
                    isdropAddressAdded = true;
                    tv_drop_address.setText("" + area);
                    getFareEstimate();
                }
            }

            if (requestCode == 1) {
                if (data != null && data.getExtras() != null) {
                    // Card answer: the stored number gets a masked prefix, unlike the 212 branch,
                    // which stores only the last four digits.
                    String cardNo = data.getStringExtra("cardNo");
                    paymentCardId = data.getStringExtra("cardID");
                    String cardBrand = data.getStringExtra("cardBrand");
                    sPrefs.setDefaultCardId(paymentCardId);
                    cardNo = "**** **** ****  " + cardNo;
                    paymentType = 2;
                    sPrefs.setDefaultCardNum(cardNo);
                    sPrefs.setDefaultCardBrand(cardBrand);

                    // The offline alert is only informational; the card is kept.
                    if (!aProgress.isNetworkAvailable()) {
                        aProgress.alertinfo("Check the Internet Connect");
                    }
                }
            }

            if (requestCode == SELECT_PAYMENT_CODE) {
                if (data != null) {
                    Log.d(TAG, "onActivityResult: paymenttype " + paymentType);
                    // The type is -1 if the extra is missing, and that keeps Book disabled.
                    paymentType = data.getIntExtra("PAYMENTTYPE", -1);
                    paidByWallet = data.getIntExtra("PAIDBYWALLET", 0);
                    /*********
                     * if cash Method is selected
                     ********/
                    if (paidByWallet == 0 && paymentType == 1) {
                        rlCashPaymentMethod.setVisibility(View.VISIBLE);
                        rlCardLayout.setVisibility(View.GONE);
                        rlSelectPaymentMethod.setVisibility(View.GONE);
                        rlWalletLayout.setVisibility(View.GONE);
                        /*********
                         * If paid by Card Selection
                         ********/
                    } else if (paidByWallet == 0 && paymentType == 2) {
                        rlCashPaymentMethod.setVisibility(View.GONE);
                        rlCardLayout.setVisibility(View.VISIBLE);
                        rlSelectPaymentMethod.setVisibility(View.GONE);
                        rlWalletLayout.setVisibility(View.GONE);
                        paymentCardId = data.getStringExtra("CARDID");
                        cardBrand = data.getStringExtra("CARDTYPE");
                        String last4 = data.getStringExtra("LAST4");
                        Log.d(TAG, "onActivityResultCARD: " + paymentCardId + " CardType " + cardBrand + " last4 " + last4);
                        setCardInfo(cardBrand, last4);
                        sPrefs.setDefaultCardId(paymentCardId);
                        sPrefs.setDefaultCardNum(last4);
                        sPrefs.setDefaultCardBrand(cardBrand);
                        /*********
                         * When Paid by wallet is selected
                         ********/
                    } else if (paidByWallet == 1) {
                        rlWalletLayout.setVisibility(View.VISIBLE);
                        rlSelectPaymentMethod.setVisibility(View.GONE);
                        rlCardLayout.setVisibility(View.GONE);
                        rlCashPaymentMethod.setVisibility(View.GONE);
                        // The wallet label shows the currency and balance held in
                        // VariableConstant.
                        tvWalletBalance.setText(String.format("My Wallet (%s %s)", VariableConstant.walletCurrency, VariableConstant.walletBalance));
                    }

                    // An active promo is cleared when the method or the wallet choice differs from
                    // the one it was validated with.
                    if (promoCodeActive && (paymentType != previousPaymentType || paidByWallet != previousPaidByWallet)) {
                        clearPromocode();
                    }
                    checkScheduleAndQuantity();

                } else {
                    // An answer without data disables Book.
                    tvConfirmBook.setClickable(false);
                    tvConfirmBook.setEnabled(false);
                }
            }

            if (requestCode == 67) {
                // The chosen contact's id and its has-phone flag select its phone rows, and the
                // first row supplies the number.
                Uri contactData = data.getData();
                Log.d(TAG, "onActivityResult: " + data.getData() + " string: " + data.getDataString());
                Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
                if (cursor.moveToFirst()) {
                    String contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                    if (hasPhone.equalsIgnoreCase("1")) {

                        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);

                        phones.moveToFirst();

                        String cNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                        Log.d(TAG, "onActivityResult: phoneNum: " + cNumber);
                        Uri uri = data.getData();
                        Cursor c = getContentResolver().query(uri, null, null, null, null);
                        c.moveToFirst();
                        Log.d(TAG, "onActivityResult: phoneIndex: " + c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                        try {
                            // With a null region, libphonenumber parses only numbers that begin
                            // with +. The results here are only logged.
                            Phonenumber.PhoneNumber numberProto = phoneUtil.parse(cNumber, null);
                            int code = numberProto.getCountryCode();
                            long nationalNumber = numberProto.getNationalNumber();
                            Log.i("code", "code " + code);
                            Log.i("code", "national number " + nationalNumber);
                        } catch (NumberParseException e) {
                            System.err.println("NumberParseException was thrown: " + e.toString());
                        }
                        Log.d(TAG, "onActivityResult: normalisedNumber:" + phones.getString(phones.getColumnIndex
                                (ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER)));
                        String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String cc = cNumber;

                        // The first space-separated token, when a country has it as its dial code,
                        // replaces the receiver's dial code and flag. The other tokens are joined without spaces.
                        String[] strings = cc.split(" ");
                        StringBuilder str = new StringBuilder();
                        if (strings.length > 0) {
                            for (int i = 1; i < strings.length; i++) {
                                str.append(strings[i]);
                            }
                            Log.e("TAG_REPL", "NEW_PHONE" + str);
                            int flag = TextUtils.isEmpty(strings[0]) ? 0 : mCountryPicker.getCountryFlagFromDialCode(strings[0]);
                            if (flag != 0) {
                                tv_countryCode.setText(strings[0].startsWith("+") ? strings[0] : "+" + strings[0]);
                                iv_country_flag.setImageResource(flag);
                            }
                        }
                        // Separators are stripped, and getMobileNumber then keeps digits only,
                        // trimmed to the country's length.
                        String number = PhoneNumberUtils.stripSeparators(cc);
                        Log.e("TAG", "onActivityResult: contact info : " + number + "\n" + contactName);
                        et_phone_number.setText(getMobileNumber(number));
                        String[] split_name = contactName.split(" ");

                        // A three-word name such as "A B C" keeps "A B".
                        if (split_name.length > 1) {
                            et_receiver_name.setText(split_name[0] + " " + split_name[1]);
                        } else {
                            et_receiver_name.setText(split_name[0]);
                        }
                    }

                }
                // Closes the contact cursor once the fields are filled.
                cursor.close();

            }


        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Checks the network again on every focus change.
        Utilities.checkAndShowNetworkError(this);
    }

    private String getMobileNumber(String allNumber) {
        // Keeps digits only and, when there are more than phoneNumberLength, only the trailing
        // ones. "(12) 3456-789012" becomes 123456789012, and with a length of 10 gives 3456789012.
        String nbr = allNumber.replaceAll("[^0-9]", ""); // use regex to get numeric value
        if (nbr.length() > phoneNumberLength) {
            return nbr.substring(nbr.length() - phoneNumberLength, nbr.length()); // to get the particular Length numbers
        } else {
            return nbr;
        }
    }

    /**********
     * Special Requirement List when  select from the list of Special Requirement
     **************/
    @Override
    public void onSpecialRequirementsSelected(List<SpecialRequirementsData> selectedReq) {
        // The label reads Edit when anything is selected and Add otherwise. The list must be an
        // ArrayList for the cast; after it, the field shares the caller's list.
        if (selectedReq.size() > 0) {
            tv_add_special_requirements.setText("Edit");
        } else {
            tv_add_special_requirements.setText("Add");
        }
        selectedSpecialRequirments = (ArrayList<SpecialRequirementsData>) selectedReq;
        specialRequirementChipsAdapter.setList(selectedReq);
    }

    /*********
     * When The Special requirement Chip are closed
     *****************/
    @Override
    public void onRemove(String id) {
        // Unselects the first catalogue item with the chip's id and refreshes the sheet adapter.
        for (int i = 0; i < specialRequirementsList.size(); i++) {
            if (specialRequirementsList.get(i).getId().equals(id)) {
                specialRequirementsList.get(i).setSelected(false);
                break;
            }
        }
        specialRequirementAdapter.notifyDataSetChanged();
    }


    public void setSpecialRequirementListBottomSheet(List<SpecialRequirementsData> selectedSpecialRequirments) {
        // Marks the catalogue items whose id appears in the selection. Items outside a non-empty
        // selection keep their flag, and an empty selection clears every flag.
        if (selectedSpecialRequirments.size() > 0) {
            for (int i = 0; i < specialRequirementsList.size(); i++) {
                for (int j = 0; j < selectedSpecialRequirments.size(); j++) {
                    if (specialRequirementsList.get(i).getId().equals(selectedSpecialRequirments.get(j).getId())) {
                        specialRequirementsList.get(i).setSelected(true);
                        break;
                    }
                }
            }
        } else {
            for (int i = 0; i < specialRequirementsList.size(); i++) {
                specialRequirementsList.get(i).setSelected(false);
            }
        }
        specialRequirementAdapter.notifyDataSetChanged();
    }


    /************
     * ON DEPENDENTS CHANGES
     *************/
    @Override
    public void onDependentsChanged(List<SpecialRequirementsData> dependents) {
        // Receives requirement data, not dependents, despite the method's name. It copies them
        // into the chip list, syncs the catalogue flags, then refreshes the chips and the Add or
        // Edit label.
        for (int i = 0; i < dependents.size(); i++) {
            Log.d(TAG, "onDependentsChanged: " + dependents.get(i).getName());
        }

        selectedSpecialRequirments.clear();
        selectedSpecialRequirments.addAll(dependents);
        setSpecialRequirementListBottomSheet(dependents);
        onSpecialRequirementsSelected(selectedSpecialRequirments);

    }

    /*******
     * Day-of-week number to day name for the selected date range
     ******/
    HashMap<Integer, String> dayMap = new HashMap<>();

    private void selectDays() {
        // Rebuilds the available day names from dayMap and opens RepeatDays with the current
        // selection. Nothing opens while dayMap is empty. The answer arrives as 4.
        allDayOfTheWeek.clear();
        if (dayMap.size() > 0) {
            ArrayList<Integer> listofKeys = new ArrayList<>(dayMap.keySet());
            for (int i = 0; i < listofKeys.size(); i++) {
                allDayOfTheWeek.add(dayMap.get(listofKeys.get(i)));
            }
            Intent intent = new Intent(ConfirmBookActivity.this, RepeatDays.class);
            intent.putExtra("SelectedDays", selectedDays);
            intent.putExtra("allDaysOfTheWeek", allDayOfTheWeek);
            startActivityForResult(intent, 4);
        }
    }

    @Override
    public void onFragmentInteraction(Date date, boolean isSchedule) {
        // Scheduled times go to onDateSelected, and repeat times go to onRepeatDateSelected.
        if (isSchedule) {
            onDateSelected(date);
        } else {
            onRepeatDateSelected(date);
        }


    }

    private void setShiftVisibility(boolean fromEdit) {


        // From an edit, shows the range row, hides the summary and reopens the range picker.
        // Otherwise it shows the summary and hides every repeat row.
        if (fromEdit) {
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
     * to Set value on the all shifts of the more than one days
     */
    private void setValueOnTheShifts() {
        // Builds the shift summary from labels and fields set earlier, so it needs startDates,
        // dateForEndTime and the range label from the 152 result.
        tvEditShiftDetails.setText("Edit");
        tvConfirmStartTime.setTypeface(appTypeface.getHind_light());
        tvConfirmStartDate.setTypeface(appTypeface.getHind_light());
        tvConfirmEndTime.setTypeface(appTypeface.getHind_light());
        tvConfirmEndDate.setTypeface(appTypeface.getHind_light());


        String[] startEndDate = tvTodaysRepeatStartDate.getText().toString().split("-");
        tvConfirmStartDate.setText(startEndDate[0]);
        tvConfirmEndDate.setText(startEndDate[1]);
        //caliculting end time of the repeat start time with selected duration
        int totalDurationInMillis = ((durationHour * 60) + durationMin) * 60;
        // totalDurationInMillis holds seconds, whatever its name says: 2 h 30 min gives 9000, and
        // this line makes 9,000,000 ms.
        long mStarDateMil = totalDurationInMillis * 1000L;

        Date endDate = new Date(dateForEndTime.getTime() + mStarDateMil);
        String dateAndTime = tvRepeatStartTime.getText().toString();
        tvConfirmStartTime.setText(dateAndTime);
        // Compares the date part of the range start with the date part of the computed end. If
        // they differ, the end date is marked with (+1).
        String[] startDateSplitted = simpleDateFormat.format(startDates).split(",");
        String[] endDateSplited = simpleDateFormat.format(endDate).split(",");

        String startDateAndMonth = startDateSplitted[0] + " " + startDateSplitted[1];
        String endDateAndMonth = endDateSplited[0] + " " + endDateSplited[1];

        if (!startDateAndMonth.equals(endDateAndMonth)) {
            //the shift ends on the next day
            tvConfirmEndDate.setText(startEndDate[1] + "(+1)");
        }
        tvConfirmEndTime.setText(endDateSplited[2]);

        // One view for each chosen day, showing its first letter.
        llConfirmScheduledDays.removeAllViews();
        for (int i = 0; i < selectedDays.size(); i++) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View view = layoutInflater.inflate(R.layout.booking_dates, multipleShiftBooking, false);
            llConfirmScheduledDays.addView(view);
            final TextView tvWeekDays = (TextView) view.findViewById(R.id.tvWeekDays);
            tvWeekDays.setTypeface(appTypeface.getHind_light());
            tvWeekDays.setText("" + selectedDays.get(i).charAt(0));
        }

        tvConfirmNumberOfShift.setText("" + numOfShifts);
        // Copies the summary into VariableConstant and replaces any earlier repeat days.
        VariableConstant.repeatDays.clear();
        VariableConstant.repeatStartTime = tvConfirmStartTime.getText().toString();
        VariableConstant.repeatStartDate = tvConfirmStartDate.getText().toString();
        VariableConstant.repeatEndTime = tvConfirmEndTime.getText().toString();
        VariableConstant.repeatEndDate = tvConfirmEndDate.getText().toString();
        VariableConstant.repeatNumOfShift = numOfShifts;
        VariableConstant.repeatDays.addAll(selectedDays);
    }

    /**
     * The cart, live-booking and payment-intent callbacks take no action on this screen.
     */
    @Override
    public void onCartModified(String s, int i) {
    }

    @Override
    public void onFailureCartDataAdd(String code, String msg) {
    }

    @Override
    public void onFailureGetCart(String code, String msg) {
    }

    @Override
    public void onFailureLiveBooking(String code, String msg) {
    }

    @Override
    public void onFailurePaymentIntentDetails(String code, String msg) {
    }

    @Override
    public void onSuccessCartDataAdd(String code, String msg) {
    }

    @Override
    public void onSuccessGetCart(String code, String msg) {
    }

    @Override
    public void onSuccessLiveBooking(String code, String msg) {
    }

    public void setSelectedSpecialReq() {
    }
}
