package com.ralritix.utilities;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.ralritix.R;
import com.ralritix.interfaceMgr.AccessTokenCallback;
import com.ralritix.interfaceMgr.RemainderCallback;
import com.ralritix.interfaceMgr.Terms_privacy_interface;
import com.ralritix.main.ApplicationController;
import com.ralritix.main.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers shared by the screens: formatting of amounts, dates and distances, time zones and
 * server time, network and keyboard, bitmaps, calendar reminders and the session end.
 */
public class Utilities {

    /**
     * Fixed English names, indexed by Calendar.DAY_OF_WEEK minus 1.
     */
    private static final String[] DAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    // ---------------- amounts and numbers ----------------

    /**
     * The amount with two decimals and the currency symbol before it ("Prefix", the default of
     * VariableConstant.CurrencyPosition) or after it.
     */
    public static String getAmtForRecept(double amount, String currencySymbol) {
        // Locale.US keeps the dot as the decimal separator in every device language, so 12.5 gives
        // "12.50".
        String value = String.format(Locale.US, "%.2f", amount);
        // Any other value, including null, puts the symbol after the amount: 12.5 and "$" give
        // "12.50 $".
        if ("Prefix".equals(VariableConstant.CurrencyPosition))
            return currencySymbol + " " + value;
        return value + " " + currencySymbol;
    }

    public static void setAmtOnRecept(double amount, TextView textView, String currencySymbol) {
        textView.setText(getAmtForRecept(amount, currencySymbol));
    }

