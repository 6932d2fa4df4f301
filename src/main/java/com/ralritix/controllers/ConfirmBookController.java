/*
 * Builds the JSON requests used to confirm a booking and reports every server outcome to the
 * UtilInterFace.ConfirmBook callback given at construction. Booking, schedule and promo bodies
 * combine static booking state from VariableConstant (booking type and model, cart id, provider
 * id, repeat dates) with the address and coordinates kept in SharedPrefs, then go to
 * ConfirmBookModel. Cart and card calls go straight through OkHttpConnection with the session
 * token from SharedPrefs. The sharedPrefs field is shared state: several entry points overwrite it
 * with their argument, while the cart-adding methods only read it. A JSONException while building
 * a body is printed and that request is not sent.
 */
package com.ralritix.controllers;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralritix.interfaceMgr.NetworkCheck;
import com.ralritix.interfaceMgr.UtilInterFace;
import com.ralritix.main.ConfirmBookingActivity;
import com.ralritix.models.ConfirmBookModel;
import com.ralritix.pojoResponce.ErrorHandel;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.OkHttpConnection;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.ralritix.utilities.VariableConstant.BOOKINGMODEL;
import static com.ralritix.utilities.VariableConstant.BOOKINGTYPE;
import static com.ralritix.utilities.VariableConstant.BUSINESSTYPE;
import static com.ralritix.utilities.VariableConstant.CARTID;
import static com.ralritix.utilities.VariableConstant.SCHEDULEDDATE;
import static com.ralritix.utilities.VariableConstant.SCHEDULEDTIME;
import static com.ralritix.utilities.VariableConstant.SCHEDULE_BOOK_REPEAT_END_DATE;
import static com.ralritix.utilities.VariableConstant.SCHEDULE_BOOK_REPEAT_START_DATE;
import static com.ralritix.utilities.VariableConstant.providerId;
import static com.ralritix.utilities.VariableConstant.repeatDays;

public class ConfirmBookController implements NetworkCheck {
    private ConfirmBookModel confirmBookModel;
    private UtilInterFace.ConfirmBook confirmBook;
    /**
     * Set by checkNetwork, liveBooking, checkSchedule, both validatePromocode overloads and
     * getCartServiceCall. addCartData and addCartDataServiceCall only read it, so one of those
     * setters must run first or the read fails on a null field.
     */
    private SharedPrefs sharedPrefs;
    private static final String TAG = "ConfirmBookController";

    /**
     * The controller owns its own ConfirmBookModel, and the activity argument receives every
     * success and failure callback.
     */
    public ConfirmBookController(UtilInterFace.ConfirmBook activity) {
        this.confirmBookModel = new ConfirmBookModel();
        this.confirmBook = activity;
    }

    /**
     * ConfirmBookModel answers through onNetworkAvailble or onNetworkNotAvailble below, which only
     * show or hide progress; no booking request is sent from here.
     */
    public void checkNetwork(SharedPrefs sprefs, AlertProgress aProgress) {
        sharedPrefs = sprefs;
        confirmBookModel.checkNetwork(aProgress, this);
    }

