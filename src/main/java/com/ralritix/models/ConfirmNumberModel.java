/*
 * Sends three POST requests for phone verification codes and reports each outcome through one
 * VerifyOtpIntrface: verifying a sign-up or reset code, asking for a code to be resent, and
 * verifying a password-reset code. Every request goes through OkHttpConnection with an empty
 * session string and the language held in VariableConstant.SelLang, and each result comes back on
 * that helper's JsonResponceCallback. Only verifyOtp writes state: on a sign-up success it copies
 * the returned profile and session into SharedPrefs and marks the user as logged in. Error bodies
 * are parsed as ErrorHandel for a message, and the raw body text is used when that parsing fails.
 */
package com.ralritix.models;

import android.util.Log;

import com.google.gson.Gson;
import com.ralritix.interfaceMgr.VerifyOtpIntrface;
import com.ralritix.pojoResponce.ErrorHandel;
import com.ralritix.pojoResponce.SignUpInPojo;
import com.ralritix.pojoResponce.ValidatorPojo;
import com.ralritix.utilities.OkHttpConnection;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmNumberModel {

   /**
    * Posts the caller-built code object, and the signupOrForgot string picks what a success does:
    * "SIGNUP" stores the new account and calls onOtpVerify, while any other value only calls
    * onSignUpSuccess. The comparison is case-sensitive, so "signup" takes the non-sign-up path.
    */
   public void verifyOtp(JSONObject object, final VerifyOtpIntrface verifyOtpIntrface, final String signupOrForgot, final SharedPrefs sprefs){
           // The empty string is the session argument, because the user has no stored session
           // before this check succeeds.
           OkHttpConnection.requestOkHttpConnection("https://api.booking-app.example/customer/verifyPhoneNumber", OkHttpConnection.Request_type.POST, object, "",VariableConstant.SelLang,new OkHttpConnection.JsonResponceCallback() {
               @Override
               public void onSuccess(String headerResponse, String response) {
                   // The body carries the session token and password, so only the header is logged.
                   Log.d("TAGIS", "onSuccessSiguUp: headerResponse " + headerResponse);
                   Gson gson = new Gson();

                   try {

                       // If the body does not parse, or getData() returns null, the exception is
                       // caught below and only printed, so the interface gets no callback at all
                       // on this path.
                       SignUpInPojo signUpInPojo = gson.fromJson(String.valueOf(response), SignUpInPojo.class);

                       if (signupOrForgot.equals("SIGNUP")) {

                           sprefs.setEMail(signUpInPojo.getData().getEmail());
                           sprefs.setImageUrl(signUpInPojo.getData().getProfilePic());
                           // The login flag is set before the session token is stored, and the
                           // rest of the app reads these values as the signed-in user.
                           sprefs.setIsLogin(true);
                           sprefs.setCustomerSid(signUpInPojo.getData().getSid());
                           // The token from this response becomes the stored session that later
                           // authenticated requests read from SharedPrefs.
                           sprefs.setSession(signUpInPojo.getData().getToken());
                           sprefs.setRequesterId((signUpInPojo.getData().getRequester_id()));
                           sprefs.setCurrencySymbl(signUpInPojo.getData().getCurrencyCode());
                           sprefs.setFirstname((signUpInPojo.getData().getFirstName()));
                           sprefs.setLastname(signUpInPojo.getData().getLastName());
                           sprefs.setMobileNo(signUpInPojo.getData().getPhone());
                           sprefs.setCountryCode(signUpInPojo.getData().getCountryCode());
                           sprefs.setPaymentId(signUpInPojo.getData().getPublishableKey());
                           sprefs.setCurrencySymbl(signUpInPojo.getData().getCurrencyCode());
                           sprefs.setReferral(signUpInPojo.getData().getReferralcode());
                           sprefs.setFcmTopic(signUpInPojo.getData().getFcmTopic());
                           String signUpType = "";

                           // Only loginType 1 counts as "Email"; every other value, including 0,
                           // is labelled "Facebook".
                           if (signUpInPojo.getData().getLoginType() == 1) {
                               signUpType = "Email";
                           } else {
                               signUpType = "Facebook";
                           }

                           // Sign-up summary; built here but not sent anywhere.
                           JSONObject mixpanelObj = new JSONObject();

                           try {

                               mixpanelObj.put("Name", signUpInPojo.getData().getFirstName() + " " + signUpInPojo.getData().getLastName());
                               mixpanelObj.put("Email", signUpInPojo.getData().getEmail());
                               mixpanelObj.put("UserId", signUpInPojo.getData().getSid());
                               mixpanelObj.put("date", Utilities.dateintwtfour());
                               mixpanelObj.put("SignUpMethod", signUpType);
                               mixpanelObj.put("Phone", signUpInPojo.getData().getCountryCode() + signUpInPojo.getData().getPhone());
                               mixpanelObj.put("DOB", signUpInPojo.getData().getDatOB());

                               // A card counts as complete only when the card detail exists and
                               // its last4 is non-null; both a missing detail and a null last4
                               // give "Not complete".
                               if (signUpInPojo.getData().getCardDetail() != null) {
                                   if (signUpInPojo.getData().getCardDetail().getLast4() != null) {
                                       mixpanelObj.put("CreditCard", "Complete");
                                   } else {
                                       mixpanelObj.put("CreditCard", "Not complete");
                                   }
                               } else {
                                   mixpanelObj.put("CreditCard", "Not complete");
                               }

                           } catch (JSONException e) {
                               // A failure here only loses the summary; the callback below still
                               // runs.
                               e.printStackTrace();
                           }

                           // The server's errMsg text is passed through unchanged as the success
                           // message.
                           verifyOtpIntrface.onOtpVerify(signUpInPojo.getErrMsg());
                       } else {
                           verifyOtpIntrface.onSignUpSuccess(signUpInPojo.getErrMsg());

                       }
                    }catch (Exception e){
                       e.printStackTrace();
                   }



               }

               @Override
               public void onError(String errorCode, String error) {
                   Gson gson = new Gson();
                   try {

                       // For an empty body Gson returns null, so getMessage() throws, and the
                       // catch below passes the raw error string instead.
                       ErrorHandel errorHandel = gson.fromJson(String.valueOf(error), ErrorHandel.class);
                           verifyOtpIntrface.onOtpError(errorHandel.getMessage());
                   } catch (Exception e) {
                       e.printStackTrace();
                       verifyOtpIntrface.onOtpError(error);
                   }
               }

           });
         }

    /**
     * Asks the server to send a fresh code to userId. from selects the trigger value: exactly
     * "PASSWORD" sends 2, and anything else sends 1. userType is always 1 here. A success is
     * reported through onSignUpSuccess, not onOtpVerify.
     */
    public void resendOtp(final VerifyOtpIntrface verifyOtpIntrface,String userId,String from){

        JSONObject resendObj = new JSONObject();

        try {

            resendObj.put("userId", userId);
            resendObj.put("userType", 1);

            if(from.equals("PASSWORD")){
                resendObj.put("trigger", 2);
            }else{
                resendObj.put("trigger", 1);
            }

            // Logs only the user id and the two flags; the body holds no code or password.
            Log.d("resendOtp", "resendOtp: "+resendObj);

            OkHttpConnection.requestOkHttpConnection("https://api.booking-app.example/customer/resendOtp", OkHttpConnection.Request_type.POST, resendObj, "",VariableConstant.SelLang,new OkHttpConnection.JsonResponceCallback() {
                @Override
                public void onSuccess(String heaaderResponse, String response) {
                    Log.d("resendOtp", "onSuccess: "+response+" headerRespinse "+heaaderResponse);

                    try {
                        // If parsing fails, the exception is only printed and the interface hears
                        // nothing.
                        ValidatorPojo validatorPojo = new Gson().fromJson(response, ValidatorPojo.class);
                        verifyOtpIntrface.onSignUpSuccess(validatorPojo.getErrMsg());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(String headerError, String response) {
                    Gson gson = new Gson();
                    try {

                        ErrorHandel errorHandel = gson.fromJson(String.valueOf(response), ErrorHandel.class);

                        verifyOtpIntrface.onOtpError(errorHandel.getMessage());

                    } catch (Exception e) {
                        e.printStackTrace();
                        verifyOtpIntrface.onOtpError(response);
                    }

                }
            });

        } catch (JSONException e) {
            // A JSONException while building the body stops the method here, so no request is sent
            // and no callback runs.
            e.printStackTrace();
        }

    }

    /**
     * Checks a password-reset code. The caller builds the whole request body, and a parsed success
     * is reported through onOtpVerify with the server's errMsg. Errors follow the same
     * ErrorHandel-then-raw-text fallback as the other two requests.
     */
    public void verifyiOtpForPass(JSONObject otpverifyJson,final VerifyOtpIntrface verifyOtpIntrface){

       String otpVarifyUrl = "https://api.booking-app.example/customer/verifyVerificationCode";

        OkHttpConnection.requestOkHttpConnection(otpVarifyUrl, OkHttpConnection.Request_type.POST, otpverifyJson, "",VariableConstant.SelLang,new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String headerResponse, String response) {
                Log.d("FORGOTRESENDOTP", "onSuccess: "+response+" headerReponse "+headerResponse);
                try {
                    ValidatorPojo validatorPojo = new Gson().fromJson(response, ValidatorPojo.class);
                    verifyOtpIntrface.onOtpVerify(validatorPojo.getErrMsg());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String headerError, String response) {
                Gson gson = new Gson();
                try {

                    // As in verifyOtp, an empty or non-JSON body falls through to the catch, which
                    // forwards the raw response text.
                    ErrorHandel errorHandel = gson.fromJson(String.valueOf(response), ErrorHandel.class);

                    verifyOtpIntrface.onOtpError(errorHandel.getMessage());

                } catch (Exception e) {
                    e.printStackTrace();
                    verifyOtpIntrface.onOtpError(response);
                }

            }
        });


    }
}
