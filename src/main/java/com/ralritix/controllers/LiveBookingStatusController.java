/*
 * Drives a booking's live-status screen. doGetBookingDetails fetches the booking, parses it with a
 * lenient integer adapter and passes each part to a LiveBookingStatusInt listener. An HTTP 440
 * reply triggers a session refresh, after which the listener is told to retry. The set*Ui helpers
 * and onRxJavaUiUpdate recolour step views for an integer status, and plotMArker draws provider
 * and customer markers with a route ETA. Cancelling runs as a chain: cancelBooking,
 * cancelReasonDialog, cancelapptservice, cancelResponce. They share prefs, bid, mcontext and
 * pDialog, which only cancelBooking sets, and remainderId, which doGetBookingDetails fills.
 */
package com.ralritix.controllers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.twiliocallmodule.ClientActivity;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.ralritix.R;
import com.ralritix.adapter.CancelAdapter;
import com.ralritix.interfaceMgr.LiveBookingStatusInt;
import com.ralritix.interfaceMgr.TimeDuration;
import com.ralritix.main.BookingPendingAccept;
import com.ralritix.main.GoogleRoute;
import com.ralritix.main.LiveStatus;
import com.ralritix.main.MenuActivity;
import com.ralritix.pojoResponce.CancelReasonPojo;
import com.ralritix.pojoResponce.ErrorHandel;
import com.ralritix.pojoResponce.LiveBookingStatusPojo;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.BitmapCustomMarker;
import com.ralritix.utilities.OkHttpConnection;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance can serve both the status listener path (two-argument constructor) and the cancel
 * path (cancelBooking). Fields set by one method and read by another make call order matter:
 * cancelBooking must run before any other cancel step, and doGetBookingDetails should succeed
 * before cancelResponce reads remainderId.
 */
public class LiveBookingStatusController {
    private static final String TAG = "LiveBookingStatusContro";

