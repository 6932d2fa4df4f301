/*
 * Loads a provider's details, a page of reviews and a category's services over HTTP with
 * OkHttpConnection, parses the responses with Gson and reports through listener interfaces. Each
 * request sends the session stored in SharedPrefs. Error code 440 triggers an access-token request
 * that uses the token in the error body, stores the returned session and repeats the original
 * call. Code 498 reports session expiry and 502 reports a server issue. The details listener is
 * kept in a field and reused by the review flow for session expiry. Helpers format a distance,
 * extract a video id from a YouTube link and shorten long text.
 */
package com.ralritix.controllers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.ralritix.interfaceMgr.ProfileDataResponce;
import com.ralritix.interfaceMgr.UtilInterFace;
import com.ralritix.pojoResponce.ErrorHandel;
import com.ralritix.pojoResponce.GeneralDataMsg;
import com.ralritix.pojoResponce.ValidatorPojo;
import com.ralritix.utilities.OkHttpConnection;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.VariableConstant;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ProviderDetailsControl {
    public static final String TAG = "PROVIDERDETAILSCONTROL";
    private Activity              mActivity;
    private SharedPrefs           prefs;
    /**
     * Set on each ProDetailsService call. The review methods report 498 through it, so it holds
     * the listener of the most recent details request.
     */
    private ProfileDataResponce.ProProfileDataResponce profileDataResponce;

    public ProviderDetailsControl(Activity activity, SharedPrefs mprefs) {
        this.mActivity = activity;
        this.prefs = mprefs;
    }

    /**
     * The path holds the provider id, the global selected category id, and the latitude and
     * longitude of mLatlng, in that order. The JSON body sent with this GET is empty.
     */
    public void ProDetailsService(ProfileDataResponce.ProProfileDataResponce profileDataResponce, LatLng mLatlng, String proId){

        JSONObject object = new JSONObject();
        this.profileDataResponce=profileDataResponce;
        Gson gson=new Gson();

        Log.d(TAG, "ProDetailsService: proid:"+proId);
        Log.d(TAG, "ProDetailsService: catid:"+VariableConstant.selectedCategoryId);
        Log.d(TAG, "service providerDetails: "+"https://api.provider-app.example/" + "customer/providerDetails" + "/" + proId + "/" + VariableConstant.selectedCategoryId+"/" + mLatlng.latitude + "/" + mLatlng.longitude);

        OkHttpConnection.requestOkHttpConnection("https://api.provider-app.example/" + "customer/providerDetails" + "/" + proId +"/"+VariableConstant.selectedCategoryId+"/" + mLatlng.latitude + "/" + mLatlng.longitude, OkHttpConnection.Request_type.GET, object, prefs.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String header, String responce) {

                Log.d(TAG, "onSuccess: "+responce);

                try {
                    // Parsing and the listener call share one try block. A malformed body or a
                    // missing data object therefore ends in onError with the exception message
                    // instead of escaping the callback.
                    GeneralDataMsg generalDataMsg=gson.fromJson(responce,GeneralDataMsg.class);
                    Log.d(TAG, "onSuccess: amount "+generalDataMsg.getData().getAmount());
                    profileDataResponce.onProSuccessDtls(generalDataMsg.getData());

                }catch (Exception e){
                    e.printStackTrace();
                    profileDataResponce.onError(e.getMessage());
                }
            }

            @Override
            public void onError(String headerError, String responce) {
                Log.e(TAG, "onError: "+responce+" HeaderError:"+headerError );
                try {
                    // Codes 502 and 549 get fixed messages without reading the response body. All
                    // other codes parse the body as ErrorHandel before branching.
                    if (headerError.equals("502")) {
                        profileDataResponce.onError("Server issue");
                        return;
                    }
                    if (headerError.equals("549")) {
                        profileDataResponce.onError("Socket timed out");
                        return;
                    }
                    ErrorHandel errorHandel=gson.fromJson(responce,ErrorHandel.class);
                    if (headerError.equals("440")) {
                        // For 440 the error's data field is used as the session for the token
                        // request. When that request succeeds, this method runs again with the
                        // same listener, location and provider id.
                        getAccessToken(errorHandel.getData(),profileDataResponce,mLatlng,proId);
                    } else if (headerError.equals("498")) {
                        profileDataResponce.onSessionExpired(errorHandel.getMessage());

                    } else {
                        profileDataResponce.onError(errorHandel.getMessage());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Sends the given token as the session. On success the "data" field of the JSON response is
     * saved as the new session before the details request is retried. A 440 answer repeats this
     * request with the token from that error body, so it recurs for as long as the server keeps
     * answering 440. A JSONException on success is only printed, and nothing is retried.
     */
    private void getAccessToken(String sessin, ProfileDataResponce.ProProfileDataResponce profileDataResponce,LatLng mLatlng,String proId) {

        JSONObject object = new JSONObject();
        OkHttpConnection.requestOkHttpConnection("https://api.provider-app.example/" + "customer/accessToken", OkHttpConnection.Request_type.GET, object, sessin, VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String header, String responce) {

                try {
                    JSONObject object = new JSONObject(responce);
                    prefs.setSession(object.getString("data"));

                   ProDetailsService(profileDataResponce,mLatlng,proId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String headerError, String responce) {
                if (headerError.equals("502")) {
                    profileDataResponce.onError("Server issue");
                } else {
                    Gson gson=new Gson();
                    ErrorHandel errorHandel=gson.fromJson(responce,ErrorHandel.class);
                    if (headerError.equals("440")) {
                        getAccessToken(errorHandel.getData(),profileDataResponce,mLatlng,proId);
                    } else if (headerError.equals("498")) {
                        profileDataResponce.onSessionExpired(errorHandel.getMessage());

                    } else {
                        profileDataResponce.onError(errorHandel.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Only text longer than 100 characters is made resizable, collapsed to 3 lines with a "read
     * more" toggle.
     */
    public void moreReadable(TextView textView){
        new ReadMoreSpannable("read more","read less");
        if(textView.getText().toString().length()>100){
            ReadMoreSpannable.makeTextViewResizable((textView), 3, "read more", true);
        }
    }

    /**
     * The text is the distance with two decimals plus the unit from VariableConstant.distanceUnit,
     * so 3.456 becomes "3.46" followed by that unit. String.format uses the default locale, so the
     * decimal separator follows the device settings.
     */
    public void distanceCal(double distance, TextView tvDistance, Context context) {
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.getDefault());
        nf.setMaximumFractionDigits(2);
        nf.setGroupingUsed(false);
        String meters = String.format("%.2f", distance);
        tvDistance.setText(meters + " " + VariableConstant.distanceUnit);
    }

    /**
     * For short-form links the id is the text after the last '/'. For all other links it is the
     * text after the first '='. When there is no '=', indexOf returns -1 and the whole link is
     * returned unchanged.
     */
    public String providerYoutubeLink(String link){

        String url = "";
        if (link.contains("youtu.be/")) {
            int index = link.lastIndexOf("/");
            url = link.substring(index + 1);
            return url;

        }else{
            int index = link.indexOf('=');
            url = link.substring(index + 1);
            return url;
        }

    }

    /**
     * The path is the provider id followed by the page number. On success the body is parsed as
     * ValidatorPojo; a parse exception is only printed. A 440 goes to the overload of
     * getAccessToken that retries this review request rather than the details request.
     */
    public void callReviewApi(int page, String proId , UtilInterFace utilInterface) {
        JSONObject object = new JSONObject();
        OkHttpConnection.requestOkHttpConnection("https://api.provider-app.example/" + "customer/providerReview/"+proId+"/"+page, OkHttpConnection.Request_type.GET, object, prefs.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String header, String responce) {
                try {
                    Gson gson = new Gson();
                    ValidatorPojo validatorPojo = gson.fromJson(responce, ValidatorPojo.class);
                    utilInterface.onSuccessReview(validatorPojo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String headerError, String responce) {
                if (headerError.equals("502")) {
                    utilInterface.onError("Server issue");
                } else {
                    Gson gson = new Gson();
                    ErrorHandel errorHandel = gson.fromJson(responce, ErrorHandel.class);
                    if (headerError.equals("440")) {
                        getAccessToken(errorHandel.getData(), page,proId,utilInterface);
                    } else if (headerError.equals("498")) {
                        profileDataResponce.onSessionExpired(errorHandel.getMessage());
                    } else {
                        utilInterface.onError(errorHandel.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Performs the same token refresh as the details version, but retries callReviewApi with the
     * same page, id and listener. In this version a 440 answer is not retried again and reaches
     * utilInterFace.onError. A failure to parse the error body reports "Server issue".
     */
    private void getAccessToken(String s, int page, String proId , UtilInterFace utilInterFace) {
        JSONObject object = new JSONObject();
        OkHttpConnection.requestOkHttpConnection("https://api.provider-app.example/" + "customer/accessToken", OkHttpConnection.Request_type.GET, object, s, VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String header, String responce) {
                try {
                    JSONObject object = new JSONObject(responce);
                    prefs.setSession(object.getString("data"));
                    callReviewApi(page,proId,utilInterFace);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String headerError, String responce) {
                if (headerError.equals("502")) {
                    utilInterFace.onError("Server issue");
                } else {
                    try {
                        Gson gson = new Gson();
                        ErrorHandel errorHandel = gson.fromJson(responce, ErrorHandel.class);
                        if (headerError.equals("498")) {
                            profileDataResponce.onSessionExpired(errorHandel.getMessage());
                        } else {
                            utilInterFace.onError(errorHandel.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        utilInterFace.onError("Server issue");
                    }
                }
            }
        });
    }

    /**
     * The path uses the category id from prefs followed by the categoryId argument, and the body
     * also carries the prefs id as "catId". On success the raw header and body go to the listener
     * without parsing. This method has no 440 refresh. A 502 reports an empty message, and other
     * codes report the ErrorHandel message, or the raw body if parsing fails.
     */
    public void callServicesService(ProfileDataResponce.ProProfileDataResponce ProfileDataResponce, String categoryId) {
        JSONObject object = new JSONObject();
        try {
            object.put("catId", prefs.getCategoryId());
            Log.d(TAG, "callServicesService: "+object);
            String sessin = prefs.getSession();
            Log.d(TAG, "callServicesService: "+"https://api.provider-app.example/" + "customer/services" + "/" + prefs.getCategoryId() + "/"+ categoryId);
            OkHttpConnection.requestOkHttpConnection("https://api.provider-app.example/" + "customer/services" + "/" + prefs.getCategoryId() + "/"+ categoryId, OkHttpConnection.Request_type.GET, object, sessin, VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
                @Override
                public void onSuccess(String header, String responce) {

                    ProfileDataResponce.onSuccessServicesUpdate(header, responce);
                    Log.d(TAG, "onSuccess servicesService: "+responce);
                }

                @Override
                public void onError(String headerError, String responce) {
                    if (headerError.equals("502")) {
                        ProfileDataResponce.onFailureServicesUpdate(headerError, "");
                    } else {
                        try {
                            Gson gson = new Gson();
                            ErrorHandel errorHandel = gson.fromJson(responce, ErrorHandel.class);
                            ProfileDataResponce.onFailureServicesUpdate(headerError, errorHandel.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                            ProfileDataResponce.onFailureServicesUpdate(headerError, responce);
                        }
                    }
                }
            });


        } catch (JSONException e) {
            // Only putting "catId" can throw here; in that case the request is never sent and the
            // listener gets no callback.
            e.printStackTrace();
        }
    }

}
