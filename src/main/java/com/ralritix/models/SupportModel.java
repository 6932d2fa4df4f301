/*
 * Fetches customer support data through a GET request and hands the result to a listener rather
 * than returning it. The stored session and the selected language go with the request. A success
 * body is parsed with Gson into Support_pojo and passed to onSupportSuccess. An error body is
 * parsed into ErrorHandel, and its message goes to onError.
 */
package com.ralritix.models;

import android.util.Log;

import com.google.gson.Gson;
import com.ralritix.interfaceMgr.SupportModelInterFace;
import com.ralritix.pojoResponce.ErrorHandel;
import com.ralritix.pojoResponce.Support_pojo;
import com.ralritix.utilities.OkHttpConnection;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.VariableConstant;

import org.json.JSONObject;

public class SupportModel {

    public void callSupportService(SharedPrefs sharedPrefs, final SupportModelInterFace resLstnr) {
        try {
            String request_url = "https://api.backend.example/customer/support/1";
            JSONObject jsonObject = new JSONObject();
            // The empty JSONObject adds no parameters, and the session and SelLang are read when
            // the call is made.
            OkHttpConnection.requestOkHttpConnection(request_url, OkHttpConnection.Request_type.GET, jsonObject, sharedPrefs.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
                @Override
                public void onSuccess(String headerResponse, String success) {
                    Log.d("TAG", "onSuccess: " + success + " headerResponse " + headerResponse);
                    Gson gson = new Gson();
                    try {
                        // If parsing fails, the exception is only printed, and the listener gets
                        // neither callback.
                        Support_pojo supportpojo = gson.fromJson(success, Support_pojo.class);
                        resLstnr.onSupportSuccess(supportpojo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String headerResponse, String errorBody) {
                    try {
                        Gson gson = new Gson();
                        ErrorHandel errorHandel = gson.fromJson(errorBody, ErrorHandel.class);
                        // An unparsable or empty error body makes this throw, and the catch then
                        // passes the raw body to onError instead.
                        resLstnr.onError(errorHandel.getMessage());

                    } catch (Exception e) {
                        e.printStackTrace();
                        resLstnr.onError(errorBody);
                    }
                }
            });
        } catch (Exception e) {
            // Failures while building or sending the request are only printed and never reach the
            // listener.
            e.printStackTrace();
        }
    }
}