    // Lenient int reader: accepts numbers or numeric strings, truncates decimals, maps booleans and bad values to null
    public static final TypeAdapter<Number> UNRELIABLE_INTEGER = new TypeAdapter<Number>() {
        @Override
        public Number read(JsonReader in) throws IOException {
            // The token is peeked, not consumed, so each case must consume exactly one value
            // itself; otherwise the reader would stay on the same token and the next field would
            // be misread.
            JsonToken jsonToken = in.peek();
            switch (jsonToken) {
                case NUMBER:
                case STRING: {
                    // JsonReader.nextString also accepts a NUMBER token and returns its text, so
                    // both cases share one parse path.
                    String value = in.nextString();
                    try {
                        // Example: "42" and 42 both parse here to 42 with no fallback.
                        return Integer.parseInt(value);
                    } catch (NumberFormatException e) {
                        try {
                            // Fallback for non-integer text. "12.7" becomes 12 and "-3.9" becomes
                            // -3, because the int cast truncates toward zero. Out-of-range text
                            // such as "3000000000" parses as a double and the cast clamps it to
                            // 2147483647. Text that is not numeric at all, such as "abc", fails
                            // both parses and yields null.
                            return (int) Double.parseDouble(value);
                        } catch (NumberFormatException e1) {
                            return null;
                        }
                    }
                }
                case NULL:
                    in.nextNull();
                    return null;
                // The boolean must still be read off the stream, even though it is dropped, so the
                // reader advances past it.
                case BOOLEAN: {
                    in.nextBoolean();
                    return null;
                }
                default:
                    // Arrays and objects are not consumed. They raise JsonSyntaxException, which
                    // the Gson.fromJson call in doGetBookingDetails lets escape to its catch
                    // block.
                    throw new JsonSyntaxException("Expecting number, got: " + jsonToken);
            }
        }

        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            // Writing passes the Number through unchanged, so serialising is not lenient; only
            // reading is.
            out.value(value);
        }
    };
    /**
     * Registered for both int and Integer, so primitive and boxed int fields in the parsed POJOs
     * go through the lenient reader.
     */
    public static final TypeAdapterFactory UNRELIABLE_INTEGER_FACTORY = TypeAdapters.newFactory(int.class, Integer.class, UNRELIABLE_INTEGER);

    /**
     * Session source for the booking request and the token refresh. It is set only by the
     * two-argument constructor.
     */
    private SharedPrefs sharedPrefs;
    /**
     * proMarker is created on the first plotMArker call and reused afterwards. The route callback
     * and animateMarker update it, so it must exist before animateMarker runs.
     */
    private Marker proMarker = null, ownMArker = null;
    /**
     * Context for every dialog, toast and intent in the cancel chain; cancelBooking assigns it.
     */
    private Context mcontext;
    private LiveBookingStatusInt liveBookingStatusInt;
    /**
     * Latest ETA text from the route callback. It starts empty, so a marker created before the
     * first route result shows an empty ETA.
     */
    private String etaTime = "";
    /**
     * Created and shown by cancelBooking, then shown again by cancelapptservice. Calling
     * cancelapptservice first would hit a null dialog.
     */
    private ProgressDialog pDialog;
    private Dialog indialog;
    /**
     * Only one of bookingPendingAccept and liveBookingStatus is set per cancelBooking call, chosen
     * by isFrom. Later cancel steps read the one matching the same flag.
     */
    private BookingPendingAccept bookingPendingAccept;
    private LiveStatus liveBookingStatus;
    private Gson gson;
    private long bid;
    private SharedPrefs prefs;
    /**
     * Starts as "-1" and is overwritten with the server's reminder id when booking details load.
     * cancelResponce parses it with Long.parseLong.
     */
    private String remainderId = "-1";
    TimeZone timeZone;

    /**
     * With this constructor sharedPrefs and liveBookingStatusInt stay null. Only paths that do not
     * touch them can be used: the status UI setters, the cancel chain (which takes its own prefs)
     * and makeCallToProvider.
     */
    public LiveBookingStatusController() {

    }

    public LiveBookingStatusController(SharedPrefs sharedPrefs, LiveBookingStatusInt liveBookingStatusInt) {
        this.sharedPrefs = sharedPrefs;
        this.liveBookingStatusInt = liveBookingStatusInt;
    }

    /**
     * GETs the booking with the stored session and the selected language, then on success fires
     * listener callbacks in a fixed order: onStatus, onSuccess, onBookingTimer, onJobStatusTime,
     * onProviderDtls, onAccounting, onGigTimeServices, and setJobTimer last for status 8. If any
     * step throws, the callbacks already fired stay fired and onError receives the exception's
     * message.
     */
    public void doGetBookingDetails(long bookingId) {
        Log.d(getClass().getSimpleName(), "doGetBookingDetails: " + "https://api.booking-app.example/customer/booking/" + bookingId);
        OkHttpConnection.requestOkHttpConnection("https://api.booking-app.example/customer/booking/" + bookingId, OkHttpConnection.Request_type.GET, new JSONObject(), sharedPrefs.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String headerError, String responce) {
                LatLng latLng = null;
                LiveBookingStatusPojo liveBooking;
                Log.d("TAG", "LIVESTATUSonSuccess: " + responce);
                try {
                    // A fresh Gson with the lenient factory is built per response, so numeric
                    // fields sent as strings or decimals still parse.
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapterFactory(UNRELIABLE_INTEGER_FACTORY)
                            .create();
                    liveBooking = gson.fromJson(responce, LiveBookingStatusPojo.class);

                    // The value is discarded. If getData() returns null, this line throws and
                    // control goes to the catch before any listener callback fires.
                    liveBooking.getData().getStatus();
                    latLng = new LatLng(liveBooking.getData().getLatitude(), liveBooking.getData().getLongitude());
                    liveBookingStatusInt.onStatus(liveBooking.getData().getStatus(), liveBooking.getData().getPaymentMethod(), liveBooking.getData().getSignURL(), latLng, liveBooking.getData().getCurrencySymbol());
                    liveBookingStatusInt.onSuccess();
                    liveBookingStatusInt.onBookingTimer(liveBooking.getData().getBookingTimer());
                    liveBookingStatusInt.onJobStatusTime(liveBooking.getData().getJobStatusLogs());
                    liveBookingStatusInt.onProviderDtls(liveBooking.getData().getProviderDetail());
                    liveBookingStatusInt.onAccounting(liveBooking.getData().getAccounting());
                    liveBookingStatusInt.onGigTimeServices(liveBooking.getData().getCart());
                    // Stored for cancelResponce. A later cancel in this instance uses the id from
                    // the most recent successful load.
                    remainderId = liveBooking.getData().getReminderId();
                    // Only status 8 asks the listener to start its job timer; every other status
                    // skips that call.
                    if (liveBooking.getData().getStatus() == 8) {
                        liveBookingStatusInt.setJobTimer();
                    }

                } catch (Exception e) {
                    liveBookingStatusInt.onError(e.getMessage());
                }
            }

            @Override
            public void onError(String headerError, String responce) {
                Log.d(getClass().getSimpleName(), "onError: headerError:" + headerError + " Error: " + responce);
                // 502 and 549 map to fixed messages without parsing the body. Every other code is
                // parsed as ErrorHandel.
                if (headerError.equals("502")) {
                    liveBookingStatusInt.onError("Server issue");
                } else if (headerError.equals("549")) {
                    liveBookingStatusInt.onError("Socket timeout");
                } else {
                    ErrorHandel errorHandel;
                    try {
                        errorHandel = new Gson().fromJson(responce, ErrorHandel.class);
                        // On 440 the body's data field is passed to getAccessToken as the session
                        // for the refresh request, and the listener gets no onError here; the
                        // refresh reports the outcome.
                        if (headerError.equals("440")) {
                            ErrorHandel errorHandellogout = new Gson().fromJson(responce, ErrorHandel.class);
                            getAccessToken(errorHandellogout.getData());
                        } else {
                            liveBookingStatusInt.onError(errorHandel.getMessage());

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A body that does not parse as ErrorHandel falls back to the generic
                        // "Server issue" message.
                        liveBookingStatusInt.onError("Server issue");
                    }

                }
            }
        });
    }

    /**
     * The parameter is sent as the session header of the refresh request. On success the new token
     * replaces the stored session and onSessionError lets the caller retry; a failure reaches the
     * caller through onError, as the booking request's own errors do.
     */
    private void getAccessToken(String responce) {

        OkHttpConnection.requestOkHttpConnection("https://api.booking-app.example/customer/accessToken", OkHttpConnection.Request_type.GET, new JSONObject(), responce, VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String headerError, String responce) {
                try {
                    JSONObject accesJsonObject = new JSONObject(responce);
                    Log.d("TAG", "onSuccessACCESSTOKE");
                    // The new token is read from the "data" key. It replaces the stored session
                    // before onSessionError fires, so a retry from that callback uses it.
                    sharedPrefs.setSession(accesJsonObject.getString("data"));
                    liveBookingStatusInt.onSessionError();

                } catch (JSONException e) {
                    // A success body without a string "data" is only logged, so neither
                    // onSessionError nor onError reaches the listener.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String headerError, String responce) {
                String message = "";
                try {
                    message = new Gson().fromJson(responce, ErrorHandel.class).getMessage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An unparseable body leaves message empty, so both an empty message and a parse
                // failure surface as "Server issue".
                liveBookingStatusInt.onError(TextUtils.isEmpty(message) ? "Server issue" : message);
            }
        });
    }

    /**
     * Progress icons for statuses 6 to 10. Each case fills every step up to the current one with
     * ic_round and marks the next step with the unchecked icon. Example: status 7 rounds the
     * accept and on-the-way icons, marks arrived unchecked, and leaves started and ongoing as they
     * were. Any other status changes nothing, so views keep whatever drawable they already had.
     */
    public void setStatusImageUi(Activity activity, int bookingstatus, ImageView acceptScheduledImageView, ImageView ontheweyImageView, ImageView arrivedImageView, ImageView salonStartedImageView, ImageView ongoingImageView) {
        switch (bookingstatus) {
            case 6:
                acceptScheduledImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_round));
                ontheweyImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_radio_button_unchecked_black_24dp));
                break;
            case 7:
                acceptScheduledImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_round));
                ontheweyImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_round));
                arrivedImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_radio_button_unchecked_black_24dp));

                break;
            case 8:
                acceptScheduledImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_round));
                ontheweyImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_round));
                arrivedImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_round));
                salonStartedImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_radio_button_unchecked_black_24dp));

                break;
            case 9:
                acceptScheduledImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_round));
                ontheweyImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_round));
                arrivedImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_round));
                salonStartedImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_round));
                ongoingImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_radio_button_unchecked_black_24dp));
                break;
            case 10:
                acceptScheduledImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_round));
                ontheweyImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_round));
                arrivedImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_round));
                salonStartedImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_round));
                ongoingImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_round));
                break;
            default:
                break;
        }

    }

    /**
     * Same step pattern as setStatusImageUi, done with colours: reached labels turn red_login and
     * the next ones black_john. Example: status 8 colours six labels red and turns completed and
     * strequested black, leaving the last two untouched. Labels a case does not name keep their
     * previous colour, and statuses outside 6 to 10 change nothing.
     */
    public void setStatusTextUi(Activity activity, int bookingstatus, TextView requestedTextView, TextView acceptedTextView, TextView ontheTextView, TextView arrivedTextView, TextView salonStartedTextView, TextView ongoingTextView, TextView completedTextView, TextView strequestedTextView, TextView stracceptedTextView, TextView strontheTextView) {
        switch (bookingstatus) {
            case 6:
                requestedTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
                acceptedTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
                ontheTextView.setTextColor(Utilities.getColor(activity, R.color.black_john));
                arrivedTextView.setTextColor(Utilities.getColor(activity, R.color.black_john));
                break;

            case 7:
                requestedTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
                acceptedTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
                ontheTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
                arrivedTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
                salonStartedTextView.setTextColor(Utilities.getColor(activity, R.color.black_john));
                ongoingTextView.setTextColor(Utilities.getColor(activity, R.color.black_john));

                break;
            case 8:
                requestedTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
                acceptedTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
                ontheTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
                arrivedTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
                salonStartedTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
                ongoingTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
                completedTextView.setTextColor(Utilities.getColor(activity, R.color.black_john));
                strequestedTextView.setTextColor(Utilities.getColor(activity, R.color.black_john));
                break;

            case 9:
                requestedTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
                acceptedTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
                ontheTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
                arrivedTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
                salonStartedTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
                ongoingTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
                completedTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
                strequestedTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
                stracceptedTextView.setTextColor(Utilities.getColor(activity, R.color.black_john));
                strontheTextView.setTextColor(Utilities.getColor(activity, R.color.black_john));
                break;
            case 10:
                requestedTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
                acceptedTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
                ontheTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
                arrivedTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
                salonStartedTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
                ongoingTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
                completedTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
                strequestedTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
                stracceptedTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
                strontheTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
                break;

            default:
                break;

        }
    }

    public void setJobStatusTimer(int bookingstatus, TextView requestedTime, TextView acceptedTime, TextView onTheTime, TextView arrivedTime, TextView startedTime, TextView cleaningTime, TextView inovicingTime, LiveBookingStatusPojo.LiveBookingData.JobStatusLogs jobStatusLogs) {

        if (VariableConstant.TIMEZONE != null) {
            timeZone = VariableConstant.TIMEZONE;
        } else {
            timeZone = VariableConstant.TIMEZONE;
        }
        // Each case writes a cumulative set of timestamps. Status 3 writes requested and accepted;
        // 6 adds on-the-way; 7 adds arrived; 8 adds started; 9 adds completed into cleaningTime.
        // Status 10 and unlisted values write nothing. jobStatusLogs must be non-null for cases 3
        // to 9. Utilities.jobStatusTime returns at least two strings, which each view shows on two
        // lines.
        switch (bookingstatus) {
            case 3:
                String[] requestedTimeAndDate = Utilities.jobStatusTime(jobStatusLogs.getRequestedTime());

                requestedTime.setText(requestedTimeAndDate[0] + "\n" + requestedTimeAndDate[1]);
                String[] acceptedTimeAndDate = Utilities.jobStatusTime(jobStatusLogs.getAcceptedTime());
                acceptedTime.setText(acceptedTimeAndDate[0] + "\n" + acceptedTimeAndDate[1]);

                break;

            case 6:
                String[] requestedTimeAndDate1 = Utilities.jobStatusTime(jobStatusLogs.getRequestedTime());

                requestedTime.setText(requestedTimeAndDate1[0] + "\n" + requestedTimeAndDate1[1]);
                String[] acceptedTimeAndDate1 = Utilities.jobStatusTime(jobStatusLogs.getAcceptedTime());
                acceptedTime.setText(acceptedTimeAndDate1[0] + "\n" + acceptedTimeAndDate1[1]);
                String[] onTHeWayTimeAndDate = Utilities.jobStatusTime(jobStatusLogs.getOnthewayTime());
                onTheTime.setText(onTHeWayTimeAndDate[0] + "\n" + onTHeWayTimeAndDate[1]);
                // Later steps are made visible here as they gain a time. The requested and
                // accepted views are never made visible in this method, so the layout must show
                // them already.
                onTheTime.setVisibility(View.VISIBLE);
                break;

            case 7:
                String[] requestedTimeAndDate2 = Utilities.jobStatusTime(jobStatusLogs.getRequestedTime());

                requestedTime.setText(requestedTimeAndDate2[0] + "\n" + requestedTimeAndDate2[1]);
                String[] acceptedTimeAndDate2 = Utilities.jobStatusTime(jobStatusLogs.getAcceptedTime());
                acceptedTime.setText(acceptedTimeAndDate2[0] + "\n" + acceptedTimeAndDate2[1]);
                String[] onTHeWayTimeAndDate1 = Utilities.jobStatusTime(jobStatusLogs.getOnthewayTime());
                onTheTime.setText(onTHeWayTimeAndDate1[0] + "\n" + onTHeWayTimeAndDate1[1]);
                onTheTime.setVisibility(View.VISIBLE);
                String[] arrivedDateAndTime = Utilities.jobStatusTime(jobStatusLogs.getArrivedTime());
                arrivedTime.setText(arrivedDateAndTime[0] + "\n" + arrivedDateAndTime[1]);
                arrivedTime.setVisibility(View.VISIBLE);
                break;
            case 8:
                String[] requestedTimeAndDate3 = Utilities.jobStatusTime(jobStatusLogs.getRequestedTime());

                requestedTime.setText(requestedTimeAndDate3[0] + "\n" + requestedTimeAndDate3[1]);
                String[] acceptedTimeAndDate3 = Utilities.jobStatusTime(jobStatusLogs.getAcceptedTime());
                acceptedTime.setText(acceptedTimeAndDate3[0] + "\n" + acceptedTimeAndDate3[1]);
                String[] onTHeWayTimeAndDate2 = Utilities.jobStatusTime(jobStatusLogs.getOnthewayTime());
                onTheTime.setText(onTHeWayTimeAndDate2[0] + "\n" + onTHeWayTimeAndDate2[1]);
                onTheTime.setVisibility(View.VISIBLE);
                String[] arrivedDateAndTime1 = Utilities.jobStatusTime(jobStatusLogs.getArrivedTime());
                arrivedTime.setText(arrivedDateAndTime1[0] + "\n" + arrivedDateAndTime1[1]);
                arrivedTime.setVisibility(View.VISIBLE);
                String[] salonStarteddateAndTime = Utilities.jobStatusTime(jobStatusLogs.getStartedTime());
                startedTime.setText(salonStarteddateAndTime[0] + "\n" + salonStarteddateAndTime[1]);
                startedTime.setVisibility(View.VISIBLE);
                break;
            case 9:
                String[] requestedTimeAndDate4 = Utilities.jobStatusTime(jobStatusLogs.getRequestedTime());

                requestedTime.setText(requestedTimeAndDate4[0] + "\n" + requestedTimeAndDate4[1]);
                String[] acceptedTimeAndDate4 = Utilities.jobStatusTime(jobStatusLogs.getAcceptedTime());
                acceptedTime.setText(acceptedTimeAndDate4[0] + "\n" + acceptedTimeAndDate4[1]);
                String[] onTHeWayTimeAndDate3 = Utilities.jobStatusTime(jobStatusLogs.getOnthewayTime());
                onTheTime.setText(onTHeWayTimeAndDate3[0] + "\n" + onTHeWayTimeAndDate3[1]);
                onTheTime.setVisibility(View.VISIBLE);
                String[] arrivedDateAndTime2 = Utilities.jobStatusTime(jobStatusLogs.getArrivedTime());
                arrivedTime.setText(arrivedDateAndTime2[0] + "\n" + arrivedDateAndTime2[1]);
                arrivedTime.setVisibility(View.VISIBLE);
                String[] salonStarteddateAndTime1 = Utilities.jobStatusTime(jobStatusLogs.getStartedTime());
                startedTime.setText(salonStarteddateAndTime1[0] + "\n" + salonStarteddateAndTime1[1]);
                startedTime.setVisibility(View.VISIBLE);
                String[] cleaningDateAndTime = Utilities.jobStatusTime(jobStatusLogs.getCompletedTime());
                cleaningTime.setText(cleaningDateAndTime[0] + "\n" + cleaningDateAndTime[1]);
                cleaningTime.setVisibility(View.VISIBLE);
                break;
            case 10:
                break;
        }
    }


    /**
     * Shows a single timestamp for the first step and advances the first two indicators. The time
     * goes into reqTextView in red, strequested turns red, the next two labels go black, the first
     * image is filled and the second is marked unchecked.
     */
    public void onRxJavaUiUpdate(Activity activity, long countdownUpdate, TextView reqTextView, TextView strequestedTextView, TextView stracceptedTextView, TextView strontheTextView, ImageView firstImageView, ImageView secondImageView) {

        String[] arrivedDateAndTime = Utilities.jobStatusTime(countdownUpdate);

        reqTextView.setText(arrivedDateAndTime[0] + "\n" + arrivedDateAndTime[1]);
        reqTextView.setVisibility(View.VISIBLE);
        reqTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
        strequestedTextView.setTextColor(Utilities.getColor(activity, R.color.red_login));
        stracceptedTextView.setTextColor(Utilities.getColor(activity, R.color.black_john));
        strontheTextView.setTextColor(Utilities.getColor(activity, R.color.black_john));
        firstImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_round));
        secondImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_radio_button_unchecked_black_24dp));
    }

    public Marker plotMArker(final Activity activity, LatLng from, LatLng to, GoogleMap mMap, String pName) {

        // Route plotting is started before the marker branch below. The callback therefore checks
        // proMarker for null: if the result arrives first, only etaTime is stored and the marker
        // created below picks it up.
        GoogleRoute.startPlotting(mMap, GoogleRoute.makeURL(from.latitude,
                from.longitude, to.latitude, to.longitude), new TextView(activity), new TimeDuration() {
            @Override
            public void onDistanceTime(final String time, final int distance, Polyline polyline) {
                // Each route result redraws the provider marker's icon with the ETA text through
                // BitmapCustomMarker and forwards time and distance to the listener.
                etaTime = time;
                liveBookingStatusInt.onDistanceTime(time, distance);
                if (proMarker != null) {
                    BitmapCustomMarker marker = new BitmapCustomMarker(activity, etaTime);
                    proMarker.setIcon(BitmapDescriptorFactory.fromBitmap(marker.createBitmap()));
                }
            }

        });

        // Only the first call creates markers. Later calls leave proMarker where it is and just
        // move the camera to the provider position `to`.
        if (proMarker != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLng(to));
        } else {
            BitmapCustomMarker marker = new BitmapCustomMarker(activity, etaTime);
            proMarker = mMap.addMarker(new MarkerOptions().position(to).icon(BitmapDescriptorFactory.fromBitmap(marker.createBitmap())));
            // The first call centres on the customer point `from` and then animates to zoom level
            // 11, while the provider marker sits at `to`.
            CameraUpdate center = CameraUpdateFactory.newLatLng(from);
            CameraUpdate zoom = CameraUpdateFactory.zoomTo(11);
            mMap.moveCamera(center);
            mMap.animateCamera(zoom);
            // The customer pin is added once and never moved by this class.
            ownMArker = mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.add_new_address_red_pin_icon)).position(from));
            ownMArker.setFlat(false);
        }

        return proMarker;
    }

    /**
     * Slides proMarker from its current position to endPos. Each frame sets position = start*(1-t)
     * + end*t. Example: 2000 ms after start, t = 0.5 and the marker sits at the midpoint. Frames
     * repeat every 16 ms while t < 1. proMarker must be non-null.
     */
    private void animateMarker(final LatLng endPos, GoogleMap mMap) {
        final LatLng startPosition = proMarker.getPosition();

        Projection proj = mMap.getProjection();
        proj.fromScreenLocation(proj.toScreenLocation(new LatLng(startPosition.latitude, startPosition.longitude)));

        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, normally the main thread, where marker updates must also happen.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final Interpolator interpolator = new AccelerateDecelerateInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {

                Log.d("LiveBooking", "TRACK marker inside run " + proMarker);
                // Linear progress over 4 seconds
                float t = (SystemClock.uptimeMillis() - start) / 4000f;
                interpolator.getInterpolation(t);

                LatLng intermediatePosition = new LatLng(startPosition.latitude * (1 - t) + endPos.latitude * t,
                        startPosition.longitude * (1 - t) + endPos.longitude * t);

                proMarker.setPosition(intermediatePosition);
                // Anchoring at the centre and making the marker flat makes it lie on the map
                // surface, centred on the interpolated point.
                proMarker.setAnchor(0.5f, 0.5f);
                proMarker.setFlat(true);

                Log.d("LiveBooking", "TRACK marker inside setFlat " + proMarker);

                // Repeat till progress is completed.
                if (t < 1) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    /**
     * Entry point of the cancel chain. It stores prefs, bid and the context for the later steps,
     * then casts the context by isFrom: BookingPendingAccept when true, LiveStatus when false.
     * Passing the other activity type throws ClassCastException. It shows the wait dialog and GETs
     * the cancel reasons for bid.
     */
    public void cancelBooking(final Context mcontext, final SharedPrefs prefs, AlertProgress alertProgress, final boolean isFrom, long bid) {
        this.prefs = prefs;
        this.bid = bid;
        if (isFrom) {
            bookingPendingAccept = (BookingPendingAccept) mcontext;
        } else {
            liveBookingStatus = (LiveStatus) mcontext;
        }
        gson = new Gson();
        this.mcontext = mcontext;
        pDialog = alertProgress.getProgressDialog(mcontext.getString(R.string.wait));
        pDialog.show();

        Log.d(TAG, "cancelBooking: " + "https://api.booking-app.example/customer/cancelReasons/" + bid);
        OkHttpConnection.requestOkHttpConnection("https://api.booking-app.example/customer/cancelReasons/" + bid, OkHttpConnection.Request_type.GET, new JSONObject(), prefs.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String headerError, String responce) {
                try {
                    final CancelReasonPojo cancelData = gson.fromJson(responce, CancelReasonPojo.class);
                    // When a fee applies, the server message is shown first and the reason list
                    // opens only on YES. Otherwise the reason list opens straight away.
                    if (cancelData.getData().getCancellationFeeApplied()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
                        builder.setTitle(R.string.cancellation_charges)
                                .setMessage(cancelData.getMessage())
                                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        cancelReasonDialog(cancelData.getData().getReason(), isFrom);
                                    }
                                })
                                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });

                        builder.create().show();
                    } else {
                        cancelReasonDialog(cancelData.getData().getReason(), isFrom);
                    }
                } catch (Exception e) {
                    // A parse failure is only logged; no dialog opens, but the wait dialog below
                    // is still dismissed.
                    e.printStackTrace();
                }
                // Dismissed on both callback paths so the wait dialog cannot stay open after the
                // request ends.
                pDialog.dismiss();
            }

            @Override
            public void onError(String headerError, String responce) {
                try {
                    final ErrorHandel errorResponce = gson.fromJson(responce, ErrorHandel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only a 549 reply shows feedback. Other errors close the wait dialog without any
                // message.
                if (headerError.equals("549")) {
                    Toast.makeText(mcontext, "Timed Out", Toast.LENGTH_SHORT).show();
                }
                pDialog.dismiss();
            }
        });
    }

    /**
     * Shows the reason list and sends the chosen reason's id. The "from" flag must match the
     * isFrom given to cancelBooking, because it picks which activity's selectedpostion field is
     * written.
     */
    private void cancelReasonDialog(final ArrayList<CancelReasonPojo.CancelReasonData.Reason> reasonData, final boolean from) {
        if (from) {
            // Resets the pending screen's selection before the list is shown. The live-status
            // screen's selection is not reset here.
            bookingPendingAccept.selectedpostion = -1;
        }
        AppTypeface appTypeface = AppTypeface.getInstance(mcontext);
        // A one-element array lets the anonymous listeners below share a mutable reason id. It
        // starts at 0, and 0 means nothing has been chosen.
        final int[] reason = new int[1];
        indialog = new Dialog(mcontext);
        indialog.setCanceledOnTouchOutside(true);
        indialog.setCancelable(true);
        indialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        indialog.setContentView(R.layout.cancel_dialog);
        indialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // A ColorDrawable with colour 0 is fully transparent, so only the dialog layout's own
        // background shows.
        indialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ListView cancellistview = indialog.findViewById(R.id.listcancel);
        TextView textView1 = indialog.findViewById(R.id.cancelDialogReson);
        TextView canceldialog = indialog.findViewById(R.id.cancelDialog);
        TextView submitcancel = indialog.findViewById(R.id.submitcancel);
        textView1.setTypeface(appTypeface.getHind_semiBold());
        submitcancel.setTypeface(appTypeface.getHind_semiBold());
        canceldialog.setTypeface(appTypeface.getHind_semiBold());
        canceldialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                indialog.dismiss();
            }
        });
        final CancelAdapter cad = new CancelAdapter(mcontext, reasonData, from);
        cancellistview.setAdapter(cad);
        cancellistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (from) {
                    bookingPendingAccept.selectedpostion = i;
                } else {
                    liveBookingStatus.selectedpostion = i;
                }

                // The adapter is refreshed after the owning activity's selectedpostion changes, so
                // the list redraws with the new selection.
                cad.notifyDataSetChanged();
                reason[0] = reasonData.get(i).getRes_id();
            }
        });

        submitcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zero is the "nothing chosen" value. A reason whose res_id is 0 can therefore
                // never be submitted.
                if (reason[0] != 0) {
                    cancelapptservice(reason[0]);
                    indialog.dismiss();
                } else {
                    Toast.makeText(mcontext, "Please provide valid reason", Toast.LENGTH_SHORT).show();
                }
            }
        });
        indialog.show();
    }

    private void cancelapptservice(final int reason) {
        // Reuses the dialog built in cancelBooking, which therefore has to have run on this
        // instance first.
        pDialog.show();
        JSONObject params = new JSONObject();
        try {
            // bid comes from the last cancelBooking call. A JSONException here is only logged and
            // the request is still sent with whatever keys were added.
            params.put("bookingId", bid);
            params.put("resonId", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpConnection.requestOkHttpConnection("https://api.booking-app.example/customer/cancelBooking", OkHttpConnection.Request_type.PATCH, params, prefs.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String headerError, String responce) {
                cancelResponce(responce, reason);
                pDialog.dismiss();
                Log.d("TAG", "ALIresponcecancel " + responce);
            }

            @Override
            public void onError(String headerError, String responce) {
                // A failed cancel request only closes the wait dialog; the user sees no message
                // and stays on the screen.
                pDialog.dismiss();
            }
        });
    }


    private void cancelResponce(String responce, int reason) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        builder.setTitle(mcontext.getString(R.string.cancel));
        // Non-cancelable, so the dialog can only be left through the OK button and its navigation.
        builder.setCancelable(false);
        String msg = "";
        try {
            // A body without a "message" key throws JSONException. That leaves msg empty, so it is
            // handled the same as an empty message.
            msg = (String) new JSONObject(responce).get("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty message is treated as success. The success text is shown and the stored
        // reminder id is passed to Utilities.checkAndRemoveEvent. While remainderId is still "-1",
        // that is the value passed.
        if (msg.isEmpty()) {
            builder.setMessage("Booking Cancelled Successfully");
            Utilities.checkAndRemoveEvent(mcontext, Long.parseLong(remainderId));
        } else {
            builder.setMessage(msg);
        }
        builder.setPositiveButton(mcontext.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int i) {
                // Sets the global isSplashCalled flag before opening MenuActivity.
                // FLAG_ACTIVITY_CLEAR_TOP finishes every activity above an existing MenuActivity
                // in the task, including this booking screen.
                VariableConstant.isSplashCalled = true;
                Intent intent = new Intent(mcontext, MenuActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mcontext.startActivity(intent);
                arg0.dismiss();
            }
        });
        builder.show();
    }


    /**
     * A null or empty number shows a "not available" toast. Otherwise ClientActivity starts with
     * the number and a capability endpoint as extras. A failure to start it, such as a missing
     * activity, is only logged.
     */
    public void makeCallToProvider(String phoneNo, Context context) {
        if (phoneNo != null && !phoneNo.equals("")) {
            try {
                if (phoneNo != null && !TextUtils.isEmpty(phoneNo)) {
                    Intent i = new Intent(context, ClientActivity.class);
                    i.putExtra("phonenumber", phoneNo);
                    i.putExtra("TWILIO_API_LINK", "https://voice.booking-app.example/getcapability");
                    context.startActivity(i);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.driverPhoneNoNotAvailable), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, context.getApplicationContext().getResources().getString(R.string.driverPhoneNoNotAvailable), Toast.LENGTH_SHORT).show();
        }
    }
}