    /**
     * Values go under keys that differ from the parameter names: modeId is sent as jobDescription,
     * vehicleId as paymentCardId and modeVar as paymentMethod. A stored latitude or longitude that
     * is not numeric makes Double.parseDouble throw NumberFormatException, which the JSONException
     * handler does not catch.
     */
    public void liveBooking(SharedPrefs sprefs, int bookingModel, int modeVar, int walletVar, String cardId, String modeId, String coupon, String vehicleId, int imageSize, int hour, JSONArray imageJArray) {
        sharedPrefs = sprefs;
        JSONObject bookingData = new JSONObject();
        try {
            bookingData.put("bookingModel", bookingModel);
            bookingData.put("bookingType", BOOKINGTYPE);
            // Booking type 3 is a repeating booking. A days array is added only when repeatDays is
            // non-empty, and the start date is sent as a string because of the appended empty
            // string.
            if (BOOKINGTYPE == 3) {
                if (repeatDays.size() > 0) {
                    JSONArray modeJArray = new JSONArray(repeatDays);
                    bookingData.put("days", modeJArray);

                }
                bookingData.put("bookingDate", SCHEDULE_BOOK_REPEAT_START_DATE + "");
                bookingData.put("scheduleTime", SCHEDULEDTIME);
                bookingData.put("endTimeStamp", SCHEDULE_BOOK_REPEAT_END_DATE);
            }
            bookingData.put("jobImages", imageJArray);
            bookingData.put("paymentMethod", modeVar);

            bookingData.put("addLine1", sprefs.getBookingAddress());
            bookingData.put("latitude", Double.parseDouble(sprefs.getBookLatitude()));
            bookingData.put("longitude", Double.parseDouble(sprefs.getBookLongitude()));
            bookingData.put("businessType", BUSINESSTYPE);

            bookingData.put("jobDescription", modeId);
            bookingData.put("paidByWallet", walletVar);
            bookingData.put("promoCode", coupon);
            bookingData.put("categoryId", sprefs.getCategoryId());

            bookingData.put("cartId", CARTID);
            bookingData.put("paymentCardId", vehicleId);
            bookingData.put("deviceTime", Utilities.dateintwtfour());
            bookingData.put("jobImages", imageJArray);
            // Model 1 sends an empty providerId and model 2 sends the chosen provider. Any other
            // model value leaves the key out.
            if (BOOKINGMODEL == 1)
                bookingData.put("providerId", "");
            else if (BOOKINGMODEL == 2)
                bookingData.put("providerId", providerId);
            // Booking type 2 is a scheduled booking. An hour above 1 is sent as hour * 60, so hour
            // 3 sends 180; an hour of 0 or 1 sends SCHEDULEDTIME instead. This branch and the
            // type-3 branch cannot both run, so scheduleTime is written once.
            if (BOOKINGTYPE == 2) {
                bookingData.put("bookingDate", SCHEDULEDDATE);
                if (hour > 1)
                    bookingData.put("scheduleTime", hour * 60);
                else
                    bookingData.put("scheduleTime", SCHEDULEDTIME);
            }
            Log.d("CONFIRMBOOKING", "liveBooking: " + bookingData);

            // ConfirmBookModel sends the request and reports the result to confirmBook.
            confirmBookModel.doLiveBooking(bookingData, sharedPrefs, confirmBook);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each date becomes its Calendar.DAY_OF_WEEK value, from Sunday 1 to Saturday 7, and one more
     * day is appended. For example, Monday and Wednesday give [2, 4], then 5 is appended; a list
     * ending on Saturday gets 1 appended. An empty list makes Days.get(-1) throw, so at least one
     * date is required.
     */
    public void listOfDates(List<Date> dates) {
        // Selected dates  in Calendar and used to calculate day of week
        ArrayList<Integer> Days = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();

        for (int i = 0; i < dates.size(); i++) {
            Date date = dates.get(i);
            calendar.setTime(date);
            Days.add(calendar.get(Calendar.DAY_OF_WEEK));
        }

        // Append the day following the last selected one, wrapping Saturday to Sunday
        if (Days.get(Days.size() - 1) == Calendar.SATURDAY)
            Days.add(Calendar.SUNDAY);
        else
            Days.add(Days.get(Days.size() - 1) + 1);

        confirmBook.setDateOnMap(Days);
    }

    /**
     * Unlike liveBooking, scheduled type 2 always sends scheduleTime 60. Types 1 and 3 send no
     * date or time fields.
     */
    public void checkSchedule(SharedPrefs sharedPrefs, int categoryId) {
        this.sharedPrefs = sharedPrefs;
        JSONObject request = new JSONObject();
        try {
            request.put("latitude", Double.parseDouble(this.sharedPrefs.getBookLatitude()));
            request.put("longitude", Double.parseDouble(this.sharedPrefs.getBookLongitude()));
            request.put("deviceTime", Utilities.dateintwtfour());
            request.put("cartId", CARTID);
            if (BOOKINGMODEL == 1)
                request.put("providerId", "");
            else if (BOOKINGMODEL == 2)
                request.put("providerId", providerId);
            if (BOOKINGTYPE == 2) {
                request.put("bookingDate", SCHEDULEDDATE);
                request.put("scheduleTime", 60);
            }
            Log.d("CHECKSCHEDULE", request + "");
            confirmBookModel.checkSchedule(request, this.sharedPrefs, confirmBook);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the provider id and callback straight to the model, without touching sharedPrefs.
     */
    public void getLastDue(String providerId) {
        confirmBookModel.getLastDue(providerId, confirmBook);
    }

    /**
     * The category comes from VariableConstant.selectedCategoryId, not from the SharedPrefs
     * category used by liveBooking. This overload sends no totalAmount.
     */
    public void validatePromocode(SharedPrefs sharedPrefs, int paymentMethod, int walletPayment, String promoCode) {
        this.sharedPrefs = sharedPrefs;
        JSONObject request = new JSONObject();
        try {
            request.put("paymentMethod", paymentMethod);
            request.put("businessType", BUSINESSTYPE);
            request.put("latitude", Double.parseDouble(sharedPrefs.getBookLatitude()));
            request.put("longitude", Double.parseDouble(sharedPrefs.getBookLongitude()));
            request.put("cartId", CARTID);
            request.put("couponCode", promoCode);
            request.put("paidByWallet", walletPayment);
            request.put("categoryId", VariableConstant.selectedCategoryId);

            Log.d("VALIDATE PROMOCODE", "validatePromocode: " + request);

            confirmBookModel.validatePromocode(request, sharedPrefs, confirmBook);

        } catch (
                JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same body as the overload above with totalAmount added. Both overloads use the same model
     * call and callback.
     */
    public void validatePromocode(SharedPrefs sharedPrefs, int paymentMethod, int walletPayment, String promoCode, double amount) {
        this.sharedPrefs = sharedPrefs;
        JSONObject request = new JSONObject();
        try {
            request.put("paymentMethod", paymentMethod);
            request.put("businessType", BUSINESSTYPE);
            request.put("latitude", Double.parseDouble(sharedPrefs.getBookLatitude()));
            request.put("longitude", Double.parseDouble(sharedPrefs.getBookLongitude()));
            request.put("categoryId", VariableConstant.selectedCategoryId);
            request.put("totalAmount", amount);
            request.put("cartId", CARTID);
            request.put("couponCode", promoCode);
            request.put("paidByWallet", walletPayment);
            Log.d("VALIDATE PROMOCODE", "validatePromocode: " + request);

            confirmBookModel.validatePromocode(request, sharedPrefs, confirmBook);

        } catch (
                JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The cart is read from cart/{cartId}/{provider}. Model 1 uses 0 as the provider segment and
     * every other model uses providerId, so cartId "abc" under model 1 requests .../cart/abc/0.
     * The cartId argument is used here rather than CARTID.
     */
    public void getCartServiceCall(SharedPrefs sharedPrefs, String cartId, ConfirmBookingActivity confirmBookingActivity) {
        this.sharedPrefs = sharedPrefs;
        String url = "";
        if (VariableConstant.BOOKINGMODEL == 1) {
            url = "https://api.booking.example/customer/cart/" + cartId + "/" + 0;
        } else {
            url = "https://api.booking.example/customer/cart/" + cartId + "/" + providerId;
        }
        Log.d(TAG, "getCartServiceCall: " + url);
        // The GET carries an empty JSON body, the stored session token and the selected language.
        // Both callbacks forward the raw result string unchanged.
        OkHttpConnection.requestOkHttpConnection(
                url,
                OkHttpConnection.Request_type.GET,
                new JSONObject(),
                this.sharedPrefs.getSession(),
                VariableConstant.SelLang,
                new OkHttpConnection.JsonResponceCallback() {
                    @Override
                    public void onSuccess(String requestCode, String result) {
                        Log.d(TAG, "onSuccess: " + requestCode + " result: " + result);
                        confirmBook.onSuccessGetCart(requestCode, result);
                    }

                    @Override
                    public void onError(String requestCode, String result) {
                        confirmBook.onFailureGetCart(requestCode, result);
                    }
                }
        );
    }

    @Override
    public void onNetworkAvailble() {
        // Only starts progress; the request itself is sent by the caller's separate booking or
        // schedule call.
        confirmBook.showProgress();
    }

    @Override
    public void onNetworkNotAvailble() {
        // Only hides progress; no network alert is shown here.
        confirmBook.hideProgress();
    }

    public void distanceCal(double doubleDist, TextView YourKmORMiles, Context context) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setGroupingUsed(false);
        String.format("%.2f", doubleDist);
        String distanceUnit = VariableConstant.distanceUnit;
    }

    /**
     * Quantity is always 1 under the key quntity as spelled, and action is passed through
     * unchanged. serviceType is 2 for self service and 1 otherwise. Unlike liveBooking, any model
     * other than 1 sends providerId. The category is read from the sharedPrefs field, so that
     * field must already be set.
     */
    public void addCartData(String serviceId, int action, boolean isSelfSErv) {
        JSONObject cartData = new JSONObject();
        try {
            cartData.put("categoryId", sharedPrefs.getCategoryId());
            cartData.put("serviceId", serviceId);
            cartData.put("quntity", 1);
            cartData.put("action", action);
            if (BOOKINGMODEL == 1)
                cartData.put("providerId", "");
            else
                cartData.put("providerId", providerId);
            if (isSelfSErv)
                cartData.put("serviceType", 2);
            else
                cartData.put("serviceType", 1);
            Log.d(TAG, "addCartData " + cartData);

            addCartDataServiceCall(cartData, confirmBook);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The confirmBook parameter shadows the field, and the callbacks go to the passed instance.
     * The session is read from the sharedPrefs field.
     */
    public void addCartDataServiceCall(JSONObject cartData, UtilInterFace.ConfirmBook confirmBook) {
        String addCartUrl = "https://api.booking.example/customer/cart";
        Log.d(TAG, "addCartDataServiceCall: " + addCartUrl);

        OkHttpConnection.requestOkHttpConnection(
                addCartUrl,
                OkHttpConnection.Request_type.POST,
                cartData,
                sharedPrefs.getSession(),
                VariableConstant.SelLang,
                new OkHttpConnection.JsonResponceCallback() {
                    @Override
                    public void onSuccess(String requestCode, String result) {
                        try {
                            // The result is parsed first. If it is not valid JSON,
                            // onSuccessCartDataAdd is never called and only the stack trace is
                            // printed.
                            JSONObject obj = new JSONObject(result);
                            confirmBook.onSuccessCartDataAdd(requestCode,result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(String requestCode, String result) {
                        confirmBook.onFailureCartDataAdd(requestCode,result);
                    }
                }
        );
    }

    /**
     * The session comes from the sharedPrefs argument, not the field, so this works before any
     * setter has run.
     */
    public void getdefaultCard(UtilInterFace.ConfirmBook confirmBook, SharedPrefs sharedPrefs, Context context) {
        Gson gson = new Gson();
        OkHttpConnection.requestOkHttpConnection(
                "https://api.booking.example/card",
                OkHttpConnection.Request_type.GET,
                new JSONObject(),
                sharedPrefs.getSession(),
                VariableConstant.SelLang,
                new OkHttpConnection.JsonResponceCallback() {
                    @Override
                    public void onSuccess(String requestCode, String result) {
                        Log.d("TAG", "onSuccessPAYMENT: " + result);
                        confirmBook.onCardSuccess(requestCode, result);

                    }

                    @Override

                    public void onError(String requestCode, String result) {
                        // The error body is parsed into ErrorHandel to pass on its message. If
                        // parsing throws, or Gson returns null and getMessage fails, the
                        // exception's own message is passed to onCardFailure instead.
                        try {
                            ErrorHandel errorHandel = gson.fromJson(result, ErrorHandel.class);
                            confirmBook.onCardFailure(requestCode, errorHandel.getMessage());
                        } catch (Exception e) {
                            confirmBook.onCardFailure(requestCode, e.getMessage());
                        }

                    }
                }
        );
    }
}
