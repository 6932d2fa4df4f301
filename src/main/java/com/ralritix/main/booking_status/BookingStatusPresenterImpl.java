/*
 * Runs the booking-status screen. It sends the live booking request and fetches booking details,
 * fare estimates and cancellation reasons through fizbiiServices, and hands each result to the
 * injected BookingStatusView on the main thread. Once a booking id is known, job-status events
 * from MyEventStatusObservable for that booking become view actions. Provider positions from
 * LiveTrackObservable move a map marker and re-plot the route. Map state lives in shared fields,
 * so setPickupLatLng and setDropLatLng (which also supplies the GoogleMap) should run before
 * setProviderDetails and setUpLiveTrack, because marker placement and route plotting read them.
 * removeLiveTrack detaches both event observers and the live-track topic.
 */
package com.ralritix.main.booking_status;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.twiliocallmodule.ClientActivity;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.ralritix.R;
import com.ralritix.adapter.CancelAdapter;
import com.ralritix.interfaceMgr.BitMapFromUrlCallback;
import com.ralritix.interfaceMgr.TimeDuration;
import com.ralritix.main.ApplicationController;
import com.ralritix.main.GoogleRoute;
import com.ralritix.main.RateYourBooking;
import com.ralritix.networking.FizbiiServices;
import com.ralritix.pojoResponce.BookingData;
import com.ralritix.pojoResponce.BookingRequestPojo;
import com.ralritix.pojoResponce.BookingResponsePojo;
import com.ralritix.pojoResponce.CancelReasonPojo;
import com.ralritix.pojoResponce.DependentsPost;
import com.ralritix.pojoResponce.FareEstimatePostPojo;
import com.ralritix.pojoResponce.FareEstimateResponse;
import com.ralritix.pojoResponce.LiveBookingStatusPojo;
import com.ralritix.pojoResponce.LiveTackPojo;
import com.ralritix.pojoResponce.LiveTrackObservable;
import com.ralritix.pojoResponce.MyEventStatus;
import com.ralritix.pojoResponce.MyEventStatusObservable;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.LatLngInterpolator;
import com.ralritix.utilities.LocationUtil;
import com.ralritix.utilities.MqttEvents;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Implements BitMapFromUrlCallback so the GetBitMapFromUrl task can hand the downloaded provider
 * icon back to this presenter, which then sets it on the marker.
 */
public class BookingStatusPresenterImpl implements BookingStatusPresenter, BitMapFromUrlCallback {

    private static final String TAG = "TAG_LIVE";
    private static final String TAG_CANCEL = "TAG_CANCEL";

    /**
     * The activity hosting the screen. It is the Context for dialogs, intents, resources and
     * toasts, and some job statuses finish it or send a back press to it.
     */
    @Inject
    BookingStatusActivity mContext;
    /**
     * Provider marker on the map. It stays null until the first accepted live update creates it
     * through setUpProMarker, and it is set back to null after any drop-location response, so the
     * next accepted update creates a new one.
     */
    private Marker proMarker = null;
    /**
     * Last known booking status, set by setDropLatLng, setUpLiveTrack and each matching job-status
     * event. While it is 6 or lower, plotPath starts the route at the pickup instead of at the
     * provider.
     */
    private int bookingStatus;
    /**
     * Coordinates use 0 to mean unset. A drop latitude of 0 disables route plotting, and a 0 start
     * coordinate makes plotPath skip the route request.
     */
    private double pickupLat;
    private double pickupLng;
    private double dropLat;
    private double dropLng;
    /**
     * Booking whose job-status events are acted on. A successful live booking or getBookingDetails
     * fills it, and the job-status observer compares every incoming event id with it.
     */
    private long bookingId;
    /**
     * Seconds counter the dispatch timer pushes to the view. It carries over between timers unless
     * onFinish resets it to 0 or a nonzero timeElapsed sets it.
     */
    private int progressStatus = 0;
    /**
     * Latest provider position from live tracking. It becomes the route start once bookingStatus
     * is above 6.
     */
    private double proLat;
    private double proLng;
    private GoogleMap mMaps;
    /**
     * Dispatch countdown. It is cancelled and set to null when the booking is confirmed (status 3)
     * or when it finishes.
     */
    private CountDownTimer countDownTimer;
    /**
     * Provider whose live updates are accepted and whose live-track topic is subscribed. An empty
     * string makes subscribeToLiveTrack skip the topic subscription.
     */
    private String providerId = "";
    /**
     * Job-status observer, kept so removeLiveTrack can detach it from MyEventStatusObservable.
     */
    private Observer<MyEventStatus> observer;
    Observer<LiveTackPojo> liveObserver;
    @Inject
    FizbiiServices fizbiiServices;
    @Inject
    BookingStatusView bookingStatusView;
    private boolean pathPlotCalled = false;
    /**
     * Holds the job-status subscription. The observer's onComplete disposes it, and a disposed
     * CompositeDisposable disposes any Disposable added to it afterwards.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Makes the rating screen open at most once for this presenter, even if the status 10 event
     * arrives more than once.
     */
    private boolean isRateProviderCalled = false;
    private SharedPrefs sessionManager;
    /**
     * Route line from the last plot, kept so the next plotPath call can remove it before
     * requesting a new route.
     */
    private Polyline polyLine;
    int distance;
    String timeEta;
    /**
     * Provider position at the last plotPath call. It is 0 until the first plot, which makes the
     * live observer plot on the next accepted update.
     */
    double oldProLatitude, oldProLongitude;
    /**
     * Holds the live-track subscription, separate from the job-status one. removeLiveTrack clears
     * and disposes it.
     */
    private CompositeDisposable liveDispose = new CompositeDisposable();
    /**
     * Icon URL for the provider marker. An empty value keeps the bundled default drawable.
     */
    private String mapIcon;
    private Bitmap bitmap;
    /**
     * Latest cancel-reason dialog, kept in a field so its own click listeners can dismiss it.
     */
    private Dialog indialog;
    /**
     * Counts live-track updates since ListenRxJavaRespo last ran. Updates are only used once this
     * has reached 2.
     */
    private int number = 0;
    /**
     * Output array for Location.distanceBetween. Element 0 receives the distance in metres between
     * the two points.
     */
    private float[] results = new float[5];


    /**
     * mContext is field-injected, so it is only filled in after the constructor finishes; the
     * SharedPrefs instance is therefore requested with the application context.
     */
    @Inject
    BookingStatusPresenterImpl() {
        sessionManager = SharedPrefs.getInstance(ApplicationController.getInstance());
    }

