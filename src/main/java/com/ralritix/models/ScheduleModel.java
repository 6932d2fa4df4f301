/*
 * Loads one month's schedule for the provider in VariableConstant.providerId and hands it to
 * ScheduleActivity. A success is parsed into ScheduleMonthPojo, the raw JSON is also stored in
 * SharedPrefs, and the activity receives the parsed object. Errors are sorted by header code into
 * onError or onSessionError on the activity.
 */
package com.ralritix.models;

import android.util.Log;

import com.google.gson.Gson;
import com.ralritix.controllers.ScheduleController;
import com.ralritix.main.ScheduleActivity;
import com.ralritix.pojoResponce.ErrorHandel;
import com.ralritix.pojoResponce.ScheduleMonthPojo;
import com.ralritix.utilities.OkHttpConnection;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.VariableConstant;

import org.json.JSONObject;

public class ScheduleModel {


    /**
     * Receives every result of getShedule, both success and error.
     */
    private  ScheduleActivity scheduleActivity;
    private Gson gson;
    private SharedPrefs sPrefs;

    public ScheduleModel(ScheduleController scheduleController, ScheduleActivity scheduleActivity) {
        gson = new Gson();
        this.scheduleActivity = scheduleActivity;
    }

    /**
     * month is inserted into the path unchanged, followed by a slash and providerId, and the
     * session token is read from sPrefs.
     */
    public void getShedule(String month, final SharedPrefs sPrefs) {
        this.sPrefs = sPrefs;
        JSONObject jsonObject = new JSONObject();
        String date=month;
        OkHttpConnection.requestOkHttpConnection("https://api.backend.example/customer/schedule/"+date+"/"+ VariableConstant.providerId, OkHttpConnection.Request_type.GET, jsonObject, sPrefs.getSession(),VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String headerResponse, String result ) {
                Log.i("SAITESTING", "SUCCESS" + result);
                final ScheduleMonthPojo bookService = gson.fromJson(result, ScheduleMonthPojo.class);
                // The raw body is stored before the activity callback, so the saved copy is
                // already in place when onSuccessGetSchedule runs.
                sPrefs.setScheduleData(result);
                scheduleActivity.onSuccessGetSchedule(bookService);
            }

            @Override
            public void onError(String  error, String result ) {

                // The progress is hidden on every error before any message is chosen.
                scheduleActivity.hideProgress();
                Log.i("SAITESTING", "FAILURE" + result);
                Log.d("SAITESTING", "onError: headerError "+error);
                if(error.equals("502")){

                    scheduleActivity.onError("Internal server error");
                }else {
                    try {
                        ErrorHandel errorHandel = new Gson().fromJson(result, ErrorHandel.class);
                        // Only codes 498 and 549 lead to a callback here, so any other code apart
                        // from 502 reaches no listener. If parsing fails, the exception's message
                        // goes to onSessionError, whatever the code was.
                        switch (error) {
                            case "498":
                                scheduleActivity.onSessionError(errorHandel.getMessage());
                                break;
                            case "549":
                                scheduleActivity.onError("Socket Exception");
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        scheduleActivity.onSessionError(e.getMessage());
                    }
                }
            }
        });
    }
}
