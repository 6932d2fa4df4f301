/*
 * Holds app-wide state as public static fields: font asset paths, fixed request and result codes,
 * endpoint URLs, and the location, booking, payment and wallet values that screens pass to each
 * other. The constants are final. Every other field can be written by any class at any time, so
 * the last writer decides what the next reader sees. Nothing here resets or synchronises them, and
 * they keep their values for as long as the process runs. ZendeskController reads SelLang from
 * here and sends it with every request.
 */
package com.ralritix.utilities;

import com.ralritix.pojoResponce.BookingTypeAction;
import com.ralritix.pojoResponce.MqttProviderDetails;
import com.ralritix.pojoResponce.TaxData;

import java.util.ArrayList;
import java.util.TimeZone;

public class VariableConstant {
    /**
     * Paths are relative to the app's assets. mediumFont resolves to the ExtraLight file.
     */
    public static final String boldFont = "fonts/TitilliumWeb-Bold.ttf";
    public static final String semiBoldFont = "fonts/TitilliumWeb-SemiBold.ttf";
    public static final String regularfont = "fonts/TitilliumWeb-Regular.ttf";
    public static final String mediumFont = "fonts/TitilliumWeb-ExtraLight.ttf";
    public static final String lightfont = "fonts/TitilliumWeb-Light.ttf";
    public static final String montserratRegular = "fonts/Montserrat-Regular.ttf";
    public static boolean isMarketPlace = false;
    public static boolean isCurrentLocation = false;
    public static String walletCurrency = "";
    public static String CurrencyPosition = "Prefix";
    /**
     * ZendeskController passes this value as the language argument on every ticket and token
     * request, so changing it at runtime affects the next call.
     */
    public static String SelLang = "en";
    // Empty: calls go to the hosts written in the code; set (e.g. "http://127.0.0.1:8080") to send every backend call there.
    public static String BACKEND_URL = "";
    public static String MAPICON = "";
    public static boolean isADRESELETD = false;

    /**
     * These two lists have no initializer, so they are null until something assigns them; readers
     * must check for null before iterating.
     */
    public static ArrayList<String> GOOGLEKEY;
    public static ArrayList<String> STUFFIMAGES;
    public static String PICKUP_ADDRESS = "";
    public static String DROPADDRESS = "";
    /**
     * Coordinates default to 0.0, which is also a real point on the map, so a zero value alone
     * can't tell "not set" from a location at 0,0.
     */
    public static double PICKUP_LAT = 0.0;
    public static double PICKUP_LONG = 0.0;

    public static double DROP_LAT = 0.0;
    public static double DROP_LONG = 0.0;
    public static String Amazonbucket = "YOUR_BUCKET_NAME";
    public static String AmazoncognitoToken = "";
    public static final String AmazonProfileFolderName = "ProfileImages";
    public static String Amazoncognitoid = "";
    public static double GMT_CURRENT_LAT = 0.0;
    public static double GMT_CURRENT_LNG = 0.0;
    public static boolean isChattingToSave = false;
    public static double SPLASHLAT = 0.0;
    public static double SPLASHLONG = 0.0;
    public static double IPLAT = 0.0;
    public static double IPLONG = 0.0;
    public static String setIPAddress = "";
    public static String SCHEDULEDDATE = "";
    public static long SCHEDULEDTIME = 0;
    public static int BUSINESSTYPE = 1;
    public static String SERVICE_TYPE = "";
    public static float SERVICEHOURLYPRICE = 0;
    public static double BOOKINGLAT = 0.0;
    public static double BOOKINGLONG = 0.0;
    public static float SELECTEDCATEGORYVISITFEE = 0;
    public static double SELECTEDCATEGORYMINFEE = 0.0;
    public static String selectedCategoryId = "";
    public static boolean isChattingCalled = false;
    public static String SELECTEDCATEGORYNAME = "";
    public static boolean isChattingOpen = false;

    public static final String JOB_COMPLETED_RAISE_INVOICE = "10";
    public static final String PARENT_FOLDER = "RatedArtisan";
    public static final String PARENT_FOLDER_SUBPATH = "JobImages";

    public static String BILLINGMODEL = "";
    public static boolean ipAddressSet = false;
    public static String SELECTEDGROUPID = "";
    public static String SELECTEDGROUPNAME = "";
    public static final String INTENT_ACTION_NEW_CHAT = "com.ralritix.customer.newchat";
    /**
     * These endpoints are absolute compile-time constants and do not depend on any field here.
     */
    public static final String UPDATEPROFILE = "https://api.backend.example/customer/profile/me";
    public static final String VERIFYPHONE = "https://api.backend.example/customer/verifyPhoneNumber";


    public static String LiveTrackBooking = "";
    public static String providerId = "";
    public static boolean isAddressCalled = false;
    /**
     * These two flags are separate and have different defaults (true and false); setting one does
     * not change the other.
     */
    public static boolean isLiveBokinOpen = true;
    public static boolean isLiveBookingOpen = false;
    public static boolean isDropMandatory = true; // whether drop address is mandatory to enter
    public static int DISTANCEMATRIXUNIT = 0;
    public static String distanceUnit = "Miles away";

