/*
 * Signs a customer in and checks whether the text typed on the login screen is a phone number or
 * an email address. signinService builds a sign-in body from the LoginPojo, the device and the
 * stored splash location, then posts it. On a "200" reply it copies the profile, session, keys and
 * default card into SharedPrefs before calling LoginResponceIntr.onSuccess; every failure goes to
 * one of its onError overloads. The signUpType field is set by signinService and read later in its
 * callback, and EditTextValu is shared by isEmailValid and validateMobileNo, so both fields hold
 * whatever the latest call wrote.
 */
package com.ralritix.models;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ralritix.interfaceMgr.LoginResponceIntr;
import com.ralritix.pojoResponce.ErrorHandel;
import com.ralritix.pojoResponce.LoginPojo;
import com.ralritix.utilities.OkHttpConnection;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.Validator;
import com.ralritix.utilities.VariableConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginModel {

    private String TAG = "LoginModel";


    /**
     * signUpType is written before the request and read in the success callback; a second sign-in
     * started before the first reply would overwrite the label the first one reads.
     */
    private String EditTextValu, signUpType = "";
    String emailPattern = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";

    private Validator validator = new Validator();



 /*Login Service */

    public void signinService(final LoginPojo loginPojo, final LoginResponceIntr lgIntr, final SharedPrefs sharedPrefs) {

        // Only loginType 1 is labelled "Email"; every other value becomes "Facebook", and this
        // label is reused in the success callback.
        if (loginPojo.getData().getLoginType() == 1) {
            signUpType = "Email";
        } else {
            signUpType = "Facebook";
        }

        // If a put fails, the exception is printed and the partly built body is still posted
        // below.
        JSONObject jsonLogin = new JSONObject();
        try {
            jsonLogin.put("emailOrPhone", loginPojo.getData().getEmail());
            jsonLogin.put("password", loginPojo.getData().getPassword());
            // The device id and push token come from earlier stored values, so the body carries
            // whatever SharedPrefs holds at call time, possibly empty.
            jsonLogin.put("deviceId", sharedPrefs.getDeviceId());
            jsonLogin.put("pushToken", sharedPrefs.getRegistrationId());
            jsonLogin.put("appVersion", "1.0.19");
            jsonLogin.put("devMake", Build.BRAND);
            jsonLogin.put("devModel", Build.MODEL);
            jsonLogin.put("devType", 2);
            jsonLogin.put("deviceTime", Utilities.dateintwtfour());
            jsonLogin.put("loginType", loginPojo.getData().getLoginType());
            jsonLogin.put("facebookId", loginPojo.getData().getFbId());
            jsonLogin.put("deviceOsVersion", Build.VERSION.RELEASE);
            jsonLogin.put("latitude", sharedPrefs.getSplashLatitude());
            jsonLogin.put("longitude", sharedPrefs.getSplashLongitude());

            // The request body holds the password, so it is not logged.
            Log.d(TAG, "signinService: " + jsonLogin.optString("emailOrPhone"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The currently stored session is sent with the request, even though a fresh one is saved
        // on success.
        OkHttpConnection.requestOkHttpConnection("https://api.booking-app.example/customer/signIn", OkHttpConnection.Request_type.POST, jsonLogin, sharedPrefs.getSession(), VariableConstant.SelLang,new OkHttpConnection.JsonResponceCallback() {

            @Override
            public void onSuccess(String headerResponse, String response) {
                // The body carries tokens and keys, so only the header is logged.
                Log.d(TAG, "LOginonSuccess: HeaderResponce " + headerResponse);

                try {
                    // The status arrives as a string, so only the exact text "200" counts as
                    // success; any other value reaches onError with that status text.
                    if (headerResponse.equals("200")) {

                        // This local parse of the reply hides the request's loginPojo parameter
                        // inside this block.
                        LoginPojo loginPojo = new Gson().fromJson(response, LoginPojo.class);

                        // Login summary; built here but not sent anywhere.
                        JSONObject mixpanelObj = new JSONObject();

                        mixpanelObj.put("Name", loginPojo.getData().getFirstName() + " " + loginPojo.getData().getLastName());
                        mixpanelObj.put("Email", loginPojo.getData().getEmail());
                        mixpanelObj.put("UserId", loginPojo.getData().getSid());
                        mixpanelObj.put("date", Utilities.dateintwtfour());
                        mixpanelObj.put("SignUpMethod", signUpType);
                        mixpanelObj.put("Phone", loginPojo.getData().getCountryCode() + loginPojo.getData().getPhone());
                        mixpanelObj.put("DOB", loginPojo.getData().getDatOB());

                        if (loginPojo.getData().getCardDetail() != null) {
                            if (loginPojo.getData().getCardDetail().getLast4() != null) {
                                mixpanelObj.put("CreditCard", "Complete");
                            } else {
                                mixpanelObj.put("CreditCard", "Not complete");
                            }
                        } else {
                            mixpanelObj.put("CreditCard", "Not complete");
                        }

                        // The token replaces the stored session, and later requests use it as
                        // their session.
                        sharedPrefs.setCustomerSid(loginPojo.getData().getSid());
                        sharedPrefs.setSession(loginPojo.getData().getToken());
                        sharedPrefs.setRequesterId(loginPojo.getData().getRequester_id());
                        sharedPrefs.setIsLogin(true);
                        sharedPrefs.setPublicKey(loginPojo.getData().getPublicKey());
                        sharedPrefs.setSecretKey(loginPojo.getData().getSecretKey());
                        sharedPrefs.setEncryptionKey(loginPojo.getData().getEncryptionKey());
                        sharedPrefs.setImageUrl(loginPojo.getData().getProfilePic());
                        sharedPrefs.setEMail(loginPojo.getData().getEmail());
                        sharedPrefs.setFirstname(loginPojo.getData().getFirstName());
                        sharedPrefs.setLastname(loginPojo.getData().getLastName());
                        sharedPrefs.setMobileNo(loginPojo.getData().getPhone());
                        sharedPrefs.setCountryCode(loginPojo.getData().getCountryCode());
                        sharedPrefs.setPaymentId(loginPojo.getData().getPublishableKey());
                        sharedPrefs.setReferral(loginPojo.getData().getReferralcode());
                        sharedPrefs.setFcmTopic(loginPojo.getData().getFcmTopic());

                        Log.d(TAG, "onSuccess: " + loginPojo.getData().getCardDetail() + " detailsPojo "
                                + (loginPojo.getData().getCardDetail() != null ? loginPojo.getData().getCardDetail().getLast4() : null));

                        // Card fields are written only when a detail with a non-null last4 comes
                        // back; otherwise any card values already stored are left as they were.
                        if (loginPojo.getData().getCardDetail() != null) {
                            if (loginPojo.getData().getCardDetail().getLast4() != null) {
                                sharedPrefs.setDefaultCardNum(loginPojo.getData().getCardDetail().getLast4());
                                sharedPrefs.setDefaultCardBrand(loginPojo.getData().getCardDetail().getBrand());
                                sharedPrefs.setDefaultCardId(loginPojo.getData().getCardDetail().getId());

                            }
                        }

                        // onSuccess runs only after every preference above is written, so the
                        // caller can read them at once.
                        lgIntr.onSuccess();


                    } else {

                        lgIntr.onError(headerResponse);

                    }

                } catch (Exception e) {
                    // Any parse or null failure is reported as the exception's text rather than a
                    // server message.
                    lgIntr.onError(e.toString());
                }

            }

            @Override
            public void onError(String headerError, String response) {
                Log.d(TAG, "onError: " + response + " header " + headerError);

                // Statuses 502 and 549 skip body parsing and report the fixed text "server down".
                if ((headerError.equals("502")) || (headerError.equals("549"))) {

                    lgIntr.onError("server down");

                } else {
                    Gson gson = new Gson();

                    try {

                        ErrorHandel errorHandel = gson.fromJson(String.valueOf(response), ErrorHandel.class);

                        switch (headerError) {

                            case "404":

                                // The outer loginPojo parameter is read here, not the parsed
                                // reply; for a non-email login a 404 also returns the entered
                                // name, email and Facebook id, for example so the user can
                                // continue with sign-up.
                                if (loginPojo.getData().getLoginType() != 1) {
                                    lgIntr.onError(errorHandel.getMessage(), createBundle(loginPojo));

                                } else {
                                    lgIntr.onError(errorHandel.getMessage());
                                }
                                break;

                            default:
                                lgIntr.onError(errorHandel.getMessage());

                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                        lgIntr.onError(e.getMessage());
                    }

                }

            }
        });

    }

    /**
     * Packs the request's first name, last name, email and Facebook id under the keys FNAME,
     * LNAME, EMAIL and FBID; any null value is stored as null.
     */
    private Bundle createBundle(LoginPojo loginPojo) {

        Bundle bundle = new Bundle();
        bundle.putString("FNAME", loginPojo.getData().getFirstName());
        bundle.putString("LNAME", loginPojo.getData().getLastName());
        bundle.putString("EMAIL", loginPojo.getData().getEmail());
        bundle.putString("FBID", loginPojo.getData().getFbId());
        return bundle;

    }

    /* Email and MobileNO Validation   */
    public boolean validateMobileNo(String string, LoginResponceIntr.CheckValidty checkValidty, Activity activity) {

        // The phone rule lives in Validator.contactStatus; a failure calls onPhoneError, while a
        // pass calls the same onEmailValidSuccess callback that valid emails use.
        if (!validator.contactStatus(string)) {
            checkValidty.onPhoneError();
            return false;
        } else {
            EditTextValu = string;
            checkValidty.onEmailValidSuccess();
            return true;
        }

    }

    /**
     * Decides between phone and email and reports through CheckValidty; it returns true only when
     * the chosen check passes. An empty string throws StringIndexOutOfBoundsException at the first
     * charAt, so callers must pass at least one character.
     */
    public boolean isEmailValid(String email, LoginResponceIntr.CheckValidty checkValidty, Activity activity) {

        EditTextValu = email;

        // A leading plus is dropped before the phone check, so "+15551234" is checked as
        // "15551234".
        if (email.charAt(0) == '+') {

            return validateMobileNo(EditTextValu.substring(1), checkValidty, activity);
        } else {
            // Text that the platform accepts as a global phone number takes the phone route;
            // anything else must match emailPattern.
            if (PhoneNumberUtils.isGlobalPhoneNumber(email)) {
                // A single leading zero is removed, so "0412345" is checked as "412345".
                if (EditTextValu.charAt(0) == '0') {
                    return validateMobileNo(EditTextValu.substring(1), checkValidty, activity);

                } else {
                    return validateMobileNo(EditTextValu, checkValidty, activity);
                }
            } else {
                // An email that fails the pattern calls emailValid, which reports the invalid
                // email to the caller.
                if (email.matches(emailPattern)) {
                    checkValidty.onEmailValidSuccess();
                    return true;
                } else {
                    checkValidty.emailValid();
                    return false;
                }
            }
        }


    }
}
