/*
 * Sends booking, schedule-check, promo-code and last-dues requests and routes replies to a
 * UtilInterFace.ConfirmBook listener. doLiveBooking, checkSchedule and validatePromocode each
 * store their SharedPrefs and listener in instance fields before sending, because the private
 * getAccessToken refresh reads those fields when a 440 arrives. Their error handlers share one
 * scheme: 502 gives a fixed message without reading the body, 498 hides progress and reports a
 * session error, 440 starts a token refresh, and other codes go to the call's failure callback
 * with the body's message. getLastDue reports both outcomes to onLastDues with the header code.
 */
package com.ralritix.models;

import android.util.Log;

import com.google.gson.Gson;
import com.ralritix.interfaceMgr.NetworkCheck;
import com.ralritix.interfaceMgr.UtilInterFace;
import com.ralritix.pojoResponce.ErrorHandel;
import com.ralritix.pojoResponce.PromocodePojo;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.OkHttpConnection;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.VariableConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmBookModel {

    private static final String TAG = "ConfirmBookModel";
    /**
     * Set by each of the three booking-related calls; getAccessToken writes the refreshed session
     * into it.
     */
    private SharedPrefs sharedPrefs;
    /**
     * Listener of the latest call; a refresh started by any earlier pending request reports to
     * whichever listener is stored here when it finishes.
     */
    private UtilInterFace.ConfirmBook confirmBook;


    /**
     * Exactly one NetworkCheck callback runs, chosen by AlertProgress.isNetworkAvailable.
     */
    public void checkNetwork(AlertProgress alertProgress, NetworkCheck netCheck) {
        boolean isNet = alertProgress.isNetworkAvailable();
        if (isNet) netCheck.onNetworkAvailble();
        else netCheck.onNetworkNotAvailble();
    }

    public void doLiveBooking(JSONObject parameter, SharedPrefs sharedPrefs, UtilInterFace.ConfirmBook confirmBook) {
        this.sharedPrefs = sharedPrefs;
        this.confirmBook = confirmBook;
        String URL = "https://api.app-host.example/customer/booking";
        OkHttpConnection.requestOkHttpConnection(URL, OkHttpConnection.Request_type.POST, parameter, this.sharedPrefs.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
                    @Override
                    public void onSuccess(String headerResponse, String response) {
                        Log.d("CONFIRMBOOKMODEL", "onSuccess: " + response);
                        // Any code delivered as success goes to the listener with the raw body; no
                        // parsing happens here.
                        ConfirmBookModel.this.confirmBook.onSuccessLiveBooking(headerResponse, response);
                    }

                    @Override
                    public void onError(String headerResponse, String response) {
                        Log.d(TAG, "onError: headerError " + headerResponse);
                        // 502 is answered with a fixed text before the body is parsed.
                        if (headerResponse.equals("502")){
                            ConfirmBookModel.this.confirmBook.onError("Internal server error");
                        }else {
                        Gson g = new Gson();
                        try {
                            ErrorHandel errorHandel = g.fromJson(response, ErrorHandel.class);
                            switch (headerResponse) {
                                // 411 and the default branch both report the code and the body's
                                // message through onFailureLiveBooking.
                                case "411":
                                    ConfirmBookModel.this.confirmBook.onFailureLiveBooking(headerResponse, errorHandel.getMessage());
                                    break;

                                case "549":
                                    // 549 reports a fixed text instead of the body's message.
                                    ConfirmBookModel.this.confirmBook.onError("Socket Exception");
                                    break;
                                case "498":
                                    // Progress is hidden first, then the session error is reported
                                    // with the body's message.
                                    ConfirmBookModel.this.confirmBook.hideProgress();
                                    ConfirmBookModel.this.confirmBook.onSessionError(errorHandel.getMessage());

                                    break;
                                case "440":
                                    // "440" refreshes the session, then onError("") signals the
                                    // caller; the booking is not resent.
                                    getAccessToken(errorHandel.getData());
                                    break;
                                default:
                                    ConfirmBookModel.this.confirmBook.onFailureLiveBooking(headerResponse, errorHandel.getMessage());
                                    break;
                            }
                        } catch (Exception e) {
                            // An unparseable error body is reported as a session error carrying
                            // the exception message.
                            e.printStackTrace();
                            ConfirmBookModel.this.confirmBook.onSessionError(e.getMessage());
                        }
                    }
                }
                });
    }

    public void checkSchedule(JSONObject parameter, SharedPrefs sharedPrefs, UtilInterFace.ConfirmBook confirmBook) {
        Log.d("CHECKSCHEDULE", "checkSchedule");
        this.sharedPrefs = sharedPrefs;
        this.confirmBook = confirmBook;
        String URL = "https://api.app-host.example/customer/schedule";
        OkHttpConnection.requestOkHttpConnection(URL, OkHttpConnection.Request_type.POST, parameter, this.sharedPrefs.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String headerResponse, String response) {
                Log.d("CHECKSCHEDULE", "onSuccess: " + response);
                ConfirmBookModel.this.confirmBook.onSuccessScheduleCheck(headerResponse, response);
            }

            @Override
            public void onError(String headerResponse, String response) {
                if (headerResponse.equals("502")){
                    ConfirmBookModel.this.confirmBook.onError("Internal server error");
                }else {
                Gson g = new Gson();
                try {
                    ErrorHandel errorHandel = g.fromJson(response, ErrorHandel.class);
                    // Same scheme as doLiveBooking but with no 411 or 549 branch, so every other
                    // code goes to onFailureScheduleCheck.
                    switch (headerResponse) {
                        case "498":
                            ConfirmBookModel.this.confirmBook.hideProgress();
                            ConfirmBookModel.this.confirmBook.onSessionError(errorHandel.getMessage());
                            break;
                        case "440":
                            getAccessToken(errorHandel.getData());
                            break;
                        default:
                            ConfirmBookModel.this.confirmBook.onFailureScheduleCheck(headerResponse, errorHandel.getMessage());
                            break;
                    }
                } catch (Exception e) {
                    // As in doLiveBooking, a body that fails to parse becomes a session error with
                    // the exception message.
                    e.printStackTrace();
                    ConfirmBookModel.this.confirmBook.onSessionError(e.getMessage());
                }
            }
        }
        });
    }

    public void validatePromocode(JSONObject object, SharedPrefs sharedPrefs, UtilInterFace.ConfirmBook confirmBook) {
        this.sharedPrefs = sharedPrefs;
        this.confirmBook = confirmBook;
        String URL = "https://api.app-host.example/customer/promoCodeValidation";
        Log.d(TAG, "validatePromocode: " + URL);
        OkHttpConnection.requestOkHttpConnection(URL, OkHttpConnection.Request_type.POST, object, this.sharedPrefs.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String headerResponse, String response) {
                // Progress is hidden before parsing, so a body that fails to parse hides it but
                // sends no promo callback.
                ConfirmBookModel.this.confirmBook.hideProgress();
                Log.d(TAG, "onSuccess: " + response);
                try {
                    Gson g = new Gson();
                    PromocodePojo promocodePojo = g.fromJson(response, PromocodePojo.class);
                    ConfirmBookModel.this.confirmBook.onSuccessPromocode(promocodePojo);
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onError(String headerResponse, String response) {
                // Promo failures use onErrorPromocode for the fixed 502 text, other codes and
                // parse failures alike; only 498 and 440 take the shared session paths.
                if (headerResponse.equals("502")){
                    ConfirmBookModel.this.confirmBook.onErrorPromocode("Internal server error");
                }else {
                    try {
                        Gson g=new Gson();
                        ErrorHandel errorHandel=g.fromJson(response,ErrorHandel.class);
                        switch (headerResponse){
                            case "498":
                                ConfirmBookModel.this.confirmBook.hideProgress();
                                ConfirmBookModel.this.confirmBook.onSessionError(errorHandel.getMessage());
                                break;
                            case "440":
                                getAccessToken(errorHandel.getData());
                                break;
                            default:
                                ConfirmBookModel.this.confirmBook.onErrorPromocode(errorHandel.getMessage());
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ConfirmBookModel.this.confirmBook.onErrorPromocode(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Stores the "data" field of the response as the new session, then signals the stored listener
     * with an empty error so the caller can retry. A refresh refused with 498 reports a session
     * error, any other failure an error message.
     */
    private void getAccessToken(String accessToken) {

        String URL = "https://api.app-host.example/customer/accessToken";
        OkHttpConnection.requestOkHttpConnection(URL, OkHttpConnection.Request_type.GET, new JSONObject(),accessToken, VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String headerResponse, String response) {
                try {

                    JSONObject jo = new JSONObject(response);
                    // getString throws when "data" is missing; the JSONException is caught, the
                    // stored session stays unchanged and no callback runs.
                    sharedPrefs.setSession(jo.getString("data"));
                    confirmBook.onError("");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String headerResponse, String response) {
                // Progress is hidden before parsing, so it is hidden on every failure path of the
                // refresh.
                confirmBook.hideProgress();
                try {
                    ErrorHandel errorHandel = new Gson().fromJson(response, ErrorHandel.class);
                    if (headerResponse.equals("498")) {
                        confirmBook.onSessionError(errorHandel.getMessage());
                    } else {
                        confirmBook.onError(errorHandel.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A body that cannot be parsed still yields a fixed error text, so the
                    // listener always hears of a failed refresh.
                    confirmBook.onError("Internal server error");
                }
            }
        });
    }

    /**
     * Uses the token passed in rather than the stored session, and writes neither instance field.
     */
    public void getLastDue(String sessionToken, UtilInterFace.ConfirmBook listener) {
        String URL="https://api.app-host.example/customer/lastDues";
        OkHttpConnection.requestOkHttpConnection(URL, OkHttpConnection.Request_type.GET, new JSONObject(),sessionToken, VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String headerResponse, String response) {
                Log.d(TAG, "onSuccess: "+headerResponse +" "+response);
                listener.onLastDues(headerResponse,response);
            }

            @Override
            public void onError(String headerResponse, String response) {
                Log.d(TAG, "onError: "+headerResponse+" error:"+response);
                // Success and error both reach onLastDues, so the listener must tell them apart by
                // the header code.
                listener.onLastDues(headerResponse,response);
            }
        });
    }
}