    /**
     * Kept as a String because the network callbacks report status codes as strings (see "498",
     * "440" and "502" in ZendeskController), so compare it with equals.
     */
    public static final String RESPONSE_CODE_SUCCESS = "200";
    public static final String SIGNUPPROFILEIMAGESFOLDER = "SignupProfileImages";
    public static String MQTTRESPONSEPROVIDER = "";
    public static int WAIT_FOR_RESPONSE = 0;
    /**
     * A single list instance is created once at class load. Code that clears or refills it changes
     * the same list every holder of the reference sees.
     */
    public static ArrayList<MqttProviderDetails> PROVIDERLIST = new ArrayList<>();
    public static boolean IS_NETWORK_ERROR_SHOWED = false;
    public static int PROFREQUENCYINTERVAL = 4;
    public static int CALLMQTTDATA = 1;
    public static final String LOCATION_FROM_MAP = "location_map_activity";
    public static boolean isLocationPermissionGranted = false;
    public static int infltdCnt = 0;
    public static long SERVERTIMEDIFFERNCE =0;
    public static long diffServerTime = 0;
    /**
     * There is no initializer, so this is 0 until assigned.
     */
    public static long BOOKING_ID;

    //For picking dependent
    public static final int REQUEST_CODE_DEPENDENT_IMAGE = 43;
    public static final int REQUEST_CODE_CONTACTS = 65 ;
    public static final int PICK_CONTACT = 67 ;
    public static String SELECTED_DEPENDENTS ="";
    public static boolean ADD_DEPENDENT = false;
    public static boolean isDependentCalled = false;
    public static final int ADD_DEPENDENT_CODE = 303;


    /**
     * These three have no initializer and stay null until assigned; callers must check for null
     * before use.
     */
    public static BookingTypeAction BOOKINGTYPEAVAILABILITY;
    public static TimeZone TIMEZONE;
    public static TimeZone BOOKINGTIMEZONE;
    public static boolean isHelpIndexOpen  = false;
    public static boolean isReviewCalled  = false;
    public static boolean isBookingPending = false;
    public static String dateOB = "";
    public static boolean myEventOpen = false;
    public static boolean isHomeFragment = false;
    public static boolean isAdapterNotified = false;
    public static boolean isBookingConfirmed = false;
    public static boolean isConfirmBook = false;
    public static boolean isRelationCalled = false;
    public static boolean isPaymentCalled = false;
    public static boolean isSplashCalled = false;


    public static final int GALLERY_PIC = 1111;
    public static final int CAMERA_PIC = 11;
    public static final int CROP_IMAGE = 12;
    public static String ROTATEDKEY = "";
    public static boolean CARDBOOKING = true;
    public static boolean CASHBOOKING = true;
    public static boolean WALLETBOOKING = true;
    public static boolean ENABLEWALLET = false;
    public static boolean WALLETUPDATEINTENT = false;
    public static final int WALLET_POSTION_IN_SIDESCREEN = 5;
    public static boolean ENABLERIDE = false;
    public static final int REPEAT_RESULT_CODE = 152;
    public static final int TIME_RESULT_CODE = 154;
    public static int BOOKINGTYPE = 1;
    public static String repeatStartTime = "";
    public static String repeatStartDate = "";
    /**
     * The long start and end values and their String counterparts (repeatStartDate, repeatEndDate)
     * are independent fields. Nothing keeps them in step, so a writer must update both.
     */
    public static long SCHEDULE_BOOK_REPEAT_START_DATE = 0L ;
    public static String repeatEndTime = "";
    public static String repeatEndDate = "";
    public static long SCHEDULE_BOOK_REPEAT_END_DATE = 0L ;
    public static int repeatNumOfShift = 0;
    /**
     * Explicitly null rather than an empty list; readers must check for null before iterating.
     */
    public static ArrayList<TaxData> taxData = null;
    /**
     * Starts at -1 rather than 0 until a booking model is assigned.
     */
    public static int BOOKINGMODEL = -1;
    public static final int SEL_CARD_REQ = 20;
    public static final int SEL_CARD_RES = 21;

    public static int totalQuantity = 0;
    /**
     * The balance is held as text, so arithmetic on it needs parsing first; it starts as "0".
     */
    public static String walletBalance = "0";
    /**
     * A shared mutable list like PROVIDERLIST; edits are seen by every reader.
     */
    public static ArrayList<String> repeatDays = new ArrayList<>();
    public static String CATEGORYSELECTEDIMAGE = "";

    public static String ESTIMATE_ID = "";
    public static int maxCourierquantity = 0;
    public static String CARTID = "";
    public static boolean isFromBookingStatus = false;
    public static boolean toHelpFrag = false;


    public static String SPECIAL_INSTRUCTION = "";

    public static String SELECTED_SPECIAL_REQ = "";
}
