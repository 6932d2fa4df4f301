/*
 * Turns OTP screen input into JSON requests for ConfirmNumberModel, and picks the model call and
 * the trigger value from headerType. It also runs a 30-second resend countdown on a TextView.
 * verifyOtp and resendOtp pass their callback straight to the model, so results come back through
 * VerifyOtpIntrface rather than as return values. signupservice gathers sign-up form data, the
 * stored location and device details into one JSON object.
 */
package com.ralritix.controllers;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.ralritix.R;
import com.ralritix.interfaceMgr.ProfileDataResponce;
import com.ralritix.interfaceMgr.VerifyOtpIntrface;
import com.ralritix.models.ConfirmNumberModel;
import com.ralritix.pojoResponce.SignUpData;
import com.ralritix.pojoResponce.SignUpInPojo;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOTPControlr {

    private Context mcontext;
    private ConfirmNumberModel confirmNumberModel;

    public ConfirmOTPControlr(Context mcontext) {
        this.mcontext = mcontext;
        confirmNumberModel = new ConfirmNumberModel();
    }

    /**
     * headerType must be non-null, because it is compared with equals before anything else and
     * only JSONException is caught. "SIGNUP" goes to verifyOtp along with the shared prefs.
     * "PROFILE" sends trigger 3, "CHANGENUMBER" sends trigger 1, and any other value falls through
     * to trigger 2. Every non-signup request also carries userType 1.
     */
    public void verifyOtp(VerifyOtpIntrface responce, String otp, String userId,String headerType){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", otp);
            jsonObject.put("userId", userId);
            if(headerType.equals("SIGNUP")){
                confirmNumberModel.verifyOtp(jsonObject, responce,headerType,SharedPrefs.getInstance(mcontext));
            }
            else if(headerType.equals("PROFILE")){
                jsonObject.put("code",otp);
                jsonObject.put("userId",userId);
                jsonObject.put("trigger",3);
                jsonObject.put("userType",1);
                confirmNumberModel.verifyiOtpForPass(jsonObject, responce);
            }
            else {
                if(headerType.equals("CHANGENUMBER")){
                    jsonObject.put("trigger",1);
                }
                else {
                    jsonObject.put("trigger",2);
                }
                jsonObject.put("userType",1);
                confirmNumberModel.verifyiOtpForPass(jsonObject,responce);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills one JSON object from the SignUpData inside signInPojos, plus the splash location,
     * device id and push token stored in sharedPrefs, and the running device's OS release, brand
     * and model. signInPojos.getData() runs before the try, so a null pojo throws out of the
     * method.
     */
    public void signupservice(SignUpInPojo signInPojos,SharedPrefs sharedPrefs,VerifyOtpIntrface responce) {
        JSONObject jsonObject = new JSONObject();
        SignUpData data = signInPojos.getData();
        try {
            jsonObject.put("fName", data.getFirstName());
            jsonObject.put("lName", data.getLastName());
            jsonObject.put("email", data.getEmail());
            jsonObject.put("password", data.getPassword());
            jsonObject.put("countryCode", data.getCountryCode());
            jsonObject.put("mobile", data.getPhone());
            jsonObject.put("dateOfBirth", data.getDatOB());
            jsonObject.put("profilePic", data.getProfilePic());
            jsonObject.put("loginType", data.getLoginType());
            jsonObject.put("facebookId", data.getFbId());
            jsonObject.put("latitude", sharedPrefs.getSplashLatitude());
            jsonObject.put("longitude", sharedPrefs.getSplashLongitude());
            // termsAndCond, devType and appVersion are fixed literals rather than values taken
            // from the form data.
            jsonObject.put("termsAndCond", 1);
            jsonObject.put("devType", 2);
            jsonObject.put("deviceId", sharedPrefs.getDeviceId());
            jsonObject.put("pushToken", sharedPrefs.getRegistrationId());
            jsonObject.put("appVersion", "1.0.19");
            jsonObject.put("deviceOsVersion", android.os.Build.VERSION.RELEASE);
            jsonObject.put("devMake", Build.BRAND);
            jsonObject.put("devModel", Build.MODEL);
            jsonObject.put("deviceTime", Utilities.dateintwtfour());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void resendOtp(VerifyOtpIntrface responce, String userId,String headerType){
        confirmNumberModel.resendOtp(responce,userId,headerType);
    }

    /**
     * Counts down 30 s in 1 s steps from the moment it is called. When it ends, it replaces the
     * text with the resend label and calls sessionExpired with an empty string to tell the
     * listener the wait is over.
     */
    public void setTimerOntheTime(final TextView tvTimerOtp, final ProfileDataResponce ontimerResponce){
        CountDownTimer mCountDownTimer = new CountDownTimer(30000L,1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left follow "00:". For example, with 12400 ms remaining, 12400 /
                // 1000 = 12 gives "00:12".
                tvTimerOtp.setText("00:" + millisUntilFinished / 1000);
            }
            @Override
            public void onFinish() {
                tvTimerOtp.setText(mcontext.getString(R.string.resendcode));
                ontimerResponce.sessionExpired("");
            }
        }.start();
    }
}
