/*
 * Provides a connectivity check and two GET requests: one for the review and rating of a visit,
 * and one for the list of service categories. Each answers through a listener interface. No state
 * is kept between calls. The review request uses a session supplied by the caller, while the
 * category list is requested with an empty session string.
 */
package com.ralritix.models;

import android.util.Log;

import com.google.gson.Gson;
import com.ralritix.interfaceMgr.MusicGeners;
import com.ralritix.interfaceMgr.NetworkCheck;
import com.ralritix.interfaceMgr.UtilInterFace;
import com.ralritix.pojoResponce.ErrorHandel;
import com.ralritix.pojoResponce.MusicGenersPojo;
import com.ralritix.pojoResponce.ValidatorPojo;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.OkHttpConnection;
import com.ralritix.utilities.VariableConstant;

import org.json.JSONObject;

public class ReviewModel {

    /**
     * Synchronous: exactly one of the two NetworkCheck callbacks runs before this method returns.
     */
    public void checkNetwork(AlertProgress alertProgress, NetworkCheck check)
    {
        if (alertProgress.isNetworkAvailable())
            check.onNetworkAvailble();
        else
            check.onNetworkNotAvailble();
    }

    /**
     * visitId is appended to the path, so for example 42 ends the URL in /reviewAndRating/42. On
     * success the parsed ValidatorPojo goes to onSuccessReview, and the progress is hidden only
     * after that.
     */
    public void getReviewService(int visitId, final UtilInterFace onsuccessIntrfce, String session) {
        JSONObject jsonObject=new JSONObject();
        OkHttpConnection.requestOkHttpConnection("https://api.backend.example/customer/reviewAndRating/"+visitId , OkHttpConnection.Request_type.GET, jsonObject, session,VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String headerResponse, String result) {
                Log.d("REVIEW", "onSuccess: "+result+" headerResponse "+headerResponse);
                ValidatorPojo validatorPojo= new Gson().fromJson(result,ValidatorPojo.class);
                onsuccessIntrfce.onSuccessReview(validatorPojo);
                onsuccessIntrfce.hideProgress();

            }

            @Override
            public void onError(String headerError, String result) {
                // The progress indicator is hidden before the error body is parsed.
                onsuccessIntrfce.hideProgress();
                try {
                    // Same fallback as the other models: the server message if the body parses as
                    // ErrorHandel, otherwise the raw body text.
                    ErrorHandel errorHandel=new Gson().fromJson(result,ErrorHandel.class);
                    onsuccessIntrfce.onError(errorHandel.getMessage());
                } catch (Exception errorHandel) {
                    errorHandel.printStackTrace();
                    onsuccessIntrfce.onError(result);
                }
            }
        });

    }

    /**
     * Passes only the data list from MusicGenersPojo to onSuccess. An error gives the server
     * message, or the raw body if it cannot be parsed.
     */
    public void getMusicGenres(final MusicGeners musicGeners) {
        JSONObject jsonObject=new JSONObject();
        OkHttpConnection.requestOkHttpConnection("https://api.backend.example/customer/serviceCateogries" , OkHttpConnection.Request_type.GET, jsonObject, "",VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String headerResponse, String result) {
                Log.d("serveiceCategory", "onSuccess: "+result+" headerResponse "+headerResponse);
                MusicGenersPojo utilPojo= new Gson().fromJson(result,MusicGenersPojo.class);
                musicGeners.onSuccess(utilPojo.getData());
            }

            @Override
            public void onError(String headerError, String result) {
                try {
                    ErrorHandel errorHandel=new Gson().fromJson(result,ErrorHandel.class);
                    musicGeners.onError(errorHandel.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    musicGeners.onError(result);
                }
            }
        });
    }
}
