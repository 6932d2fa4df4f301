/*
 * Talks to the customer cart endpoints and the access-token endpoint, reporting through
 * CategoriesAndServicesInterface. addCartData builds a one-unit cart request from the stored
 * category, the given service and the global booking mode and provider, then hands it to
 * addCartDataServiceCall. Both cart calls pass a success body on only when it parses as JSON, and
 * send failures to the matching failure callback with the raw header code and body. getAccessToken
 * sorts error codes into session errors, generic errors or a repeated refresh.
 */
package com.ralritix.models;

import android.util.Log;

import com.google.gson.Gson;
import com.ralritix.interfaceMgr.CategoriesAndServicesInterface;
import com.ralritix.pojoResponce.ErrorHandel;
import com.ralritix.utilities.OkHttpConnection;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.VariableConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoriesAndServicesModel {

    /**
     * Set once in the constructor; every request takes its session token from here except
     * getAccessToken, which uses the token passed in.
     */
    SharedPrefs sharedPrefs;
    Gson gson;
    public static String TAG="CATEGORYSERVICEMODEL";
    /**
     * Callback given to the constructor; addCartData uses it, while the other methods take their
     * own listener argument.
     */
    CategoriesAndServicesInterface callback;

    public CategoriesAndServicesModel(SharedPrefs sharedPrefs, CategoriesAndServicesInterface callback){
        this.sharedPrefs = sharedPrefs;
        this.callback = callback;
        gson=new Gson();
    }

    public void addCartData(String serviceId,int type,boolean isStandarad){
        JSONObject param=new JSONObject();
        try {
            param.put("categoryId",sharedPrefs.getCategoryId());
            param.put("serviceId",serviceId);
            param.put("quntity",1);
            // The action code comes straight from type, and the quantity sent is always 1.
            param.put("action",type);
            // Booking model 1 sends an empty providerId; any other model sends the globally
            // selected provider.
            if(VariableConstant.BOOKINGMODEL ==1){
                param.put("providerId","");
            }else{
                param.put("providerId",VariableConstant.providerId);
            }

            // isStandarad true maps to serviceType 2, false to serviceType 1.
            if(isStandarad){
                param.put("serviceType",2);
            }else{
                param.put("serviceType",1);
            }


            Log.d(TAG, "addCartData " +param);
            addCartDataServiceCall(param,callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void addCartDataServiceCall(JSONObject Params, CategoriesAndServicesInterface callback) {

        String URL="https://api.app-host.example/customer/cart";
        OkHttpConnection.requestOkHttpConnection(URL, OkHttpConnection.Request_type.POST, Params, sharedPrefs.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String headerResponse, String response) {
                try {
                    // only pass the body on if it parses as JSON
                    JSONObject jo=new JSONObject(response);
                    callback.onSuccessCartDataAdd(headerResponse,response);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String headerResponse, String response) {
                callback.onFailureCartDataAdd(headerResponse,response);
            }
        });
    }

    public void getCartServiceCall( String deviceCartId,CategoriesAndServicesInterface callback) {
        String URL;
        // Booking model 1 puts 0 in the provider segment, so deviceCartId "c7" gives
        // .../customer/cart/c7/0; otherwise the current providerId fills it, e.g.
        // .../customer/cart/c7/p2.
        if(VariableConstant.BOOKINGMODEL ==1){
            URL = "https://api.app-host.example/customer/cart/" + deviceCartId + "/" + 0 ;
        }else{
            URL="https://api.app-host.example/customer/cart/"+deviceCartId +"/"+VariableConstant.providerId;
        }
        Log.d(TAG, "getCartServiceCall: "+URL);
        OkHttpConnection.requestOkHttpConnection(URL, OkHttpConnection.Request_type.GET, new JSONObject(), sharedPrefs.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String headerResponse, String response) {
                Log.d(TAG, "onSuccess: "+headerResponse);
                try {
                    // only pass the body on if it parses as JSON
                    JSONObject jo=new JSONObject(response);
                    callback.onSuccessGetCart(headerResponse,response);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String headerResponse, String response) {
                callback.onFailureGetCart(headerResponse,response);
            }
        });
    }

    public void getAccessToken(String accessToken,CategoriesAndServicesInterface listener) {
        String URL="https://api.app-host.example/customer/accessToken";
        OkHttpConnection.requestOkHttpConnection(URL, OkHttpConnection.Request_type.GET, new JSONObject(), accessToken, VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String headerResponse, String response) {
                // The raw body is passed on for any code delivered as success; this method stores
                // no session itself.
                listener.onSuccessAccessToken(response);
            }

            @Override
            public void onError(String headerResponse, String response) {
                // A 502 reports an empty error message without reading the body.
                if (headerResponse.equals("502")) {

                    listener.onError("");
                }else {
                    try {
                        Gson g=new Gson();
                        ErrorHandel errorHandel=g.fromJson(response,ErrorHandel.class);
                        switch (headerResponse){
                            case "498":
                                listener.onSessionError(errorHandel.getMessage());
                                break;
                            case "440":
                                // On 440 the body's data field becomes the token for a new refresh
                                // with the same listener, and each further 440 repeats this.
                                getAccessToken(errorHandel.getData(), listener);

                                break;

                            default:
                                listener.onError(errorHandel.getMessage());
                                break;
                        }
                    } catch (Exception e) {
                        // If the error body does not parse, nothing reaches the listener.
                        e.printStackTrace();

                    }
                }

            }
        });
    }
}