    public static String doubleformate(double value) {
        // Rounds to two decimals with a dot: 3.14159 gives "3.14".
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * A coordinate given as text, cut to two decimals: "12.9716" gives "12.97".
     */
    public static String doubleformateForLatLng(String value) {
        // %.2f rounds rather than cuts, so "12.976" gives "12.98". Text that is not a number
        // throws NumberFormatException, and null throws NullPointerException.
        return String.format(Locale.US, "%.2f", Double.parseDouble(value));
    }

    /**
     * Whole seconds split into [minutes, seconds]: 125 gives [2, 5].
     */
    public static int[] splitToComponentTimes(BigDecimal seconds) {
        // Fractions of a second are dropped, so 125.9 gives [2, 5]. Negative input gives negative
        // parts: -65 gives [-1, -5].
        long total = seconds.longValue();
        return new int[]{(int) (total / 60), (int) (total % 60)};
    }

    /**
     * A distance in metres as "2.50 Km away" or, when the city works in miles
     * (VariableConstant.DISTANCEMATRIXUNIT not 0), "1.55 Miles away".
     */
    public static String getEtaInUnits(double meters, Context context) {
        // Any non-zero unit means miles. 1609.344 is metres per mile, so 2500 m gives 1.55.
        if (VariableConstant.DISTANCEMATRIXUNIT == 0)
            return String.format(Locale.US, "%.2f", meters / 1000) + " " + context.getString(R.string.distanceKm);
        return String.format(Locale.US, "%.2f", meters / 1609.344) + " " + context.getString(R.string.distanceMiles);
    }

    public static String capitalizeWord(String text) {
        StringBuilder builder = new StringBuilder();
        // Splitting on single spaces keeps inner runs, so "a  b" gives "A  B", while trailing
        // spaces are lost. Only first letters are raised, and the rest keep their case.
        for (String word : text.split(" ")) {
            if (builder.length() > 0) builder.append(" ");
            if (!word.isEmpty())
                builder.append(word.substring(0, 1).toUpperCase()).append(word.substring(1));
        }
        return builder.toString();
    }

    // ---------------- dates, time zones, server time ----------------

    /**
     * Short month name of a month number from 1 (January) to 12.
     */
    public static String MonthName(int month) {
        // month must be 1 to 12. Names follow the default locale, unlike the English DAYS.
        return new DateFormatSymbols().getShortMonths()[month - 1];
    }

    /**
     * Short day name of a Calendar.DAY_OF_WEEK value: 1 gives "Sun", 2 "Mon" ... 7 "Sat".
     */
    public static String dayOfTheWeek(int dayOfWeek) {
        // Values outside 1 to 7 throw ArrayIndexOutOfBoundsException.
        return DAYS[dayOfWeek - 1];
    }

    /**
     * The English ordinal suffix of a day of the month: 1 "st", 2 "nd", 3 "rd", 11 to 13 "th".
     */
    public static String getDayNumberSuffix(int day) {
        // 11 to 13 are checked before the last digit, so 11 gives "th", while 21 gives "st", 22
        // "nd" and 23 "rd".
        if (day >= 11 && day <= 13) return "th";
        switch (day % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /**
     * The device's current time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String dateintwtfour() {
        // Uses the device clock and zone, not server time.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * Every day from start up to, but not including, end.
     */
    public static List<Date> getDatesBetweenUsingJava7(Date startDate, Date endDate) {
        List<Date> dates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        // A start on or after the end gives an empty list. Every entry keeps the start's time of
        // day.
        while (calendar.getTime().before(endDate)) {
            dates.add(calendar.getTime());
            calendar.add(Calendar.DATE, 1);
        }
        return dates;
    }

    /**
     * "dd MMM yyyy, hh:mm a" in the zone of the device location; the comma separates date and time.
     */
    public static String getFormattedDate(Date date) {
        // Month and AM/PM text follow the default locale, which onLanguageChange sets.
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault());
        format.setTimeZone(getTimeZoneFromLocation());
        return format.format(date);
    }

    /**
     * Like getFormattedDate, in the zone of the booking location.
     */
    public static String getFormattedDateBookingLocation(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault());
        format.setTimeZone(getTimeZoneFromBookingLocation());
        return format.format(date);
    }

    /**
     * Epoch seconds as [time, date], e.g. ["10:30 AM", "12 Mar 2024"], in the device location's zone.
     */
    public static String[] jobStatusTime(long epochSeconds) {
        Date date = new Date(epochSeconds * 1000L);
        SimpleDateFormat time = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        SimpleDateFormat day = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        TimeZone zone = getTimeZoneFromLocation();
        time.setTimeZone(zone);
        day.setTimeZone(zone);
        return new String[]{time.format(date), day.format(date)};
    }

    /**
     * Time zone of the device location (VariableConstant.SPLASHLAT/SPLASHLONG), also kept in
     * VariableConstant.TIMEZONE. No offline coordinate-to-zone table is bundled, so this is the
     * device's zone, which matches as long as the user books where the phone is.
     */
    public static TimeZone getTimeZoneFromLocation() {
        // Refreshed on every call, so a zone change on the device is picked up.
        VariableConstant.TIMEZONE = TimeZone.getDefault();
        return VariableConstant.TIMEZONE;
    }

    /**
     * Time zone of the booking location (VariableConstant.BOOKINGLAT/BOOKINGLONG); the same
     * device zone, see getTimeZoneFromLocation.
     */
    public static TimeZone getTimeZoneFromBookingLocation() {
        return TimeZone.getDefault();
    }

    /**
     * Milliseconds the device clock is ahead of the server, from the server's current time in
     * epoch seconds. Server time is then System.currentTimeMillis() minus this difference.
     */
    public static long setServerTimeAndDifference(long serverTimeSeconds) {
        // A device at 1,000,005,000 ms and a server at 1,000,000 s give 5000, meaning the device
        // is 5 s ahead.
        return System.currentTimeMillis() - serverTimeSeconds * 1000L;
    }

    /**
     * The server's current time, in the booking location's zone.
     */
    public static Calendar getCalendarServerTime() {
        Calendar calendar = Calendar.getInstance(getTimeZoneFromBookingLocation());
        // Expects VariableConstant.SERVERTIMEDIFFERNCE to hold setServerTimeAndDifference's
        // result. With 0 this is plain device time.
        calendar.setTimeInMillis(System.currentTimeMillis() - VariableConstant.SERVERTIMEDIFFERNCE);
        return calendar;
    }

    /**
     * Length of the booking's acceptance window in seconds (expiry minus request time, both epoch
     * seconds); the progress bar's maximum.
     */
    public static long timeStamp(long bookingExpireTime, long bookingRequestedAt) {
        // Requested at 940 and expiring at 1000 gives 60.
        return bookingExpireTime - bookingRequestedAt;
    }

    /**
     * Milliseconds left until the booking expires, by server time; zero or less once it has
     * expired. The countdown's length.
     */
    public static long timeStampS(long bookingExpireTime, long bookingRequestedAt) {
        // Unlike timeStamp, this is in milliseconds and does not use bookingRequestedAt. Expiry at
        // 1000 s with a server time of 970,000 ms gives 30000.
        return bookingExpireTime * 1000L - (System.currentTimeMillis() - VariableConstant.SERVERTIMEDIFFERNCE);
    }

    // ---------------- location ----------------

    /**
     * Whether the point lies inside the polygon (ray casting on latitude/longitude; the polygon's
     * edges are straight lines in that plane, so geodesic is not used).
     */
    public static boolean containsLocation(double latitude, double longitude, ArrayList<LatLng> polygon, boolean geodesic) {
        boolean inside = false;
        // j trails i by one and starts at the last vertex, so the closing edge from last to first
        // is tested too. An empty polygon gives false.
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            LatLng a = polygon.get(i), b = polygon.get(j);
            // The first test excludes edges that do not cross the point's latitude, including flat
            // ones, so the division never divides by zero. Each crossing east of the point flips
            // inside.
            if ((a.latitude > latitude) != (b.latitude > latitude)
                    && longitude < (b.longitude - a.longitude) * (latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude)
                inside = !inside;
        }
        return inside;
    }

    /**
     * The street address of a point, or "" when the geocoder finds none.
     */
    public static String getPlaceFromLatLng(Context context, double latitude, double longitude) {
        try {
            // getFromLocation blocks until the lookup ends, so callers should stay off the main
            // thread. Any exception, such as no geocoder service, yields "".
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                StringBuilder builder = new StringBuilder();
                // getMaxAddressLineIndex is -1 for an address without lines, and the result is
                // then "".
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    if (i > 0) builder.append(", ");
                    builder.append(address.getAddressLine(i));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // ---------------- network, app state, session ----------------

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Opens the network error screen when offline, unless it is already showing.
     */
    public static void checkAndShowNetworkError(Context context) {
        // IS_NETWORK_ERROR_SHOWED is true while NetworkErrorActivity exists, so repeated offline
        // checks open the screen once.
        if (!isNetworkAvailable(context) && !VariableConstant.IS_NETWORK_ERROR_SHOWED) {
            Intent intent = new Intent(context, NetworkErrorActivity.class);
            // NEW_TASK allows starting from a context that is not an activity, such as a receiver
            // or the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * True unless a foreground process lists this package. An empty or null process list counts as
     * background.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only IMPORTANCE_FOREGROUND counts. A visible but not foreground process is
                // treated as background.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.pkgList != null) {
                    for (String pkg : process.pkgList) {
                        if (pkg.equals(context.getPackageName())) return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Asks for a new session with the refresh token from a 440 reply's data. The callback gets the
     * new session (the reply's "data"), or onSessionExpired on 498; a reply without it is dropped.
     */
    public static void getAccessToken(String refreshToken, final AccessTokenCallback callback) {
        OkHttpConnection.requestOkHttpConnection("https://api.backend.example/customer/accessToken", OkHttpConnection.Request_type.GET,
                new JSONObject(), refreshToken, VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
                    @Override
                    public void onSuccess(String statusCode, String result) {
                        String session;
                        try {
                            // getString also accepts a non-string "data" as its text. Only a
                            // missing "data" or a reply that is not JSON ends here, and then no
                            // callback runs.
                            session = new JSONObject(result).getString("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        callback.onSuccessAccessToken(session);
                    }

                    @Override
                    public void onError(String statusCode, String result) {
                        // Every status other than 498 is passed to onFailureAccessToken as
                        // received.
                        if ("498".equals(statusCode)) callback.onSessionExpired();
                        else callback.onFailureAccessToken(statusCode, result);
                    }
                });
    }

    /**
     * Ends the session: leaves the customer's MQTT topics, clears the stored session, shows the
     * server's message (if any) and restarts at the splash screen with a fresh task.
     */
    public static void setMAnagerWithBID(Context context, SharedPrefs sharedPrefs, String msg) {
        String sid = sharedPrefs.getCustomerSid();
        ApplicationController app = ApplicationController.getInstance();
        // The sid is read before clearSession, and sid.isEmpty() throws if getCustomerSid returns
        // null. With MQTT down or no sid, nothing is unsubscribed.
        if (app.isMqttConnected() && !sid.isEmpty()) {
            app.unsubscribeToTopic(MqttEvents.JobStatus.value + "/" + sid);
            app.unsubscribeToTopic(MqttEvents.Provider.value + "/" + sid);
            app.unsubscribeToTopic(MqttEvents.Message.value + "/" + sid);
            app.disconnect(sid);
        }
        sharedPrefs.clearSession();
        if (msg != null && !msg.isEmpty())
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        Intent intent = new Intent(context, SplashActivity.class);
        // CLEAR_TASK with NEW_TASK removes every screen of the old session, so Back cannot return
        // to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    // ---------------- language and layout direction ----------------

    /**
     * Applies a language code (e.g. "en", "ar") to the app's resources and to
     * VariableConstant.SelLang. Anything that is not a two- or three-letter code (MenuActivity
     * passes the session token) re-applies the current SelLang.
     */
    public static void onLanguageChange(String language) {
        // A code is stored lowercased, so "EN" becomes "en".
        if (language != null && language.matches("[a-zA-Z]{2,3}"))
            VariableConstant.SelLang = language.toLowerCase(Locale.US);
        // Keeps the current default's country: "en" with a default of ar_SA gives en_SA.
        Locale locale = new Locale(VariableConstant.SelLang, Locale.getDefault().getCountry());
        // This also changes the locale of formatters built with Locale.getDefault(), such as
        // getFormattedDate.
        Locale.setDefault(locale);
        Resources resources = ApplicationController.getInstance().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * With RTL support on ("1"), lays the screen out right to left when the selected language
     * is written that way; otherwise left to right.
     */
    public static void verifyAndSetRTL(Activity activity, String isRtlSupported) {
        // Both conditions must hold: with support off even "ar" stays left to right, and "en" is
        // never right to left.
        boolean rtl = "1".equals(isRtlSupported)
                && TextUtils.getLayoutDirectionFromLocale(new Locale(VariableConstant.SelLang)) == View.LAYOUT_DIRECTION_RTL;
        activity.getWindow().getDecorView().setLayoutDirection(rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    }

    // ---------------- keyboard and views ----------------

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Without a focused view, the decor view's window token still identifies this window.
        hideKeyboard(activity, view != null ? view : activity.getWindow().getDecorView());
    }

    public static void hideKeyBoard(Activity activity, EditText editText) {
        hideKeyboard(activity, editText);
    }

    private static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyBoard(Activity activity, EditText editText) {
        // Focus comes first because the input method shows for the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * prefix + " " + terms + " & " + privacy, where the two names are links to the pages.
     */
    public static void setSpannableString(Context context, TextView textView, String prefix, String terms, String privacy, final Terms_privacy_interface listener) {
        String text = prefix + " " + terms + " & " + privacy;
        SpannableString spannable = new SpannableString(text);
        int termsStart = prefix.length() + 1;
        int privacyStart = text.length() - privacy.length();
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.toTermsLink();
            }
        }, termsStart, termsStart + terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.toPrivacyPage();
            }
        }, privacyStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        // Without LinkMovementMethod, taps do not reach the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // ---------------- bitmaps ----------------

    /**
     * A snapshot of a view that is not on screen (e.g. a marker layout), at its natural size.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        // measure needs layout params. A view never added to a parent has none, so it gets
        // wrap_content.
        if (view.getLayoutParams() == null)
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // UNSPECIFIED lets the view take its natural size.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // At least 1 x 1, since createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getMeasuredWidth(), 1), Math.max(view.getMeasuredHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Draws a drawable resource (vector or not) into a bitmap of its intrinsic size.
     */
    public static Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // Drawables with no intrinsic size, such as colours, report -1. The max turns that into 1
        // x 1.
        int width = Math.max(drawable.getIntrinsicWidth(), 1), height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The logo of a card brand: a plain placeholder colour per brand in res/drawable.
     */
    public static Bitmap setCreditCardLogo(String brand, Context context) {
        // Matching ignores case and spaces, so "American Express" and "AMEX" both give ic_amex.
        // Null or unknown brands give ic_unknown.
        String key = brand == null ? "" : brand.toLowerCase(Locale.US).replace(" ", "");
        int drawableId;
        switch (key) {
            case "visa":
                drawableId = R.drawable.ic_visa;
                break;
            case "mastercard":
                drawableId = R.drawable.ic_mastercard;
                break;
            case "amex":
            case "americanexpress":
                drawableId = R.drawable.ic_amex;
                break;
            case "discover":
                drawableId = R.drawable.ic_discover;
                break;
            case "jcb":
                drawableId = R.drawable.ic_jcb;
                break;
            case "diners":
            case "dinersclub":
                drawableId = R.drawable.ic_diners;
                break;
            case "unionpay":
                drawableId = R.drawable.ic_unionpay;
                break;
            default:
                drawableId = R.drawable.ic_unknown;
        }
        return getBitmapFromVectorDrawable(context, drawableId);
    }

    // ---------------- calendar reminders ----------------

    /**
     * Adds a calendar event with a 30-minute reminder for a scheduled booking (start in epoch
     * seconds) to the first visible calendar, unless the booking already has one; the new event
     * id is reported as the reminder id. Nothing happens without the calendar permissions.
     */
    public static void checkAndAddEvent(Context context, long bookingId, long bookingRequestedFor, SharedPrefs sharedPrefs, RemainderCallback callback) {
        // Both permissions are needed: read for the duplicate check and write for the inserts.
        if (!hasCalendarPermission(context)) return;
        ContentResolver resolver = context.getContentResolver();
        // The title is the duplicate key. Any event with this exact title, whoever made it, counts
        // as the booking's event.
        String title = context.getString(R.string.app_name) + " " + context.getString(R.string.bookingID) + bookingId;
        Cursor existing = resolver.query(CalendarContract.Events.CONTENT_URI, new String[]{CalendarContract.Events._ID},
                CalendarContract.Events.TITLE + "=?", new String[]{title}, null);
        // A null cursor skips the duplicate check, and an event is still added.
        if (existing != null) {
            boolean found = existing.moveToFirst();
            existing.close();
            if (found) return;
        }
        Cursor calendars = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.VISIBLE + "=1", null, null);
        if (calendars == null) return;
        // The first visible calendar in the provider's order. -1 means there is none.
        long calendarId = calendars.moveToFirst() ? calendars.getLong(0) : -1;
        calendars.close();
        if (calendarId == -1) return;

        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        // Seconds become milliseconds, and the event lasts an hour: a start of 1,700,000,000 s
        // ends at 1,700,003,600,000 ms.
        event.put(CalendarContract.Events.DTSTART, bookingRequestedFor * 1000L);
        event.put(CalendarContract.Events.DTEND, bookingRequestedFor * 1000L + 60 * 60 * 1000L);
        // The calendar provider requires a zone on insert. The start is an absolute instant, so
        // the zone only affects display.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        // A failed insert ends here, with no reminder and no callback.
        if (eventUri == null) return;
        long eventId = ContentUris.parseId(eventUri);

        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
        reminder.put(CalendarContract.Reminders.MINUTES, 30);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        // checkAndRemoveEvent later receives this id to delete the event.
        callback.onEventCreated((int) eventId, bookingId);
    }

    /**
     * Deletes the calendar event with the given reminder id, if the permissions allow it.
     */
    public static void checkAndRemoveEvent(Context context, long reminderId) {
        if (!hasCalendarPermission(context)) return;
        // An id that no longer exists deletes nothing.
        context.getContentResolver().delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, reminderId), null, null);
    }

    private static boolean hasCalendarPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }
}
