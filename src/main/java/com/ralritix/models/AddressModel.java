/*
 * Loads and deletes the customer's saved addresses through OkHttpConnection, sending the stored
 * session token and the selected language with each request. GetAddress parses a "200" body with
 * Gson into AddressPojo and reports the list, or the server message when the list is empty;
 * callDeleteAddress forwards the raw body. Each call stores its listener in one shared field that
 * the parse step and the delete callbacks read, so a later call replaces the listener that an
 * earlier pending request will answer.
 */
package com.ralritix.models;

import android.util.Log;

import com.google.gson.Gson;
import com.ralritix.interfaceMgr.NetworkCheck;
import com.ralritix.interfaceMgr.UtilInterFace;
import com.ralritix.pojoResponce.AddressPojo;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.OkHttpConnection;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.VariableConstant;

import org.json.JSONObject;

public class AddressModel {

    /**
     * Listener of the most recent call; GetAddress, callDeleteAddress and callAddAddress each
     * overwrite it.
     */
    private UtilInterFace utilIntrFace;

    /**
     * Exactly one of the two NetworkCheck callbacks runs, chosen by
     * AlertProgress.isNetworkAvailable.
     */
    public void checkNetwork(AlertProgress alertProgress, NetworkCheck netCheck) {
        boolean isNet = alertProgress.isNetworkAvailable();
        if (isNet) netCheck.onNetworkAvailble();
        else netCheck.onNetworkNotAvailble();
    }

    public void GetAddress(UtilInterFace listener, SharedPrefs sharedPrefs) {
        this.utilIntrFace = listener;
        String URL = "https://api.app-host.example/customer/address";
        OkHttpConnection.requestOkHttpConnection(URL, OkHttpConnection.Request_type.GET, new JSONObject(), sharedPrefs.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String headerResponse, String response) {

                // Only a "200" header hides progress and parses the body; other codes passed to
                // onSuccess produce no callback.
                if (headerResponse.equals("200")) {
                    Log.d("TAG", "onSuccess: " + response);
                    listener.hideProgress();
                    callresponceMethod(response);
                }
            }

            @Override
            public void onError(String headerResponse, String response) {
                listener.hideProgress();
                listener.onError(response);


            }
        });
    }

    private void callresponceMethod(String response) {
        try {

            Gson g = new Gson();
            AddressPojo addressPojo = g.fromJson(response, AddressPojo.class);
            // An empty data list counts as failure and sends the server's message to onError; a
            // parse failure or null data is caught and only printed.
            if ((addressPojo.getData().size() > 0)) {
                utilIntrFace.onSuccess(addressPojo.getData());
            } else {
                utilIntrFace.onError(addressPojo.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void callDeleteAddress(UtilInterFace listener, String addressID, SharedPrefs sharedPrefs) {
        this.utilIntrFace = listener;
        // The address id becomes the last path segment, so an id of "a1" targets
        // .../customer/address/a1.
        String URL = "https://api.app-host.example/customer/address/" + addressID;
        OkHttpConnection.requestOkHttpConnection(URL, OkHttpConnection.Request_type.DELETE, new JSONObject(), sharedPrefs.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String headerResponse, String response) {

                if (headerResponse.equals("200")) {
                    if (response != null) {
                        utilIntrFace.hideProgress();
                        utilIntrFace.onSuccess(response);
                    }
                }
            }

            @Override
            public void onError(String headerResponse, String response) {
                utilIntrFace.hideProgress();

            }
        });

    }

    public void callAddAddress(UtilInterFace listener) {
        this.utilIntrFace = listener;
    }
}
