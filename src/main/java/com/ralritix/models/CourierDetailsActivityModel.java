/*
 * Loads the service list for a category and submits live bookings over HTTP, then reports progress
 * and results to the contract view. Each request shows progress first and hides it in both the
 * success and error callbacks. Error handling keys on the status string the connection reports:
 * 502 is handled before the body is parsed, 440 starts a token refresh, 498 reports session expiry
 * through the token callback, and other codes pass the parsed server message to the view.
 */
package com.ralritix.models;

import android.util.Log;

import com.google.gson.Gson;
import com.ralritix.interfaceMgr.AccessTokenCallback;
import com.ralritix.interfaceMgr.CourierDetailsActivityContract;
import com.ralritix.main.ApplicationController;
import com.ralritix.pojoResponce.ErrorHandel;
import com.ralritix.utilities.OkHttpConnection;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the view and the token callback from construction and calls both from network callbacks,
 * so both must be non-null before any request starts.
 */
public class CourierDetailsActivityModel implements CourierDetailsActivityContract.Model {

    private static final String TAG = "CourierDetailsActivityM";
    /**
     * Shared parser for the error bodies in getServices; doLiveBooking creates its own Gson
     * instead.
     */
    Gson gson;
    CourierDetailsActivityContract.View view;
    private AccessTokenCallback accessTokenCallback;


    public CourierDetailsActivityModel(CourierDetailsActivityContract.View view, AccessTokenCallback accessTokenCallback) {
        this.view = view;
        this.accessTokenCallback=accessTokenCallback;
        gson = new Gson();
    }

    /**
     * Sends a GET to the services URL built from catId plus a trailing "/0", and also passes catId
     * in the JSON object. The view receives the raw response string unparsed.
     */
    @Override
    public void getServices(String catId, String sessionToken) {

        view.showProgress();

        JSONObject serviceObj = new JSONObject();

        try {
            serviceObj.put("catId", catId);

            Log.d(TAG, "callServicesService: " + "https://api.booking-app.example/customer/services/" + catId + "/0" + "  Json: " + serviceObj);

            OkHttpConnection.requestOkHttpConnection("https://api.booking-app.example/customer/services/" + catId + "/0", OkHttpConnection.Request_type.GET, serviceObj, sessionToken, VariableConstant.SelLang,new OkHttpConnection.JsonResponceCallback() {
                @Override
                public void onSuccess(String mResponse, String response) {

                    view.hideProgress();
                    view.onServiceSuccess(response);
                    Log.d(TAG, "onSuccess servicesService: " + response);
                    Log.d(TAG, "onSuccessHOMEFRAGISCONNECTED: "+ApplicationController.getInstance().isMqttConnected());

                }

                @Override
                public void onError(String mResponse, String error) {

                    view.hideProgress();

                    try {
                        // A 502 is handled before parsing because its body may not be error JSON,
                        // and the view gets an empty message.
                        if (mResponse.equals("502")){
                            view.onServiceFailed("");
                        }else{

                            // Parsing sits inside the try, so a malformed body or a null status
                            // lands in the catch and is only printed; the view then gets no
                            // failure callback, although progress is already hidden.
                            ErrorHandel errorHandel = gson.fromJson(String.valueOf(error), ErrorHandel.class);

                            switch (mResponse) {
                                case "440":
                                    // On 440 the data field of the error body is handed to
                                    // Utilities.getAccessToken, and the view gets no failure
                                    // message for this call.
                                    Utilities.getAccessToken(errorHandel.getData(),accessTokenCallback);
                                    break;
                                case "498":
                                    accessTokenCallback.onSessionExpired();
                                    break;
                                default:
                                    view.onServiceFailed(errorHandel.getMessage());
                            }
                        }



                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the caller-built booking JSON unchanged, and on success forwards both the status
     * header and the body to the view.
     */
    @Override
    public void doLiveBooking( JSONObject jsonBooking,String sessionToken) {

        view.showProgress();

        OkHttpConnection.requestOkHttpConnection("https://api.booking-app.example/customer/booking", OkHttpConnection.Request_type.POST, jsonBooking, sessionToken, VariableConstant.SelLang,new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String headerResponse, String response) {
                Log.d("CONFIRMBOOKMODEL", "onSuccess: "+response);

                view.hideProgress();
                view.onSuccessLiveBooking(headerResponse,response);
            }

            @Override
            public void onError(String headerError, String response) {

                view.hideProgress();
                Log.d(TAG, "onError: headerError "+headerError);
                // Reports a 502 with fixed text and skips parsing the body.
                if (headerError.equals("502")){
                    view.onFailureLiveBooking("Internal server error");
                }else{

                    try {
                        ErrorHandel errorHandel = new Gson().fromJson(response, ErrorHandel.class);
                        switch (headerError) {
                            // Both 411 and the default case show the server's message, while 549
                            // gets fixed text instead.
                            case "411":
                                view.onFailureLiveBooking(errorHandel.getMessage());
                                break;
                            case "440":
                                Utilities.getAccessToken(errorHandel.getData(),accessTokenCallback);
                                break;
                            case "498":
                                accessTokenCallback.onSessionExpired();
                                break;

                            case "549":
                                view.onFailureLiveBooking("Socket Exception");
                                break;

                            default:
                                view.onFailureLiveBooking(errorHandel.getMessage());
                        }


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }



            }
        });
    }
}