    /**
     * Fills the request from the shared VariableConstant selections and the stored session, then
     * posts it. On success it stores the new booking id and starts the dispatch countdown. The
     * shimmer starts before any field is set, and the failure paths that reach the view hide it
     * through hideShimmer.
     */
    @Override
    public void doLiveBookingApi(BookingRequestPojo bookingRequestPojo) {
        if (bookingStatusView != null) {
            bookingStatusView.startWaveDrawableAndShimmer();
        }
        // Business type 3 is passed through unchanged; every other value is sent as 2.
        if (VariableConstant.BUSINESSTYPE == 3) {
            bookingRequestPojo.setBusinessType(VariableConstant.BUSINESSTYPE);
        } else {
            bookingRequestPojo.setBusinessType(2);
        }
        bookingRequestPojo.setBookingType(VariableConstant.BOOKINGTYPE);
        bookingRequestPojo.setPlaceName("");
        bookingRequestPojo.setAddLine1(VariableConstant.PICKUP_ADDRESS);
        // Pickup coordinates come from VariableConstant and are turned into doubles through their
        // string form.
        bookingRequestPojo.setLatitude(Double.parseDouble("" + VariableConstant.PICKUP_LAT));
        bookingRequestPojo.setLongitude(Double.parseDouble("" + VariableConstant.PICKUP_LONG));
        // A nonzero drop latitude counts as a chosen drop, and the stored estimate id is then sent
        // with it. Without a drop, the address and coordinates are blanked and the estimate id is
        // 0.
        if (VariableConstant.DROP_LAT != 0) {
            bookingRequestPojo.setDropAddress(VariableConstant.DROPADDRESS);
            bookingRequestPojo.setDropLatitude(VariableConstant.DROP_LAT);
            bookingRequestPojo.setDropLongitude(VariableConstant.DROP_LONG);
            bookingRequestPojo.setEstimatesId(Double.valueOf(VariableConstant.ESTIMATE_ID));


        } else {

            bookingRequestPojo.setDropAddress("");
            bookingRequestPojo.setDropLatitude(0.00);
            bookingRequestPojo.setDropLongitude(0.00);
            bookingRequestPojo.setEstimatesId(0.0);


        }
        // These drop fields are written again after the branch. So in both cases the request
        // carries the current VariableConstant drop address and coordinates, and only the estimate
        // id keeps the value the branch chose.
        bookingRequestPojo.setDropAddress(VariableConstant.DROPADDRESS);
        bookingRequestPojo.setDropLatitude(Double.parseDouble("" + VariableConstant.DROP_LAT));
        bookingRequestPojo.setDropLongitude(Double.parseDouble("" + VariableConstant.DROP_LONG));
        bookingRequestPojo.setSpecialRequirement(VariableConstant.SELECTED_SPECIAL_REQ);
        bookingRequestPojo.setDependent(VariableConstant.SELECTED_DEPENDENTS);
        bookingRequestPojo.setCategoryId(VariableConstant.selectedCategoryId);
        bookingRequestPojo.setCartId(VariableConstant.CARTID);
        if (!TextUtils.isEmpty(bookingRequestPojo.getJobDescription())) {
            bookingRequestPojo.setJobDescription(bookingRequestPojo.getJobDescription());
        }

        // Payment uses the default card stored in SharedPrefs. The device time comes from
        // Utilities.dateintwtfour.
        bookingRequestPojo.setPaymentCardId(sessionManager.getDefaultCardId());
        bookingRequestPojo.setDeviceTime(Utilities.dateintwtfour());
        // Booking model 1 sends an empty provider id and model 2 sends the chosen provider. Any
        // other model leaves the provider id as the caller set it.
        if (VariableConstant.BOOKINGMODEL == 1) {
            bookingRequestPojo.setProviderId("");
        } else if (VariableConstant.BOOKINGMODEL == 2) {
            bookingRequestPojo.setProviderId(VariableConstant.providerId);
        }

        // Booking type 2 adds the scheduled date and time.
        if (VariableConstant.BOOKINGTYPE == 2) {
            Log.e(TAG, "doLiveBookingApi:  2 type booking ");
            bookingRequestPojo.setBookingDate(VariableConstant.SCHEDULEDDATE);
            bookingRequestPojo.setScheduleTime(VariableConstant.SCHEDULEDTIME);

        }
        // Booking type 3 adds repeat days, start date, time and end timestamp only when at least
        // one repeat day is selected. With an empty list none of these fields are set.
        if (VariableConstant.BOOKINGTYPE == 3) {
            if (VariableConstant.repeatDays.size() > 0) {
                bookingRequestPojo.setDays(VariableConstant.repeatDays);
                bookingRequestPojo.setBookingDate("" + VariableConstant.SCHEDULE_BOOK_REPEAT_START_DATE);
                bookingRequestPojo.setScheduleTime(VariableConstant.SCHEDULEDTIME);
                bookingRequestPojo.setEndTimeStamp("" + VariableConstant.SCHEDULE_BOOK_REPEAT_END_DATE);

            }
        }

        Log.d("TAG_BOOKING", "bookingAPI request: " + bookingRequestPojo);
        // A booking model of -1 sends no request, and the method returns with the shimmer still
        // running.
        if (bookingRequestPojo.getBookingModel() != -1) {
            // The call runs on the io scheduler and its result is observed on the main thread, so
            // the view callbacks below can touch the UI directly.
            fizbiiServices.doLiveBooking(sessionManager.getSession(), VariableConstant.SelLang, bookingRequestPojo).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<Response<BookingResponsePojo>>() {
                                   @Override
                                   public void onNext(Response<BookingResponsePojo> response) {
                                       int code = response.code();
                                       Log.e("TAG_BOOKING", "doLiveBook: " + response.raw().request().url());
                                       Log.e("TAG_BOOKING", "doLiveBook: " + code);
                                       try {
                                           switch (code) {
                                               case 200:
                                                   Log.d("TAG_BOOKING", "doLiveBook bookingAPI onSuccess: " + response.body().toString());
                                                   BookingResponsePojo bookingResponsePojo = response.body();
                                                   // The view is told of success and back press is
                                                   // disabled before the body is checked for null.
                                                   bookingStatusView.bookingOnSuccessLiveBooking(bookingResponsePojo);
                                                   bookingStatusView.disableOnBackPress();
                                                   if (bookingResponsePojo != null) {
                                                       BookingData data = bookingResponsePojo.getData();
                                                       if (data != null) {
                                                           // The id is stored both in VariableConstant and in
                                                           // the bookingId field. The field is what the
                                                           // job-status observer matches event ids against, so
                                                           // events are ignored until this runs.
                                                           VariableConstant.BOOKING_ID = data.getBookingId();
                                                           bookingId = data.getBookingId();
                                                           Log.d("TAG_BOOKING", "doLiveBook bookingID: " + data.getBookingId());
                                                           int time = data.getDispatchDuration();
                                                           // A dispatch duration of 0 starts no timer.
                                                           // Otherwise five seconds are added, so a duration of
                                                           // 30 from the server gives a 35-second countdown.
                                                           if (time != 0) {
                                                               triggerTimerForBooking(time + 5, 0);

                                                           }
                                                       }
                                                   }
                                                   break;
                                               // Code 440 is handed to the view as a session
                                               // failure.
                                               case 440:
                                                   bookingStatusView.onSessionError();
                                                   break;
                                               case 502:
                                                   bookingStatusView.onError("Internal server error");
                                                   break;
                                               // Other codes read the message field of the JSON
                                               // error body. If the body is missing, is not JSON or
                                               // has no message, the exception is only logged and
                                               // the view is not told.
                                               default:
                                                   try {
                                                       if (response.errorBody() != null) {
                                                           JSONObject jsnobject = new JSONObject(response.errorBody().string());
                                                           String message = jsnobject.getString("message");
                                                           Log.e("TAG_BOOKING", "doLiveBook: " + message);

                                                           bookingStatusView.hideShimmer();
                                                           bookingStatusView.onFailureLiveBooking(message);

                                                       }


                                                   } catch (Exception e) {
                                                       try {
                                                           e.printStackTrace();
                                                           Log.e("TAG_BOOKING", "doLiveBook: Exception " + e.getMessage());
                                                           e.printStackTrace();
                                                       } catch (Exception e1) {
                                                           e1.printStackTrace();
                                                           Log.e("TAG_BOOKING", "doLiveBook: Main Exception ");
                                                       }
                                                   }
                                           }

                                       } catch (Exception e) {
                                           e.printStackTrace();
                                           Log.e("TAG_BOOKING", "doLiveBook: Main Exception ");
                                       }


                                   }

                                   @Override
                                   public void onError(Throwable e) {
                                       Log.e("TAG_BOOKING", "error" + e.getMessage());
                                       e.printStackTrace();
                                       bookingStatusView.hideShimmer();
                                       bookingStatusView.onFailureLiveBooking(e.getMessage() != null ? e.getMessage() : "Network error");

                                   }

                                   @Override
                                   public void onComplete() {

                                   }
                               }
                    );
        }


    }

    /**
     * Makes sure an MQTT connection is requested. It then registers an observer that turns
     * job-status events for the current booking into view actions, and subscribes the customer's
     * job-status topic through onMQttChange.
     */
    @Override
    public void subscribeBookingDetails() {
        Log.d(TAG, "isMqttConnected: " + ApplicationController.getInstance().isMqttConnected());
        // A connection is requested here when none exists, and onMQttChange checks the state again
        // before subscribing.
        if (!ApplicationController.getInstance().isMqttConnected()) {
            ApplicationController.getInstance().createMQttConnection(sessionManager.getCustomerSid());
        }
        observer = new Observer<MyEventStatus>() {

            @Override
            public void onSubscribe(Disposable d) {
                disposable.add(d);
            }

            @Override
            public void onNext(MyEventStatus myEventPojo) {

                Log.d(TAG, "onNext: " + myEventPojo.getData().getStatus());
                Log.d(TAG, "onNext: bookingId:Impl:" + bookingId + " Mqtt:" + myEventPojo.getData().getBookingId());
                // Events for other bookings are ignored, so bookingId must already be set by
                // doLiveBookingApi or getBookingDetails.
                if (bookingId == myEventPojo.getData().getBookingId()) {
                    int status = myEventPojo.getData().getStatus();
                    Log.e(TAG, " booking status  " + myEventPojo.getData().getStatusMsg());
                    switch (status) {
                        // Status 3 closes the screen when the event's booking type is 3. For other
                        // types it cancels the dispatch timer, shows the confirmation tick, and
                        // shows the booking details 1000 ms later on the main looper.
                        case 3:
                            Log.e(TAG, " booking accepted  " + myEventPojo.getData().getStatusMsg());
                            Log.e(TAG, " booking details observed  " + myEventPojo.getData().getStatusMsg());
                            if (myEventPojo.getData().getBookingType() == 3) {
                                bookingStatusView.closeBookingStatusActivity();

                            } else {
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                    countDownTimer = null;

                                }

                                bookingStatusView.showTick(mContext.getString(R.string.ride_confirmed));
                                Log.e(TAG, " booking details observed  " + myEventPojo.getData().getStatus());
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        bookingStatusView.showBookingDetails();
                                    }
                                }, 1000);

                                if (myEventPojo.getData().getBusinessType() == 3) {
                                    if (VariableConstant.STUFFIMAGES != null) {
                                        int imgSize = VariableConstant.STUFFIMAGES.size();
                                    }
                                }
                            }
                            break;
                        // Status 4 ends in onBookingRejected on the view.
                        case 4:

                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle("Booking cancelled");
                            builder.setMessage(myEventPojo.getData().getMsg());
                            builder.setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    bookingStatusView.onBookingRejected();
                                }
                            });
                            bookingStatusView.onBookingRejected();

                            break;
                        // Status 5 shows the retry UI and lets the user leave with back again.
                        case 5:
                            Log.e(TAG, "onNext: Show RetryUI");
                            Log.e(TAG, "onNext: BookStatus Show RetryUI");
                            bookingStatusView.showRetryUI();
                            bookingStatusView.enableBackPress();
                            break;
                        // Status 10 opens the rating screen with the booking id and provider
                        // picture, once per presenter and only while VariableConstant.myEventOpen
                        // is false. It finishes this activity in every case.
                        case 10:
                            if (!isRateProviderCalled && !VariableConstant.myEventOpen) {
                                isRateProviderCalled = true;
                                Intent intent = new Intent(mContext, RateYourBooking.class);
                                intent.putExtra("BID", myEventPojo.getData().getBookingId());
                                intent.putExtra("PROIMAGE", myEventPojo.getData().getProProfilePic());
                                mContext.startActivity(intent);
                            }
                            mContext.finish();
                            break;
                        // Status 11 goes back as if the user pressed back.
                        case 11:
                            mContext.onBackPressed();
                            break;
                    }
                    // Every matching event, including statuses without a case, updates
                    // bookingStatus and the toolbar. plotPath reads bookingStatus to choose the
                    // route start.
                    bookingStatus = myEventPojo.getData().getStatus();
                    Log.i(TAG, "onNext:booking " + myEventPojo.getData().getStatusMsg());
                    bookingStatusView.setToolbarStatus(status, myEventPojo.getData().getStatusMsg());
                }

            }


            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError: BookStatus" + e.getMessage());
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                Log.e(TAG, "onComplete: BookStatus");
                if (disposable != null) {
                    disposable.clear();
                    disposable.dispose();
                }
            }
        };
        // The observer joins the shared MyEventStatusObservable instance before the topic
        // subscription is requested.
        MyEventStatusObservable.getInstance().subscribe(observer);
        MyEventStatusObservable.getInstance().subscribeOn(Schedulers.io());
        onMQttChange();
    }

    /**
     * Stores the provider, then two seconds later on this thread's handler subscribes the
     * provider's live-track topic, if the status is at least 3 and the provider id is not empty.
     * Clearing isFromBookingStatus makes the live observer skip its next update; that skipped
     * update sets the flag back to true.
     */
    private void subscribeToLiveTrack(final int bookStatus, final String providerid) {
        providerId = providerid;
        VariableConstant.isFromBookingStatus = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("TAG", "run: " + providerId + " bookStatus " + bookStatus);
                if (bookStatus >= 3) {
                    if (!providerid.equals("")) {
                        ApplicationController.getInstance().subscribeToTopic(MqttEvents.LiveTrack.value + "/" + providerid, 1);

                    }
                }
            }
        }, 2000);

    }


    /**
     * Registers the live-track observer that moves the provider marker and re-plots the route. An
     * update is used only when isFromBookingStatus is already true, at least two earlier updates
     * were counted, and its pid equals providerId. For example, after this call the first update
     * sees number 0 and the second sees 1, so both are dropped; the third sees 2 and is used.
     */
    private void ListenRxJavaRespo() {
        // Resetting the counter makes every call skip the first two updates again.
        number = 0;
        liveObserver = new Observer<LiveTackPojo>() {

            @Override
            public void onSubscribe(Disposable d) {
                // The subscription goes into liveDispose, so removeLiveTrack can release it.
                liveDispose.add(d);
            }

            @Override
            public void onNext(LiveTackPojo user) {
                // the first live updates after subscribing are skipped
                if (VariableConstant.isFromBookingStatus) {
                    if (number > 1) {
                        Log.d("LIVESTATUS", "onNextLIVE: bookingid:" + user.getPid() + " " + user.getLatitude() + ", " + user.getLongitude());


                        // Updates from any other provider are dropped, though they still advance
                        // the counter.
                        if (user.getPid().equals(providerId)) {
                            proLat = user.getLatitude();
                            proLng = user.getLongitude();

                            // The distance moved is measured only when there is a previous plot
                            // position and a drop to route to.
                            if (oldProLatitude != 0 && dropLat != 0) {
                                Location.distanceBetween(oldProLatitude, oldProLongitude, proLat, proLng, results);

                            }


                            // With a drop set, the route is plotted on the first accepted update.
                            // After that it is re-plotted only when the provider has moved more
                            // than 20 metres from the last plotted position, so a 15-metre move
                            // keeps the old route and a 25-metre move redraws it.
                            if (dropLat != 0) {
                                if (oldProLatitude != 0 && results[0] > 20) {
                                    plotPath();
                                } else if (oldProLatitude == 0) {
                                    plotPath();
                                }
                            }
                            // The first used update creates the marker at the provider position.
                            // Later updates animate the existing marker there with linear
                            // interpolation.
                            if (proMarker == null) {
                                setUpProMarker();
                            } else {
                                LocationUtil.animateMarkerToGB(proMarker, new LatLng(proLat, proLng), new LatLngInterpolator.Linear());

                            }

                        }
                    }
                }
                // The counter and the flag advance on every update, including skipped ones.
                ++number;
                VariableConstant.isFromBookingStatus = true;

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };

        LiveTrackObservable.getInstance().subscribe(liveObserver);

    }

    /**
     * Adds the provider marker using the bundled ride drawable scaled to 35 by 70 pixels. If an
     * icon URL is set, it starts a download whose result replaces the icon in onBitMapAvailable.
     * mMaps must already be set through setDropLatLng, and mapIcon through setProviderDetails,
     * because both are dereferenced here.
     */
    public void setUpProMarker() {
        proMarker = mMaps.addMarker(new MarkerOptions().position(new LatLng(proLat, proLng)));
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_ride);
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, 35, 70, false);
        proMarker.setIcon(BitmapDescriptorFactory.fromBitmap(resizedBitmap));
        if (!mapIcon.isEmpty()) {
            new GetBitMapFromUrl(this).execute(mapIcon);

        }

    }

    /**
     * Requests a route to the drop point and reports its time and distance to the view. The start
     * is the pickup while bookingStatus is 6 or lower and the provider position after that, so at
     * status 7 the route starts at proLat, proLng.
     */
    private void plotPath() {
        // The provider position is saved as the last plotted point even when the route starts at
        // the pickup. The 20-metre check in the live observer measures from this point.
        oldProLatitude = proLat;
        oldProLongitude = proLng;
        double sourceLat = proLat;
        double sourceLng = proLng;
        if (bookingStatus <= 6) {
            sourceLat = pickupLat;
            sourceLng = pickupLng;
        }

        // A zero start coordinate, such as a pickup or provider position not yet set, skips the
        // request.
        if (sourceLat != 0 && sourceLng != 0) {
            String url = GoogleRoute.makeURL(sourceLat, sourceLng, dropLat, dropLng);
            Log.d(TAG, "plotPath: url:" + url);
            // The previous line is removed before the new route is requested. The callback stores
            // the new line for the next call.
            if (polyLine != null) {
                polyLine.remove();
            }
            GoogleRoute.startPlotting(mMaps, url, new TextView(mContext), new TimeDuration() {
                @Override
                public void onDistanceTime(String timeEta, int distance, Polyline polyline) {
                    polyLine = polyline;
                    bookingStatusView.onDistanceTime(timeEta, distance);
                    Log.d(TAG, "onDistanceTime: timeEta:" + timeEta + " distance:" + distance);
                }

            });
        }
    }

    @Override
    public void getBookingDetails(String bookingId) {
        this.bookingId = Long.parseLong(bookingId);
        bookingStatusView.showProgress();
        fizbiiServices.getBookingDetails(sessionManager.getSession(), VariableConstant.SelLang, bookingId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<Response<ResponseBody>>() {
            @Override
            public void onNext(Response<ResponseBody> response) {
                bookingStatusView.hideProgress();
                int code = response.code();
                Log.e(TAG_CANCEL, "LiveBookingDetails: " + response.raw());
                Log.e(TAG_CANCEL, "LiveBookingDetails: " + code);
                try {
                    switch (code) {
                        case 200:
                            // parse the booking details response
                            Gson gson = new GsonBuilder()
                                    .registerTypeAdapterFactory(UNRELIABLE_INTEGER_FACTORY)
                                    .create();
                            // The raw body is read once as a string and then parsed, because an
                            // OkHttp ResponseBody can be consumed only once.
                            String jsonResponse = response.body().string();
                            Log.d(TAG_CANCEL, "LiveBookingDetails: " + jsonResponse);
                            LiveBookingStatusPojo bookingStatusPojo = gson.
                                    fromJson(jsonResponse, LiveBookingStatusPojo.class);
                            bookingStatusView.onSuccessLiveBookingDetails(bookingStatusPojo);
                            break;

                        // Non-200 codes show the message from the error body. A body that is not
                        // JSON with a message is only logged.
                        default:
                            try {
                                if (response.errorBody() != null) {

                                    JSONObject jsnobject = new JSONObject(response.errorBody().string());
                                    String message = jsnobject.getString("message");
                                    Log.e(TAG_CANCEL, "LiveBookingDetails: " + message);
                                    bookingStatusView.onError(message);

                                }
                            } catch (Exception e) {
                                try {
                                    Log.e(TAG_CANCEL, "LiveBookingDetails: Exception " + e.getMessage());
                                    e.printStackTrace();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                    }

                } catch (Exception e) {
                    bookingStatusView.hideProgress();
                    e.printStackTrace();
                    Log.e(TAG_CANCEL, "LiveBookingDetails: Main Exception " + e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport failures hide the progress and show the exception message, or a fixed
                // text when that message is null.
                bookingStatusView.hideProgress();
                Log.e("Error", "error" + e.getMessage());
                e.printStackTrace();
                bookingStatusView.onError(e.getMessage() != null ? e.getMessage() : "Network error");
            }

            @Override
            public void onComplete() {

            }
        });


    }

    /**
     * Builds a fare request from the given pickup and drop geocodes and addresses. It uses the
     * passed category when that is not empty and VariableConstant.selectedCategoryId otherwise.
     * The booking type is fixed at 1, the promo code is empty and the provider is
     * VariableConstant.providerId. A 200 body goes to onFareEstimate, other codes show the error
     * message as a toast rather than through the view, and transport failures only hide the
     * progress.
     */
    @Override
    public void getFareEstimate(int payByWallet, int paymentMethod, String picukpGeoCode, String dropoffGeoCode, String pickupAddr, String dropoffAddr, String selectedCategoryId) {
        bookingStatusView.showProgress();
        FareEstimatePostPojo fareEstimateRequestPojo = new FareEstimatePostPojo();
        fareEstimateRequestPojo.setCategoryId(VariableConstant.selectedCategoryId);
        fareEstimateRequestPojo.setBookingType(Double.parseDouble("1"));
        fareEstimateRequestPojo.setPromoCode("");
        if (selectedCategoryId != null && !selectedCategoryId.isEmpty()) {
            fareEstimateRequestPojo.setCategoryId(selectedCategoryId);

        } else {
            fareEstimateRequestPojo.setCategoryId(VariableConstant.selectedCategoryId);

        }

        // Payment method and wallet flag are sent as strings, so a payment method of 2 becomes
        // "2".
        fareEstimateRequestPojo.setPaymentMethod("" + paymentMethod);
        fareEstimateRequestPojo.setPayByWallet("" + payByWallet);
        fareEstimateRequestPojo.setPickupLatLong(picukpGeoCode);
        fareEstimateRequestPojo.setDropLatLong(dropoffGeoCode);
        fareEstimateRequestPojo.setPickup(pickupAddr);
        fareEstimateRequestPojo.setDrop(dropoffAddr);
        fareEstimateRequestPojo.setProviderId(VariableConstant.providerId);
        Log.e("TAG_FARE", "tv_getFareEstimate_label: " + fareEstimateRequestPojo.toString());

        fizbiiServices.getFareEstimate(sessionManager.getSession(), VariableConstant.SelLang, fareEstimateRequestPojo).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<Response<FareEstimateResponse>>() {
                                                                        @Override
                                                                        public void onNext(Response<FareEstimateResponse> response) {
                                                                            bookingStatusView.hideProgress();
                                                                            int code = response.code();
                                                                            Log.e("TAG_FARE", "FareEstimate: " + code);
                                                                            try {
                                                                                switch (code) {
                                                                                    case 200:
                                                                                        // A 200 response with an empty body is dropped
                                                                                        // without telling the view.
                                                                                        FareEstimateResponse fareEstimateResponse = response.body();
                                                                                        if (fareEstimateResponse != null) {
                                                                                            bookingStatusView.onFareEstimate(fareEstimateResponse);
                                                                                        }
                                                                                        break;
                                                                                    default:
                                                                                        try {
                                                                                            if (response.errorBody() != null) {

                                                                                                JSONObject jsnobject = new JSONObject(response.errorBody().string());
                                                                                                String message = jsnobject.getString("message");
                                                                                                Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();

                                                                                            }
                                                                                        } catch (Exception e) {
                                                                                            try {
                                                                                                e.printStackTrace();
                                                                                            } catch (Exception e1) {
                                                                                                e1.printStackTrace();
                                                                                            }
                                                                                        }
                                                                                }

                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }


                                                                        }

                                                                        @Override
                                                                        public void onError(Throwable e) {

                                                                            bookingStatusView.hideProgress();
                                                                            Log.e("Error", "error" + e.getMessage());
                                                                            e.printStackTrace();
                                                                        }

                                                                        @Override
                                                                        public void onComplete() {

                                                                        }
                                                                    }
        );
    }

    /**
     * When connected, subscribes the job-status topic for the customer sid right away. Otherwise
     * it requests a connection and subscribes one second later through toSubscribe.
     */
    private void onMQttChange() {
        if (ApplicationController.getInstance().isMqttConnected()) {
            Log.e(TAG, "onMQttChange: " + sessionManager.getCustomerSid());
            ApplicationController.getInstance().subscribeToTopic(MqttEvents.JobStatus.value + "/" + sessionManager.getCustomerSid(),1);
        } else {
            ApplicationController.getInstance().createMQttConnection(sessionManager.getCustomerSid());
            toSubscribe();
        }
    }

    /**
     * Posts the topic subscription to run one second later. Handler with no argument binds to the
     * calling thread's looper, so this must be called from a thread that has one, such as the main
     * thread.
     */
    private void toSubscribe() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ApplicationController.getInstance().subscribeToTopic(MqttEvents.JobStatus.value + "/" + sessionManager.getCustomerSid(),1);
            }
        }, 1000);
    }

    /**
     * Starts a one-second countdown that pushes the progress counter to the view on each tick;
     * setMaxBookingTime gets the full duration first. With timeElapsed 0 the timer runs
     * responseInt seconds, for example 35. With 35 and 10 the counter starts at 25 and the timer
     * runs 10 seconds, so the values sent run from 25 upward toward 35. onFinish sets the counter
     * back to 0 and clears the field.
     */
    private void triggerTimerForBooking(int responseInt, int timeElapsed) {


        bookingStatusView.setMaxBookingTime(responseInt);

        // With timeElapsed 0 the counter is not touched here, so it continues from its current
        // value, which is 0 after a finished timer.
        if (timeElapsed != 0) {
            progressStatus = responseInt - timeElapsed;
            responseInt = timeElapsed;
        }


        Log.e("TAG", "triggerTimerForBooking: max time for dispatch Booking " + responseInt + " " + timeElapsed);

        // CountDownTimer takes milliseconds, hence the factor of 1000. onTick sends the current
        // value and then increments it.
        countDownTimer = new CountDownTimer(responseInt * 1000, 1000) {
            @Override
            public void onTick(long l) {

                Log.e("TAG", "triggerTimerForBooking: max time for response from tiggger seconds remaining: " + l / 1000);
                bookingStatusView.setStatus(progressStatus++);
            }

            @Override
            public void onFinish() {
                progressStatus = 0;
                bookingStatusView.setStatus(progressStatus);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Cancels the booking without a reason. A 200 tells the view through cancelBooking, other
     * codes show the error body's message, and transport failures only hide the progress.
     */
    @Override
    public void cancelBookingApi(long bookingId) {
        bookingStatusView.showProgress();
        fizbiiServices.cancelBooking(sessionManager.getSession(), VariableConstant.SelLang, bookingId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Response<DependentsPost>>() {
                    @Override
                    public void onNext(Response<DependentsPost> response) {
                        bookingStatusView.hideProgress();
                        int code = response.code();
                        Log.e(TAG_CANCEL, "CancelBook: " + response.raw().request().url());
                        Log.e(TAG_CANCEL, "CancelBook: " + code);
                        try {
                            switch (code) {
                                case 200:
                                    Log.d(TAG_CANCEL, "CancelBook: " + response.body().toString());
                                    bookingStatusView.cancelBooking();

                                    break;
                                default:
                                    try {
                                        if (response.errorBody() != null) {
                                            JSONObject jsnobject = new JSONObject(response.errorBody().string());
                                            String message = jsnobject.getString("message");
                                            Log.e(TAG_CANCEL, "CancelBook: " + message);
                                            bookingStatusView.onError(message);

                                        }
                                    } catch (Exception e) {
                                        try {
                                            e.printStackTrace();
                                            Log.e(TAG_CANCEL, "CancelBook: Exception " + e.getMessage());
                                            e.printStackTrace();
                                        } catch (Exception e1) {
                                            e1.printStackTrace();

                                        }
                                    }
                            }
                        } catch (Exception e) {
                            bookingStatusView.hideProgress();
                            e.printStackTrace();
                            Log.e(TAG_CANCEL, "CancelBook: Main Exception " + e.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        bookingStatusView.hideProgress();
                        Log.e("Error", "error" + e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Handles the response the same way as cancelBookingApi but sends the chosen reason id. The
     * cancel-reason dialog's submit button calls it.
     */
    public void cancelBookingApiWithReason(long bookingId, int reason_id) {
        bookingStatusView.showProgress();
        fizbiiServices.cancelBookingWithReason(sessionManager.getSession(), VariableConstant.SelLang, bookingId, reason_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Response<DependentsPost>>() {
                    @Override
                    public void onNext(Response<DependentsPost> response) {
                        bookingStatusView.hideProgress();
                        int code = response.code();
                        Log.e(TAG_CANCEL, "CancelBook: " + response.raw().request().url());
                        Log.e(TAG_CANCEL, "CancelBook: " + code);
                        try {
                            switch (code) {
                                case 200:
                                    Log.d(TAG_CANCEL, "CancelBook: " + response.body().toString());
                                    bookingStatusView.cancelBooking();

                                    break;
                                default:
                                    try {
                                        if (response.errorBody() != null) {
                                            JSONObject jsnobject = new JSONObject(response.errorBody().string());
                                            String message = jsnobject.getString("message");
                                            Log.e(TAG_CANCEL, "CancelBook: " + message);
                                            bookingStatusView.onError(message);

                                        }
                                    } catch (Exception e) {
                                        try {
                                            e.printStackTrace();
                                            Log.e(TAG_CANCEL, "CancelBook: Exception " + e.getMessage());
                                            e.printStackTrace();
                                        } catch (Exception e1) {
                                            e1.printStackTrace();

                                        }
                                    }
                            }
                        } catch (Exception e) {
                            bookingStatusView.hideProgress();
                            e.printStackTrace();
                            Log.e(TAG_CANCEL, "CancelBook: Main Exception " + e.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        bookingStatusView.hideProgress();
                        Log.e("Error", "error" + e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Fetches the cancellation reasons and passes the response body, together with the id this
     * method was called with, to onCancellationReasonSuccess. Error codes show the error body's
     * message, and transport failures only hide the progress.
     */
    @Override
    public void cancellationReasonApi(long id) {
        bookingStatusView.showProgress();
        fizbiiServices.getCancellationReason(sessionManager.getSession(), VariableConstant.SelLang, id).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new DisposableObserver<Response<CancelReasonPojo>>() {
                              @Override
                              public void onNext(Response<CancelReasonPojo> response) {
                                  bookingStatusView.hideProgress();
                                  int code = response.code();
                                  Log.e(TAG_CANCEL, "CancelReasonPojo: " + response.raw().request().url());
                                  Log.e(TAG_CANCEL, "CancelReasonPojo: " + code);
                                  try {
                                      switch (code) {
                                          case 200:
                                              Log.d(TAG_CANCEL, "CancelReasonPojo: " + response.body().toString());
                                              bookingStatusView.onCancellationReasonSuccess(response.body(), id);

                                              break;
                                          default:
                                              try {
                                                  if (response.errorBody() != null) {
                                                      JSONObject jsnobject = new JSONObject(response.errorBody().string());
                                                      String message = jsnobject.getString("message");
                                                      Log.e(TAG_CANCEL, "CancelReasonPojo: " + message);
                                                      bookingStatusView.onError(message);

                                                  }
                                              } catch (Exception e) {
                                                  try {
                                                      e.printStackTrace();
                                                      Log.e(TAG_CANCEL, "CancelReasonPojo: Exception " + e.getMessage());
                                                      e.printStackTrace();
                                                  } catch (Exception e1) {
                                                      e1.printStackTrace();

                                                  }
                                              }
                                      }

                                  } catch (Exception e) {
                                      e.printStackTrace();
                                      Log.e(TAG_CANCEL, "CancelReasonPojo: Main Exception " + e.getMessage());
                                  }
                              }

                              @Override
                              public void onError(Throwable e) {

                                  bookingStatusView.hideProgress();
                                  Log.e("Error", "error" + e.getMessage());
                                  e.printStackTrace();
                              }

                              @Override
                              public void onComplete() {

                              }
                          }
                );


    }

    /**
     * Shows a dialog listing cancel reasons. Tapping a row records its position in
     * BookingStatusActivity.cancelSelectedPos and its res_id, and submit cancels the booking with
     * that id through cancelBookingApiWithReason. The one-element array lets the anonymous
     * listeners change the chosen id, because inner classes can only capture effectively final
     * locals.
     */
    @Override
    public void cancelReasonDialog(final ArrayList<CancelReasonPojo.CancelReasonData.Reason> cancelReasonList, final long bookingid) {
        Log.d(TAG, "cancelReasonDialog: bookingId" + bookingid);
        // The shared selection is reset to -1 each time the dialog opens, so a position from an
        // earlier dialog does not carry over.
        BookingStatusActivity.cancelSelectedPos = -1;
        AppTypeface appTypeface = AppTypeface.getInstance(mContext);
        final int[] reasontext = new int[1];
        indialog = new Dialog(mContext);
        indialog.setCanceledOnTouchOutside(true);
        indialog.setCancelable(true);
        indialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        indialog.setContentView(R.layout.cancel_dialog);
        // The soft keyboard is kept hidden while the dialog is open.
        indialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        indialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ListView listView = indialog.findViewById(R.id.listcancel);

        TextView tv_cancelDialog_cancellation_reason = indialog.findViewById(R.id.cancelDialogReson);
        TextView tv_cancelDialog_cancel_ride = indialog.findViewById(R.id.cancelDialog);
        TextView tv_cancelDialog_submit = indialog.findViewById(R.id.submitcancel);


        tv_cancelDialog_cancellation_reason.setTypeface(appTypeface.getHind_semiBold());
        tv_cancelDialog_submit.setTypeface(appTypeface.getHind_semiBold());
        tv_cancelDialog_cancel_ride.setTypeface(appTypeface.getHind_semiBold());
        tv_cancelDialog_cancel_ride.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                indialog.dismiss();
            }
        });

        // The adapter gets the same list the click handler reads res_id from, so list positions
        // match the rows shown.
        final CancelAdapter spinnerCountShoesAdapter = new CancelAdapter(mContext, cancelReasonList, false);
        listView.setAdapter(spinnerCountShoesAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                BookingStatusActivity.cancelSelectedPos = position;
                spinnerCountShoesAdapter.notifyDataSetChanged();
                reasontext[0] = cancelReasonList.get(BookingStatusActivity.cancelSelectedPos).getRes_id();


            }
        });
        tv_cancelDialog_submit.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View view) {

                                                          // 0 is the array's initial value, so a row must be
                                                          // tapped before submit. A reason whose res_id is 0
                                                          // cannot be submitted either.
                                                          if (reasontext[0] != 0) {
                                                              cancelBookingApiWithReason(bookingid, reasontext[0]);
                                                              indialog.dismiss();
                                                          } else {
                                                              Toast.makeText(mContext, "Please provide valid reason", Toast.LENGTH_SHORT).show();
                                                          }
                                                      }
                                                  }

        );

        indialog.show();
    }

    /**
     * Sends the new drop address and coordinates for the booking, with longitude before latitude
     * as the service call takes them. Any HTTP response, error codes included, first clears
     * proMarker and calls onDropLocationChanged before the code is checked. Only non-200 codes
     * then show the error body's message, and transport failures are only logged.
     */
    @Override
    public void updateDropLocationApi(long bookingId, String dropAddresss, double dropLongitude, double dropLatitude) {
        Log.d(TAG, "updateDropLocationApi: request");
        fizbiiServices.updateDropLocation(sessionManager.getSession(), VariableConstant.SelLang, bookingId, dropAddresss, dropLongitude, dropLatitude).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new DisposableObserver<Response<JsonObject>>() {
                              @Override
                              public void onNext(Response<JsonObject> response) {
                                  int code = response.code();
                                  Log.e(TAG, "updateDropLocationApi: " + response.raw().request().url());
                                  Log.e(TAG_CANCEL, "updateDropLocationApi: " + code + String.valueOf(response.body()));
                                  proMarker = null;
                                  bookingStatusView.onDropLocationChanged();
                                  try {
                                      switch (code) {
                                          case 200:
                                              Log.d(TAG_CANCEL, "updateDropLocationApi: " + response.body().toString());

                                              break;
                                          default:
                                              try {
                                                  if (response.errorBody() != null) {
                                                      JSONObject jsnobject = new JSONObject(response.errorBody().string());
                                                      String message = jsnobject.getString("message");
                                                      Log.e(TAG_CANCEL, "updateDropLocationApi: " + message);
                                                      bookingStatusView.onError(message);

                                                  }
                                              } catch (Exception e) {
                                                  try {
                                                      e.printStackTrace();
                                                      Log.e(TAG_CANCEL, "updateDropLocationApi: Exception " + e.getMessage());
                                                      e.printStackTrace();
                                                  } catch (Exception e1) {
                                                      e1.printStackTrace();
                                                  }

                                              }


                                      }

                                  } catch (Exception e) {
                                      e.printStackTrace();
                                      Log.e(TAG_CANCEL, "CancelReasonPojo: Main Exception " + e.getMessage());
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
                          }
                );
    }

    /**
     * Supplies the map and the drop point, records the status, and plots the route at once when a
     * drop is set. pickupLat and pickupLng should already be set: while the status is 6 or lower
     * the route starts at the pickup, and a 0 pickup skips the plot.
     */
    @Override
    public void setDropLatLng(double dropLatitude, double dropLongitude, GoogleMap mMaps, int bookingStatus) {
        this.mMaps = mMaps;
        this.dropLat = dropLatitude;
        this.dropLng = dropLongitude;
        this.bookingStatus = bookingStatus;


        if (dropLat != 0) {
            plotPath();
        }

    }

    /**
     * Stores the pickup, used as the route start for statuses up to 6 and as the camera target
     * when there is no drop.
     */
    @Override
    public void setPickupLatLng(double pickupLatitude, double pickupLongitude) {
        this.pickupLat = pickupLatitude;
        this.pickupLng = pickupLongitude;

    }

    /**
     * Records the marker icon URL and the provider id, then registers the live-track observer. It
     * must come before setUpLiveTrack, which subscribes the topic for the stored providerId.
     */
    @Override
    public void setProviderDetails(String providerID, String imageUrl, String icon) {
        mapIcon = icon;
        providerId = providerID;
        ListenRxJavaRespo();
    }

    /**
     * Records the status and schedules the live-track topic subscription. It then plots the route
     * to the drop or, when there is no drop, centres the camera on the pickup and animates to zoom
     * 17.
     */
    @Override
    public void setUpLiveTrack(int bookingStatus) {
        this.bookingStatus = bookingStatus;
        subscribeToLiveTrack(bookingStatus, providerId);
        if (dropLat != 0) {
            plotPath();

        } else {
            CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(pickupLat, pickupLng));
            CameraUpdate zoom = CameraUpdateFactory.zoomTo(17);
            mMaps.moveCamera(center);
            mMaps.animateCamera(zoom);

        }


    }

    /**
     * Delegates to removeLiveTrack, which also detaches the job-status observer.
     */
    @Override
    public void stopLiveTrack() {
        removeLiveTrack();
    }


    /**
     * Opens the calling screen with the phone number and a capability endpoint as extras. A null
     * or empty number shows a toast instead, and a failure to start the activity is only logged.
     */
    @Override
    public void makeCallToProvider(String phoneNumber, Context context) {


        if (phoneNumber != null && !phoneNumber.equals("")) {
            try {
                Intent intent = new Intent(context, ClientActivity.class);
                intent.putExtra("phonenumber", phoneNumber);
                intent.putExtra("TWILIO_API_LINK", "https://call.backend.example/getcapability");
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, context.getApplicationContext().getResources().getString(R.string.driverPhoneNoNotAvailable), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Tears down tracking: it resets isFromBookingStatus, detaches the job-status observer from
     * MyEventStatusObservable, clears and disposes liveDispose, and unsubscribes the provider's
     * live-track topic when MQTT is connected. liveDispose is disposed, not only cleared, and a
     * disposed CompositeDisposable disposes any Disposable added to it later.
     */
    public void removeLiveTrack() {
        VariableConstant.isFromBookingStatus = false;
        MyEventStatusObservable.getInstance().removeObserver(observer);
        if (liveDispose != null) {
            liveDispose.clear();
            liveDispose.dispose();
        }


        if (ApplicationController.getInstance().isMqttConnected()) {
            // The topic is built from the current providerId, so it must still hold the provider
            // whose topic was subscribed.
            ApplicationController.getInstance().unsubscribeToTopic(MqttEvents.LiveTrack.value + "/" + providerId);
        }


    }

    /**
     * Receives the downloaded icon on the main thread, scales it to the 35 by 70 size of the
     * default icon and sets it on the marker. A failed download delivers null, or proMarker may be
     * null after a drop update; the resulting exception is caught and the marker keeps its current
     * icon.
     */
    @Override
    public void onBitMapAvailable(Bitmap bitmap) {
        this.bitmap = bitmap;
        try {
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, 35, 70, false);
            proMarker.setIcon(BitmapDescriptorFactory.fromBitmap(resizedBitmap));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads one image off the main thread and returns it to the callback on the main thread.
     * Only the first URL argument is read.
     */
    class GetBitMapFromUrl extends AsyncTask<String, Void, Bitmap> {

        private BitMapFromUrlCallback callback;

        GetBitMapFromUrl(BitMapFromUrlCallback callback) {
            this.callback = callback;
        }

        /**
         * A malformed URL or an I/O failure is logged and yields null. A stream that BitmapFactory
         * cannot decode also yields null.
         */
        @Override
        protected Bitmap doInBackground(String... strings) {
            try {
                URL url = new URL(strings[0]);
                return BitmapFactory.decodeStream(url.openConnection()
                        .getInputStream());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Called with null when the download failed, so the callback has to accept null.
            callback.onBitMapAvailable(bitmap);
        }
    }

    // Reads numbers that may arrive as strings, decimals or booleans leniently as Integer.
    public static final TypeAdapter<Number> UNRELIABLE_INTEGER = new TypeAdapter<Number>() {

        // Numeric and string tokens are both read as text. "12" gives 12. 12.7 fails parseInt and
        // the double is truncated to 12. "-3.9" gives -3, "1e3" gives 1000, and "3000000000" gives
        // 2147483647, because a double cast to int saturates. "abc" gives null. Null and boolean
        // tokens are consumed and give null, while objects or arrays throw JsonSyntaxException.
        public Number read(JsonReader reader) throws IOException {
            JsonToken jsonToken = reader.peek();
            switch (jsonToken) {
                case NUMBER:
                case STRING:
                    String s = reader.nextString();
                    try {
                        return Integer.parseInt(s);
                    } catch (NumberFormatException ignored) {
                    }
                    try {
                        return (int) Double.parseDouble(s);
                    } catch (NumberFormatException ignored) {
                    }
                    return null;
                case NULL:
                    // The token is consumed even though null is returned; otherwise the reader
                    // would stay on it and the next read would fail.
                    reader.nextNull();
                    return null;
                case BOOLEAN:
                    reader.nextBoolean();
                    return null;
            }
            throw new JsonSyntaxException("Expecting number, got: " + jsonToken);
        }

        // Writes the value unchanged, and a null number is written as JSON null.
        public void write(JsonWriter jsonWriter, Number number) throws IOException {
            jsonWriter.value(number);
        }
    };

    /**
     * Applies the adapter to both primitive int and boxed Integer fields. In this class only
     * getBookingDetails registers it.
     */
    public static final TypeAdapterFactory UNRELIABLE_INTEGER_FACTORY = TypeAdapters.newFactory(
            int.class, Integer.class, UNRELIABLE_INTEGER);
}
