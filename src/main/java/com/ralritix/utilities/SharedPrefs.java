/*
 * Keeps the app's per-user and per-booking values in one private Android SharedPreferences file,
 * so they survive restarts. Each value has a key constant and a getter/setter pair. Getters read
 * straight from the shared preferences and return a fixed default when the key is absent. Setters
 * stage the value on one shared editor and commit at once. A process-wide instance from
 * getInstance lets all callers read and write the same store, and clearSession wipes every key in
 * it.
 */
package com.ralritix.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

    /**
     * Name of the preferences file behind every key in this class. Every instance opens the same
     * file, so values written through one instance are seen by the others.
     */
    private final static String PREF_NAME = "liveMPref";
    private final static String DEVICE_ID = "deviceid";

    /**
     * The process-wide instance handed out by getInstance. It is built lazily on the first call
     * and kept for the life of the process.
     */
    private static SharedPrefs sharedPrefs;
    /**
     * Read side of the store. Every getter queries it directly, so a getter returns the value from
     * the last committed setter.
     */
    private SharedPreferences prefs;
    /**
     * One editor created in the constructor and reused by every setter and by clearSession. Each
     * setter stages one change and commits it right away, so no change is left pending between
     * calls.
     */
    private SharedPreferences.Editor editor;

    /**
     * Opens the file in MODE_PRIVATE, which keeps it to this app, and prepares the shared editor.
     * getInstance calls this, and code may also call it directly to get another instance over the
     * same file.
     */
    public SharedPrefs(Context mContext) {
        prefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.apply();
    }

    /**
     * Returns the shared instance and creates it on the first call. Only the first caller's
     * Context is used to open the file; Contexts passed in later calls are ignored once the
     * instance exists.
     */
    public static SharedPrefs getInstance(Context mContext) {
        if (sharedPrefs == null) {
            sharedPrefs = new SharedPrefs(mContext);
        }

        return sharedPrefs;
    }

    /**
     * Removes every key in the file, not just login data: device id, app keys, chat counts,
     * booking statuses and the rest all go. Afterwards the getters return their defaults: "" for
     * most strings, "0" for the splash coordinates, false for isLogin, true for IsProfile and -1
     * for a booking status. commit writes the change synchronously before returning.
     */
    public void clearSession() {
        editor.clear();
        editor.commit();
    }

    /**
     * Returns "" when no device id has been stored, so callers can test for emptiness rather than
     * null.
     */
    public String getDeviceId() {
        return prefs.getString(DEVICE_ID, "");
    }

    /**
     * Same pattern as every setter below: put the value on the shared editor, then commit. commit
     * writes to disk on the calling thread and returns only after the write.
     */
    public void setDeviceId(String deviceId) {
        editor.putString(DEVICE_ID, deviceId);
        editor.commit();
    }

    private static final String REPEAT_END_TS = "REPEAT_END_TS";

    /**
     * Get the repeat end timestamp. Returns 0 if not set.
     */
    public long getRepeatEndTimestamp() {
        // Stored as a long. Returns 0 when unset, so callers can treat 0 as "no repeat end".
        return prefs.getLong(REPEAT_END_TS, 0);
    }

    /**
     * Store the repeat end timestamp.
     */
    public void setRepeatEndTimestamp(long ts) {
        // Must stay a long. SharedPreferences throws ClassCastException when a key is read with a
        // different type than it was written with, so getRepeatEndTimestamp relies on putLong
        // here.
        editor.putLong(REPEAT_END_TS, ts);
        editor.commit();
    }

    private static final String REPEAT_DATE = "REPEAT_DATE";

    /**
     * Get the repeat booking date.
     * Returns 0 if not set.
     */
    public long getBookRepeatDate() {
        // Separate key from REPEAT_END_TS. Both are longs and both return 0 when unset.
        return prefs.getLong(REPEAT_DATE, 0);
    }

    /**
     * Store the repeat booking date.
     */
    public void setBookRepeatDate(long milliSecond) {
        editor.putLong(REPEAT_DATE, milliSecond);
        editor.commit();
    }

    private static final String CUSTOMERSID = "CUSTOMERSID";

    /**
     * Customer SID of the current user.
     */
    public String getCustomerSid() {
        return prefs.getString(CUSTOMERSID, "");
    }

    public void setCustomerSid(String value) {
        editor.putString(CUSTOMERSID, value);
        editor.commit();
    }

    private static final String PROVIDERDATA = "PROVIDERDATA";

    /**
     * Stored provider data.
     */
    public String getProviderData() {
        return prefs.getString(PROVIDERDATA, "");
    }

    public void setProviderData(String value) {
        editor.putString(PROVIDERDATA, value);
        editor.commit();
    }

    /**
     * Uses the literal "getRegistrationId" as its key rather than a constant. The setter below
     * must use the exact same literal, or reads and writes will go to different entries.
     */
    public String getRegistrationId() {
        return prefs.getString("getRegistrationId","");
    }

    public void setRegistrationId(String value) {
        editor.putString("getRegistrationId",value);
        editor.commit();
    }

    private static final String is_LOGIN = "is_LOGIN";

    /**
     * Whether the user is currently logged in.
     */
    public void setIsLogin(boolean status) {
        // Written as a boolean. isLogin reads it with getBoolean, so both must keep the boolean
        // type.
        editor.putBoolean(is_LOGIN, status);
        editor.commit();
    }

    /**
     * Whether the user is currently logged in.
     */
    public boolean isLogin() {
        // Returns false when never set, and again after clearSession, so a fresh install or a
        // cleared store counts as logged out.
        return prefs.getBoolean(is_LOGIN, false);
    }

    private static final String Splash_Latitude = "Splash_Latitude";

    /**
     * Latitude stored at splash; defaults to "0".
     */
    public String getSplashLatitude() {
        // Unlike most string getters here, returns "0" rather than "" when unset. A value that
        // gets parsed as a number therefore still parses before any location has been stored.
        return prefs.getString(Splash_Latitude, "0");
    }

    public void setSplashLatitude(String splash_Latitude) {
        editor.putString(Splash_Latitude, splash_Latitude);
        editor.commit();
    }

    private static final String Splash_Longitude = "Splash_Longitude";

    /**
     * Longitude stored at splash; defaults to "0".
     */
    public String getSplashLongitude() {
        // Also returns "0" when unset, matching getSplashLatitude.
        return prefs.getString(Splash_Longitude, "0");
    }

    public void setSplashLongitude(String splash_Longitude) {
        editor.putString(Splash_Longitude, splash_Longitude);
        editor.commit();
    }

    private static final String book_Latitude = "book_Latitude";

    /**
     * Latitude for the current booking.
     */
    public String getBookLatitude() {
        // The booking coordinates return "" when unset, unlike the splash coordinates, which
        // return "0". Code that parses these strings has to handle an empty value.
        return prefs.getString(book_Latitude, "");
    }

    public void setBookLatitude(String bookLatitude) {
        editor.putString(book_Latitude, bookLatitude);
        editor.commit();
    }

    private static final String book_Longitude = "book_Longitude";

    /**
     * Longitude for the current booking.
     */
    public String getBookLongitude() {
        return prefs.getString(book_Longitude, "");
    }

    public void setBookLongitude(String bookLongitude) {
        editor.putString(book_Longitude, bookLongitude);
        editor.commit();
    }

    private static final String currencySymBol = "currencySymBol";

    /**
     * Set currency symbol
     */
    public void setCurrencySymbl(String symbol) {
        // Stores the symbol under "currencySymBol"; getCurrencySymbol reads the same key and
        // returns "" until this is called.
        editor.putString(currencySymBol, symbol);
        editor.commit();
    }

    /**
     * Get currency symbol
     */
    public String getCurrencySymbol() {
        return prefs.getString(currencySymBol, "");
    }

    private static final String requesterId = "requesterId";

    public String getRequesterId() {
        return prefs.getString(requesterId, "");
    }

    public void setRequesterId(String requester_Id) {
        editor.putString(requesterId, requester_Id);
        editor.commit();
    }

    private static final String UserId = "UserId";

    public String getUserId() {
        return prefs.getString(UserId, "");
    }

    public void setUserId(String user_Id) {
        editor.putString(UserId, user_Id);
        editor.commit();
    }

    /**
     * The key string is used exactly as spelled, and the getter and setter share this constant, so
     * changing the spelling would orphan values already on the device.
     */
    private static final String PayemntID = "PayemntID";

    public String getPaymentId() {
        return prefs.getString(PayemntID, "");
    }

    public void setPaymentId(String payment_Id) {
        editor.putString(PayemntID, payment_Id);
        editor.commit();
    }

    private static final String DateOfBirth = "DateOfBirth";

    public String getDateOBirth() {
        return prefs.getString(DateOfBirth, "");
    }

    public void setDateOBirth(String dateOfBirth) {
        editor.putString(DateOfBirth, dateOfBirth);
        editor.commit();
    }

    private static final String defaultCardNum = "defaultCardNum";

    public String getDefaultCardNum() {
        return prefs.getString(defaultCardNum, "");
    }

    public void setDefaultCardNum(String cardNum) {
        editor.putString(defaultCardNum, cardNum);
        editor.commit();
    }

    private static final String defaultCardId = "defaultCardId";

    public String getDefaultCardId() {
        return prefs.getString(defaultCardId, "");
    }

    public void setDefaultCardId(String cardId) {
        editor.putString(defaultCardId, cardId);
        editor.commit();
    }

    private static final String Aboutmee = "Aboutmee";

    public String getAboutMe() {
        return prefs.getString(Aboutmee, "");
    }

    public void setAboutMe(String aboutme) {
        editor.putString(Aboutmee, aboutme);
        editor.commit();
    }

    private static final String Musicgene = "Musicgene";

    public String getMusicGen() {
        return prefs.getString(Musicgene, "");
    }

    public void setMusicGen(String musiGen) {
        editor.putString(Musicgene, musiGen);
        editor.commit();
    }

    private static final String Referral = "Referral";

    public String getReferral() {
        return prefs.getString(Referral, "");
    }

    public void setReferral(String referral) {
        editor.putString(Referral, referral);
        editor.commit();
    }

    private static final String CountryCod = "CountryCod";

    public String getCountryCode() {
        return prefs.getString(CountryCod, "");
    }

    public void setCountryCode(String countryCod) {
        editor.putString(CountryCod, countryCod);
        editor.commit();
    }

    private static final String BookingAdd = "BookingAdd";

    /**
     * Booking address for the current booking.
     */
    public String getBookingAddress() {
        return prefs.getString(BookingAdd, "");
    }

    public void setBookingAddress(String bookingadd) {
        editor.putString(BookingAdd, bookingadd);
        editor.commit();
    }

    private static final String CategoriesList = "CategoriesList";

    /**
     * Cached categories list.
     */
    public void setCategoriesList(String value) {
        editor.putString(CategoriesList, value);
        editor.commit();
    }

    public String getCategoriesList() {
        return prefs.getString(CategoriesList, "");
    }

    private static final String DefaultCardBrand = "DefaultCardBrand";

    public void setDefaultCardBrand(String value) {
        editor.putString(DefaultCardBrand, value);
        editor.commit();
    }

    public String getDefaultCardBrand() {
        return prefs.getString(DefaultCardBrand, "");
    }

    private static final String CategoryId = "CATEGORYID";

    /**
     * set CategoryId
     */
    public void setCategoryId(String categoryId) {
        editor.putString(CategoryId, categoryId);
        editor.commit();
    }

    /**
     * get CategoryId
     */
    public String getCategoryId() {
        return prefs.getString(CategoryId, "");
    }

    /**
     * The key text is "getFirstname", not the constant's name; only the string value matters to
     * the store.
     */
    private static final String getfirstname = "getFirstname";

    public String getFirstname() {
        return prefs.getString(getfirstname, "");
    }

    public void setFirstname(String firstname) {
        editor.putString(getfirstname, firstname);
        editor.commit();
    }

    private static final String getlastname = "getLastname";

    public String getLastname() {
        return prefs.getString(getlastname, "");
    }

    public void setLastname(String lastname) {
        editor.putString(getlastname, lastname);
        editor.commit();
    }

    private static final String Password = "Password";

    public String getPassword() {
        return prefs.getString(Password, "");
    }

    public void setPassword(String password) {
        editor.putString(Password, password);
        editor.commit();
    }

    private static final String MobileNo = "MobileNo";

    public String getMobileNo() {
        return prefs.getString(MobileNo, "");
    }

    public void setMobileNo(String mobileNo) {
        editor.putString(MobileNo, mobileNo);
        editor.commit();
    }

    private static final String EMail = "EMail";

    public String getEMail() {
        return prefs.getString(EMail, "");
    }

    public void setEMail(String email) {
        editor.putString(EMail, email);
        editor.commit();
    }

    private static final String getImageUrl = "getImageUrl";

    public String getImageUrl() {
        return prefs.getString(getImageUrl, "");
    }

    public void setImageUrl(String imageUrl) {
        editor.putString(getImageUrl, imageUrl);
        editor.commit();
    }

    private static final String oldpassword = "Oldpassword";

    public String getOldpassword() {
        return prefs.getString(oldpassword, "");
    }

    public void setOldpassword(String oldpassword2) {
        editor.putString(oldpassword, oldpassword2);
        editor.commit();
    }

    private static final String got_Session = "got_Session";

    public String getSession() {
        return prefs.getString(got_Session, "");
    }

    public void setSession(String session) {
        editor.putString(got_Session, session);
        editor.commit();
    }

    private static final String FCMTopic = "FCMTopic";

    public String getFcmTopic() {
        return prefs.getString(FCMTopic, "");
    }

    public void setFcmTopic(String topic) {
        editor.putString(FCMTopic, topic);
        editor.commit();
    }

    private static final String FCMTopicCity = "FCMTopicCity";

    public String getFcmTopicCity() {
        return prefs.getString(FCMTopicCity, "");
    }

    public void setFcmTopicCity(String topic) {
        editor.putString(FCMTopicCity, topic);
        editor.commit();
    }

    private static final String FCMTopicAllCustomer = "FCMTopicAllCustomer";

    public String getFcmTopicAllCustomer() {
        return prefs.getString(FCMTopicAllCustomer, "");
    }

    public void setFcmTopicAllCustomer(String topic) {
        editor.putString(FCMTopicAllCustomer, topic);
        editor.commit();
    }

    private static final String FCMTopicAllCityCustomer = "FCMTopicAllCityCustomer";

    public String getFcmTopicAllCityCustomer() {
        return prefs.getString(FCMTopicAllCityCustomer, "");
    }

    public void setFcmTopicAllCityCustomer(String topic) {
        editor.putString(FCMTopicAllCityCustomer, topic);
        editor.commit();
    }

    private static final String FCMTopicAllOutZoneCustomers = "FCMTopicAllOutZoneCustomers";

    public String getFcmTopicAllOutZoneCustomers() {
        return prefs.getString(FCMTopicAllOutZoneCustomers, "");
    }

    public void setFcmTopicAllOutZoneCustomers(String topic) {
        editor.putString(FCMTopicAllOutZoneCustomers, topic);
        editor.commit();
    }

    /**
     * Boolean flag with a true default, read back by IsProfile below.
     */
    private static final String isProfile = "isProfile";

    public void setIsProfile(boolean status) {
        editor.putBoolean(isProfile, status);
        editor.commit();
    }

    public boolean IsProfile() {
        // Defaults to true, not false, so before setIsProfile is called, and after clearSession,
        // this reports true.
        return prefs.getBoolean(isProfile, true);
    }

    private static final String GOT_TIMEDIFFERNCE = "SERVERTIMEDIFFERENCE";

    /**
     * Stored as a long and read back with getLong. Returns 0 when unset, which leaves a time
     * offset unchanged when added to a local time.
     */
    public void setServerTimeDifference(long difference) {
        editor.putLong(GOT_TIMEDIFFERNCE, difference);
        editor.commit();
    }

    public long getServerTimeDifference() {
        return prefs.getLong(GOT_TIMEDIFFERNCE, 0);
    }

    private static final String GOT_APPVERISON = "APPVERSION";

    public void setAppVersion(String version) {
        editor.putString(GOT_APPVERISON,version);
        editor.commit();
    }

    /**
     * Reads the APPVERSION key with getLong and returns 1 when the key is absent.
     */
    public long getAppVersion() {
        return prefs.getLong(GOT_APPVERISON,1);
    }

    /********************CURRENCY PREFIXEXT********************/

    private static final String CURRENCYABBRTEXT = "CURRENCYABBRTEXT";

    /**
     * set currencyPositio
     */

    public void setCurrencyPosition(String currencyabbr){
        // The position text is stored under the key "CURRENCYABBRTEXT".
        editor.putString(CURRENCYABBRTEXT, currencyabbr);
        editor.commit();
    }

    /**
     * get CURRENCYABBRTEXT
     */

    public String getCurrencyPosition(long value) {
        // Returns "Prefix" when nothing has been stored; otherwise returns the string saved by
        // setCurrencyPosition.
        return prefs.getString(CURRENCYABBRTEXT, "Prefix");
    }

    public void setBookingStatus(String bookingId,int status) {
        // The bare booking id is the key itself, with no prefix. For example,
        // setBookingStatus("42", 3) stores 3 under "42".
        editor.putInt(bookingId,status);
        editor.commit();
    }

    public int getBookingStatus(long bookingId) {
        // Turns the long id into its decimal string by concatenating it with "". For example, 42
        // becomes "42", which matches the key written by setBookingStatus("42", ...). Returns -1
        // when no status was stored for that id.
        return prefs.getInt(""+bookingId,-1);
    }

    private static final String billingModal = "BILLINGMODEL";

    public void setBillingModel(String billingModal1) {
        editor.putString(billingModal,billingModal1);
        editor.commit();
    }

    public String getBillingModel() {
        return prefs.getString(billingModal,"");
    }

    private static final String CategoryHourlyPrice = "CategoryHourlyPrice";

    public void setCategoryHourlyPrice(float price) {
        // Stored as a float. getCategoryHourlyPrice must keep reading it with getFloat, and
        // returns 0f when unset.
        editor.putFloat(CategoryHourlyPrice,price);
        editor.commit();
    }

    public float getCategoryHourlyPrice() {
        return prefs.getFloat(CategoryHourlyPrice,0f);
    }

    private static final String SelectedCategoryName = "SelectedCategoryName";

    /**
     * Selected category, group and service type are separate keys, each returning "" until set.
     * Setting one does not clear the others.
     */
    public void setSelectedCategoryName(String name) {
        editor.putString(SelectedCategoryName,name);
        editor.commit();
    }

    public String getSelectedCategoryName() {
        return prefs.getString(SelectedCategoryName,"");
    }

    private static final String SelectedGroupName = "SelectedGroupName";

    public String getSelectedGroupName() {
        return prefs.getString(SelectedGroupName,"");
    }

    public void setSelectedGroupName(String groupName) {
        editor.putString(SelectedGroupName, groupName);
        editor.commit();
    }

    private static final String SelectedGroupId = "SelectedGroupId";

    public String getSelectedGroupId() {
        return prefs.getString(SelectedGroupId,"");
    }

    public void setSelectedGroupId(String groupId) {
        editor.putString(SelectedGroupId, groupId);
        editor.commit();
    }

    private static final String SelectedServiceType = "SelectedServiceType";

    /**
     * Store the selected service type.
     */
    public void setSelectedServiceType(String serviceType) {
        editor.putString(SelectedServiceType, serviceType);
        editor.commit();
    }

    /**
     * Get the selected service type.
     */
    public String getSelectedServiceType() {
        return prefs.getString(SelectedServiceType, "");
    }

    private static final String PICKUPADDRESS = "PICKUPADDRESS";

    /**
     * The pickup and drop addresses use independent keys. Each returns "" when unset, and each is
     * cleared only by its own setter or by clearSession.
     */
    public void setPickUpAddress(String pickupAddress) {
        editor.putString(PICKUPADDRESS, pickupAddress);
        editor.commit();
    }

    public String getPickUpAddress() {
        return prefs.getString(PICKUPADDRESS, "");
    }

    private static final String DROPADDRESS = "DROPADDRESS";

    public void setDropAddress(String dropOffAddress) {
        editor.putString(DROPADDRESS, dropOffAddress);
        editor.commit();
    }

    public String getDropAddress() {
        return prefs.getString(DROPADDRESS, "");
    }

    private static final String DEPENTDENTFNAME = "DEPENTDENTFNAME";

    /**
     * First name of the dependent.
     */
    public void setDependentFname(String fname) {
        // The dependent's first and last name, gender and image are separate string keys, each
        // returning "" when unset.
        editor.putString(DEPENTDENTFNAME, fname);
        editor.commit();
    }

    public String getDependentFname() {
        return prefs.getString(DEPENTDENTFNAME, "");
    }

    private static final String DEPENTDENTLNAME = "DEPENTDENTLNAME";

    /**
     * Last name of the dependent.
     */
    public void setDependentLname(String lname) {
        editor.putString(DEPENTDENTLNAME, lname);
        editor.commit();
    }

    public String getDependentLname() {
        return prefs.getString(DEPENTDENTLNAME, "");
    }

    private static final String GENDER = "GENDER";

    /**
     * Dependent's gender.
     */
    public void setGender(String gender) {
        editor.putString(GENDER, gender);
        editor.commit();
    }

    public String getGender() {
        return prefs.getString(GENDER, "");
    }

    private static final String DependentImage = "DependentImage";

    /**
     * Image of the dependent.
     */
    public void setDependentImage(String image) {
        editor.putString(DependentImage, image);
        editor.commit();
    }

    public String getDependentImage() {
        return prefs.getString(DependentImage, "");
    }

    private static final String ScheduleData = "ScheduleData";

    /**
     * Get the stored schedule data.
     */
    public String getScheduleData() {
        return prefs.getString(ScheduleData, "");
    }

    /**
     * Store the schedule data.
     */
    public void setScheduleData(String Scheduledata) {
        // The schedule is stored as one string and returned exactly as given. Any structure inside
        // it is up to the caller.
        editor.putString(ScheduleData, Scheduledata);
        editor.commit();
    }

    private static final String IsRemembered = "IsRemembered";

    /**
     * Store whether the user opted to "Remember Me" on login.
     */
    public void setIsRemembered(boolean isRemembered) {
        // Boolean that defaults to false in getIsRemembered. clearSession resets it too, because
        // it lives in the same file.
        editor.putBoolean(IsRemembered, isRemembered);
        editor.commit();
    }

    /**
     * Whether the user opted to "Remember Me" on login.
     */
    public boolean getIsRemembered() {
        return prefs.getBoolean(IsRemembered, false);
    }

    private static final String ChatCount = "ChatCount";

    /**
     * Each booking has its own counter under "ChatCount" followed by the booking id. For example,
     * id "B7" maps to "ChatCountB7". Returns 0 when that booking has no stored count. A null id
     * makes the key "ChatCountnull", because of Java string concatenation.
     */
    public int getChatCount(String BookingID) {
        return prefs.getInt(ChatCount+BookingID,0);
    }

    public void setChatCount(String BookingId,int chatCount) {
        // Must build the key exactly as getChatCount does. A count written for "B7" is read only
        // through the key "ChatCountB7".
        editor.putInt(ChatCount + BookingId, chatCount);
        editor.commit();
    }

    private static final String bookingId = "bookingId";

    public void setBookingId(String value) {
        // A single booking id under the fixed key "bookingId". Each call replaces the previous
        // value. This is separate from the per-booking keys used by setBookingStatus and
        // setChatCount.
        editor.putString(bookingId,value);
        editor.commit();
    }

    public String getBookingId() {
        return prefs.getString(bookingId,"");
    }

    // Application Keys
    private static final String publicKey = "publicKey";

    public void setPublicKey(String value) {
        // Stored as a plain string under "publicKey"; getPublicKey returns "" until this is
        // called.
        editor.putString(publicKey, value);
        editor.commit();
    }

    public String getPublicKey() {
        return prefs.getString(publicKey, "");
    }

    private static final String secretKey = "secretKey";

    public void setSecretKey(String value) {
        // Stored as a plain string under "secretKey". Like every key here, clearSession removes
        // it, after which getSecretKey returns "".
        editor.putString(secretKey, value);
        editor.commit();
    }

    public String getSecretKey() {
        return prefs.getString(secretKey, "");
    }

    private static final String encKey = "encryptionKey";

    public void setEncryptionKey(String value) {
        // Stored under "encryptionKey", not under the constant's name "encKey". getEncryptionKey
        // reads the same key and returns "" when unset.
        editor.putString(encKey, value);
        editor.commit();
    }

    public String getEncryptionKey() {
        return prefs.getString(encKey, "");
    }
}
