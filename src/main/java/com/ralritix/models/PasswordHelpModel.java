/*
 * Sends password-recovery and contact-change requests to the backend through OkHttpConnection, and
 * reports each outcome to a callback interface rather than returning it. Each method builds a JSON
 * body and starts an asynchronous request. Inside the response callback it parses the body with
 * Gson into SignUpPojo or ErrorHandel, then calls VerifyOtpIntrface or LoginResponceIntr. No state
 * is shared between calls apart from a log tag. The email and phone changes send the session token
 * from SharedPrefs; the forgot-password and new-password requests send an empty session string.
 */
package com.ralritix.models;

import android.util.Log;

import com.google.gson.Gson;
import com.ralritix.interfaceMgr.LoginResponceIntr;
import com.ralritix.interfaceMgr.VerifyOtpIntrface;
import com.ralritix.pojoResponce.ErrorHandel;
import com.ralritix.pojoResponce.SignUpPojo;
import com.ralritix.utilities.OkHttpConnection;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.VariableConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordHelpModel {
    /**
     * Log tag used only by the error log in changePhoneNumber; the other methods log under literal
     * tags.
     */
    private String TAG="PASSWORDHELPMODEL";
    /**
     * Requests a password reset for an email or phone number. isEmailOrPhone chooses both the
     * request type and the success path. With true, type 2 is sent and the server's errMsg goes to
     * onSignUpSuccess. With false, type 1 is sent and data.sid goes to onOtpVerify, so the caller
     * can continue with OTP entry. Responses are parsed with a new Gson instance.
     */
    public void forGotPasswor(final String s, final boolean isEmailOrPhone, final String countryCode, final VerifyOtpIntrface verfyiotp, Gson gson)
    {
        JSONObject jsonObject=new JSONObject();
        // A JSONException from put is only logged, so the request is still sent with the keys
        // added before the failure.
        try {
            jsonObject.put("emailOrPhone",s);
            jsonObject.put("countryCode",countryCode);
            jsonObject.put("userType",1);
            if (isEmailOrPhone)
            jsonObject.put("type",2);
            else
            jsonObject.put("type",1);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The call returns at once; the listener is only called later, from the callback, so the
        // caller must not expect a result when this method returns.
        OkHttpConnection.requestOkHttpConnection("https://api.backend.example/customer/forgotPassword" , OkHttpConnection.Request_type.POST, jsonObject, "",VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String headerResponse, String result) {
                Log.d("forgotPassword", "onSuccess: "+result+" headerResponse "+headerResponse);
                    // A parse failure, or a response without a data object on the phone path, is
                    // caught and only logged, so in that case the listener gets no callback at
                    // all.
                    try {
                        SignUpPojo signUpPojo = new Gson().fromJson(result, SignUpPojo.class);
                        if (isEmailOrPhone)
                        {
                            verfyiotp.onSignUpSuccess(signUpPojo.getErrMsg());
                        }
                        else
                        {
                            verfyiotp.onOtpVerify(signUpPojo.getData().getSid());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }

            @Override
            public void onError(String headerError, String result) {
                // The error body is read as ErrorHandel to get the server's message. If Gson
                // cannot parse it, the raw body text is passed to onOtpError instead, so the
                // listener is still told of the failure.
                try {
                    ErrorHandel errorHandel=new Gson().fromJson(result,ErrorHandel.class);
                    verfyiotp.onOtpError(errorHandel.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    verfyiotp.onOtpError(result);
                }

            }
        });
    }

    /**
     * Sends a caller-built JSON body with PATCH to set a new password. A success ignores the
     * response body and only calls lginres.onSuccess(). An error follows the same rule as
     * forGotPasswor: the server message, or the raw body if it cannot be parsed.
     */
    public void newPassword(JSONObject jsonObject, final LoginResponceIntr lginres)
    {
        OkHttpConnection.requestOkHttpConnection("https://api.backend.example/customer/password" , OkHttpConnection.Request_type.PATCH, jsonObject, "",VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String headerResponse, String result) {
                Log.d("Password", "onSuccess: "+result+" headerResponse "+headerResponse);
                lginres.onSuccess();
            }

            @Override
            public void onError(String headerError, String result) {

                try {
                    ErrorHandel err=new Gson().fromJson(result,ErrorHandel.class);
                    lginres.onError(err.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    lginres.onError(result);
                }

            }
        });
    }

    /**
     * Asks the server to change the signed-in user's email, authenticated with the session token
     * from sharedPrefs. On success, the top-level message field of the response goes to
     * onSignUpSuccess. Error bodies are parsed with the gson passed in by the caller.
     */
    public void changeEmail(final String email, final SharedPrefs sharedPrefs, final VerifyOtpIntrface verfyiotp, final Gson gson)
    {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("userType",1);
            jsonObject.put("email",email);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpConnection.requestOkHttpConnection("https://api.backend.example/customer/email" , OkHttpConnection.Request_type.PATCH, jsonObject, sharedPrefs.getSession(),VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String headerResponse, String result) {
                Log.d("TAG", "PROonSuccessEmail: "+result);
                // Starts empty, so if the body is not JSON or lacks a message field, the listener
                // receives an empty string instead of no call.
                String message="";
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    message=jsonObject.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called outside the try, so the listener runs even when reading the message
                // failed.
                verfyiotp.onSignUpSuccess(message);
            }

            @Override
            public void onError(String headerError, String result) {
                try {
                    ErrorHandel errorHandel=gson.fromJson(result,ErrorHandel.class);
                    verfyiotp.onOtpError(errorHandel.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    verfyiotp.onOtpError(result);
                }
            }
        });
    }

    /**
     * Asks the server to change the phone number, sending the country code and the session token.
     * A success passes data.sid to onOtpVerify, which is the same OTP continuation that
     * forGotPasswor uses for the phone case.
     */
    public void changePhoneNumber(String phone, final SharedPrefs sharedPrefs, final VerifyOtpIntrface verfyiotp, final Gson gson, String countryCode)
    {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("userType",1);
            jsonObject.put("countryCode",countryCode);
            jsonObject.put("phone",phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpConnection.requestOkHttpConnection("https://api.backend.example/customer/phoneNumber" , OkHttpConnection.Request_type.PATCH, jsonObject, sharedPrefs.getSession(),VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String headerResponse, String result) {

                // If parsing fails or data is missing, the failure is only logged and onOtpVerify
                // is never called for this request.
                try {
                    SignUpPojo signUpPojo=gson.fromJson(result,SignUpPojo.class);
                    Log.d("TAG", "PROonSuccess: "+result);
                    verfyiotp.onOtpVerify(signUpPojo.getData().getSid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String headerError, String result) {
                // This error path also writes the response-code header to the log before parsing,
                // which helps trace server-side rejections.
                Log.d(TAG, "onError: error"+result+" headererror: "+headerError);
                try {
                    ErrorHandel errorHandel=gson.fromJson(result,ErrorHandel.class);
                    verfyiotp.onOtpError(errorHandel.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    verfyiotp.onOtpError(result);
                }
            }
        });
    }
}
