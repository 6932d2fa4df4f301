/*
 * Drives customer sign-up and sign-in against the backend. It builds JSON bodies, posts them
 * through OkHttpConnection, and turns each reply into a call on the caller's listener
 * (EmailPhoneValidtn, ValidateEmail or RegisterOTPResponce). The email, phone and referral checks
 * report a boolean plus a message, while otapVerification and signupService pass a Bundle of
 * sign-up fields on success. Sign-in and registration write keys, session and profile values into
 * SharedPrefs, and uploadImage runs a background multipart upload whose returned image URL is
 * stored there too. Most error handlers share one pattern: a "502" status gives a fixed message,
 * and otherwise the body is parsed as ErrorHandel for its message.
 */
package com.ralritix.models;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ralritix.interfaceMgr.CheckNetworkAvailablity;
import com.ralritix.interfaceMgr.EmailPhoneValidtn;
import com.ralritix.interfaceMgr.RegisterOTPResponce;
import com.ralritix.interfaceMgr.ValidateEmail;
import com.ralritix.pojoResponce.ErrorHandel;
import com.ralritix.pojoResponce.LoginPojo;
import com.ralritix.pojoResponce.SignUpData;
import com.ralritix.pojoResponce.SignUpInPojo;
import com.ralritix.pojoResponce.SignUpPojo;
import com.ralritix.pojoResponce.ValidatorPojo;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.OkHttpConnection;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only instance state is sharedpref, which uploadImage sets and the upload task reads after it
 * finishes; the other methods receive the listeners and preferences they use as parameters.
 */
public class SignupModel {
    private static final String TAG = "SignupModel";
    /**
     * Set by uploadImage and read in UploadFileToServer.onPostExecute, so a later uploadImage call
     * replaces the preferences that a still-running upload will write to.
     */
    private SharedPrefs sharedpref;


    /**
     * Expects day, month and year separated by slashes and returns a DateUtils display string in
     * the device locale, with abbreviated weekday and month plus the year. It also stores a
     * year-month-day form in VariableConstant.dateOB. Only a NumberFormatException falls back to
     * the date from Utilities.dateintwtfour().
     */
    public String getForMatedDOB(Context context, String date) {
        try {
            Log.d("DATEOFBIRTH", "getForMatedDOB: "+date);
            Calendar cnln = Calendar.getInstance();
            String[] datesplit = date.split("/");
            int day = Integer.parseInt(datesplit[0]);

            // Calendar months are zero-based, so the parsed month is lowered by one; "15/3/1990"
            // sets year 1990, month index 2 and day 15.
            cnln.set(Integer.parseInt(datesplit[2]), Integer.parseInt(datesplit[1])-1, day);
            Log.d("FACEBOOKDOB", "getForMatedDOB: "+Integer.parseInt(datesplit[2])+"-"+(Integer.parseInt(datesplit[1])-1)+"-"+day);
            // Pads the month with a zero when it is below 10, so "15/3/1990" stores "1990-03-15"
            // in VariableConstant.dateOB.
            String month = Integer.parseInt(datesplit[1]) < 10 ? "0" + Integer.parseInt(datesplit[1]) : Integer.parseInt(datesplit[1]) + "";
            VariableConstant.dateOB = Integer.parseInt(datesplit[2])+"-" +month+ "-"+day;
            String dateString = DateUtils.formatDateTime(context, cnln.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH);
            return dateString;
        }catch (NumberFormatException e){
            // Reached when any part is not a number; this branch formats the date from
            // Utilities.dateintwtfour() instead and leaves VariableConstant.dateOB unchanged.
            Calendar cnln = Calendar.getInstance();
            // Takes the text before the first space and reads it as year-month-day split on
            // hyphens, again lowering the month by one for Calendar.
            String datesplit[] = Utilities.dateintwtfour().split(" ");
            String datesplitone[] = datesplit[0].split("-");
            Log.d("SplitedCatch", "getForMatedDOB: "+datesplitone[0]+" :month: "+datesplitone[1]+ " :days: "+datesplitone[2]);
            cnln.set(Integer.parseInt(datesplitone[0]), Integer.parseInt(datesplitone[1]) - 1,Integer.parseInt(datesplitone[2]));
            String dateString = DateUtils.formatDateTime(context, cnln.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH);
            return dateString;
        }
    }

    /**
     * Asks the backend whether the email can be used and reports the result through onEmailValid.
     * isSignup is only passed back unchanged, so one listener can tell which flow asked. Any
     * success reply counts as valid, and its body is not read.
     */
    public void    emailValidationRequest(String email, final EmailPhoneValidtn emailPhoneValidtn, final boolean isSignup){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email",email);
            Log.d(TAG, "emailValidationRequest: "+jsonObject);
            OkHttpConnection.requestOkHttpConnection("https://api.backend.example/customer/emailValidation", OkHttpConnection.Request_type.POST, jsonObject, "", VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
                @Override
                public void onSuccess(String headerResponse, String success) {
                    Log.d("EMAILVALID", "onSuccess: "+success+" headerResponse "+headerResponse);
                  emailPhoneValidtn.onEmailValid(true,"",isSignup);
                }

                @Override
                public void onError(String headerResponse, String errorBody) {
                    // A 502 status skips parsing and reports a fixed message. Other statuses use
                    // the server's message, and a body that fails to parse or parses to null also
                    // ends in "Server issue", so the listener is called on every error path.
                    if (headerResponse.equals("502")){
                        emailPhoneValidtn.onEmailValid(false,"Server issue",isSignup);
                    }else {
                        try {
                            Gson gson = new Gson();
                            ErrorHandel errorHandel = gson.fromJson(errorBody,ErrorHandel.class);
                            emailPhoneValidtn.onEmailValid(false,errorHandel.getMessage(),isSignup);
                        } catch (Exception e) {
                            e.printStackTrace();
                            emailPhoneValidtn.onEmailValid(false,"Server issue",isSignup);
                        }
                    }

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Sends the same request as emailValidationRequest, but hands the raw status and body to
     * ValidateEmail instead of a boolean, leaving the caller to interpret a success reply.
     */
    public void emailValidationRequestFacebook(String email, final ValidateEmail validateEmail){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email",email);
            OkHttpConnection.requestOkHttpConnection("https://api.backend.example/customer/emailValidation", OkHttpConnection.Request_type.POST, jsonObject, "", VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
                @Override
                public void onSuccess(String headerResponse, String success) {
                    validateEmail.onSuccessEmailValidate(headerResponse,success);
                }

                @Override
                public void onError(String headerResponse, String errorBody) {
                    // Failure reports carry the status string as well, so the caller can branch on
                    // it; for "502" the body is replaced by "Server issue".
                    if (headerResponse.equals("502")){
                        validateEmail.onFailureEmailValidate(headerResponse,"Server issue");
                    }else {
                        try {
                            Gson gson = new Gson();
                            ErrorHandel errorHandel = gson.fromJson(errorBody,ErrorHandel.class);
                            validateEmail.onFailureEmailValidate(headerResponse,errorHandel.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Validates a phone number for the given country code and reports through onPhoneValid, with
     * isSignUp passed back unchanged. A number that is empty after trimming sends no request and
     * calls no listener method.
     */
    public void mobileNumberVerifcation(String number, String countryCode,final EmailPhoneValidtn emailPhoneValidtn, final boolean isSignUp){
        if (number.trim().length() > 0) {
            String phone;
            // drop a leading zero from the local number
            if (number.trim().charAt(0) == '0') {
                // For "0712345" the request carries "712345"; a number without a leading zero is
                // only trimmed.
                phone =  number.substring(1);
            } else {
                phone = number.trim();
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("phone",phone);
                jsonObject.put("countryCode",countryCode);
                Log.d(TAG, "mobileNumberVerifcation: "+jsonObject);
                OkHttpConnection.requestOkHttpConnection("https://api.backend.example/customer/phoneNumberValidation", OkHttpConnection.Request_type.POST, jsonObject, "", VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
                    @Override
                    public void onSuccess(String headerResponse, String success) {
                        Log.d("PHONEVALID ", "onSuccess: "+success+" headerResponse "+headerResponse);
                        emailPhoneValidtn.onPhoneValid(true, "", isSignUp);
                    }

                    @Override
                    public void onError(String headerResponse, String errorBody) {
                        // Mirrors the email check: a 502 status or an unparsable body reports
                        // "Server issue", and any other error reports the server's message.
                        if (headerResponse.equals("502")){
                            emailPhoneValidtn.onPhoneValid(false, "Server issue", isSignUp);
                        }else {
                            try {
                                Gson gson = new Gson();
                                ErrorHandel errorHandel = gson.fromJson(errorBody,ErrorHandel.class);
                                emailPhoneValidtn.onPhoneValid(false, errorHandel.getMessage(), isSignUp);

                            } catch (Exception e) {
                                e.printStackTrace();
                                emailPhoneValidtn.onPhoneValid(false, "Server issue", isSignUp);
                            }
                        }

                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests a sign-up verification code for the phone in signUpInPojo. On success it passes the
     * reply's message and a Bundle holding every sign-up field to otpResponce. The phone is
     * normalised inside the SignUpData itself, so the caller's object keeps the stripped number.
     */
    public void otapVerification(SignUpInPojo signUpInPojo, final RegisterOTPResponce regOtpResp, final SharedPrefs sharedPrefs ){

        JSONObject jsonObject = new JSONObject();
        final SignUpData data = signUpInPojo.getData();
        // Applies the same leading-zero rule as mobileNumberVerifcation but writes the result back
        // with setPhone, so the request body and the Bundle built later both use the normalised
        // value; an empty phone is left as it is.
        if (data.getPhone().trim().length() > 0) {

            if (data.getPhone().trim().charAt(0) == '0') {
                data.setPhone(data.getPhone().substring(1));

            } else {
                data.setPhone(data.getPhone().trim());
            }
        }

        try {
            jsonObject.put("mobile",data.getPhone());
            jsonObject.put("countryCode",data.getCountryCode());
            // userType is the fixed value 1 on every call, alongside the mobile and countryCode
            // taken from the data.
            jsonObject.put("userType", 1);
            Log.d("SIGNUP", "otapVerification: "+jsonObject);
            OkHttpConnection.requestOkHttpConnection("https://api.backend.example/customer/signUpVerificationCode", OkHttpConnection.Request_type.POST, jsonObject, "", VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
                @Override
                public void onSuccess(String headerResponse, String success) {
                    Log.d("SIGNUP", "onSuccess: "+success+" headerResponse "+headerResponse);
                    Gson gson = new Gson();
                    try {
                        // The success body is parsed only for its message. A parse error is
                        // printed and no listener method runs.
                        ValidatorPojo validatorPojo = gson.fromJson(success,ValidatorPojo.class);
                        // The Bundle copies every sign-up field from the captured data, so the
                        // listener receives them without the pojo; SignupOrForgot marks this as
                        // the sign-up case, and loginType is the only int entry.
                        Bundle bundle = new Bundle();
                        bundle.putString("fName", data.getFirstName());
                        bundle.putString("lName", data.getLastName());
                        bundle.putString("email", data.getEmail());
                        bundle.putString("password", data.getPassword());
                        bundle.putString("countryCode", data.getCountryCode());
                        bundle.putString("mobile", data.getPhone());
                        bundle.putString("dateOfBirth",data.getDatOB());
                        bundle.putString("profilePic", data.getProfilePic());
                        bundle.putString("facebookId",data.getFbId());
                        bundle.putString("referralCode",data.getReferralcode());
                        bundle.putString("SignupOrForgot", "SIGNUP");
                        bundle.putInt("loginType",data.getLoginType());
                        regOtpResp.otpResponce(validatorPojo.getErrMsg(),bundle);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String headerResponse, String errorBody) {
                    // Errors go to onOTPError, with "Server issue" for a 502 status and the parsed
                    // server message otherwise.
                    if (headerResponse.equals("502")){
                        regOtpResp.onOTPError("Server issue");
                    }else {
                        try {
                            Gson gson = new Gson();
                            ErrorHandel errorHandel = gson.fromJson(errorBody,ErrorHandel.class);
                            regOtpResp.onOTPError(errorHandel.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Completes the registration body and posts it. On success it stores the keys from the reply
     * and passes a Bundle with countryCode, mobile, SID and the SIGNUP marker to otpResponce. The
     * fields are added to the caller's signUpJson itself, so that object is changed by the call.
     */
    public void signupService(JSONObject signUpJson,final RegisterOTPResponce verifyOtpIntrface, final SharedPrefs spref, Activity activity){
        String countryCode = "";
         String number = "";


            try {
                // countryCode and phone must already be in signUpJson. A missing key makes get
                // throw, so none of the device fields below are added, both captured values stay
                // empty strings, and the request is still sent.
                countryCode  = signUpJson.get("countryCode").toString();
              number = signUpJson.get("phone").toString();
                Log.d("SIGNUPS", "signupService: "+countryCode+" Number "+number);
                    // Location, device id and push token are read from SharedPrefs when the call
                    // is made. The OS values come from android.os.Build, and the IP address comes
                    // from VariableConstant.setIPAddress.
                    signUpJson.put("latitude", spref.getSplashLatitude());
                    signUpJson.put("longitude", spref.getSplashLongitude());
                    signUpJson.put("termsAndCond", 1);
                    signUpJson.put("devType", 2);
                    signUpJson.put("deviceId", spref.getDeviceId());
                    signUpJson.put("pushToken", spref.getRegistrationId());
                    signUpJson.put("appVersion", "1.0.19");
                    signUpJson.put("deviceOsVersion", android.os.Build.VERSION.RELEASE);
                    signUpJson.put("devMake", Build.BRAND);
                    signUpJson.put("devModel", android.os.Build.MODEL);
                    signUpJson.put("deviceTime",Utilities.dateintwtfour());
                    signUpJson.put("ipAddress", VariableConstant.setIPAddress);
                Log.d("SIGNUPSERVICE", "signupService: "+signUpJson);

            } catch (JSONException e) {
                e.printStackTrace();
            }



            // Copies into final locals so the anonymous callback can capture them. They carry the
            // number exactly as it was in signUpJson, without the leading-zero rule used by the
            // other methods.
            final String finalCountryCode = countryCode;
            final String finalNumber = number;
            OkHttpConnection.requestOkHttpConnection("https://api.backend.example/customer/registerUser", OkHttpConnection.Request_type.POST, signUpJson, "", VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
                @Override
                public void onSuccess(String headerResponse, String success) {
                    Log.d("SIGNUPS", "onSuccess: headerResponse "+headerResponse);
                    try {
                        Gson gson = new Gson();
                        // Gson returns null for an empty body, and that case is reported as
                        // "Something went wrong". A reply without a data object throws inside the
                        // try, and that exception is only printed.
                        SignUpPojo pojo = gson.fromJson(success, SignUpPojo.class);
                        if (pojo != null) {
                            // The encryption, secret and public keys are saved before the Bundle
                            // is built, so they are already in SharedPrefs when the listener runs.
                            spref.setEncryptionKey(pojo.getData().getEncryptionKey());
                            spref.setSecretKey(pojo.getData().getSecretKey());
                            spref.setPublicKey(pojo.getData().getPublicKey());
                            String sid = pojo.getData().getSid();
                            Bundle bundle = new Bundle();
                            // Prefixing with "" turns a null into the text "null" rather than
                            // putting null in the Bundle; for example, a reply without a sid
                            // yields SID "null".
                            bundle.putString("countryCode", "" + finalCountryCode);
                            bundle.putString("mobile", "" + finalNumber);
                            bundle.putString("SID", "" + sid);
                            bundle.putString("SignupOrForgot", "SIGNUP");
                            verifyOtpIntrface.otpResponce("" + pojo.getErrMsg(), bundle);
                        } else {
                            verifyOtpIntrface.onOTPError("Something went wrong");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String headerResponse, String errorBody) {
                    // Every error path calls onOTPError, with "Server issue" for a 502 status or
                    // an unparsable body and the server's message otherwise.
                    if (headerResponse.equals("502")) {
                        verifyOtpIntrface.onOTPError("Server issue");
                    } else {
                        try {
                            Gson gson = new Gson();
                            ErrorHandel errorHandel = gson.fromJson(errorBody, ErrorHandel.class);
                            verifyOtpIntrface.onOTPError(errorHandel.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                            verifyOtpIntrface.onOTPError("Server issue");
                        }
                    }

                }
            });

        }


    /**
     * Checks a referral code and reports through onReferralCodeValid. Any success reply means
     * valid, and errors follow the same order as the email check: 502, then the server's message,
     * then "Server issue" when parsing fails.
     */
    public void refferalCodeValidation(String refferalCode,final EmailPhoneValidtn emailPhoneValidtn){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("referralCode",refferalCode);
            Log.d(TAG, "refferalCodeValidation: "+jsonObject);
            OkHttpConnection.requestOkHttpConnection("https://api.backend.example/customer/referralCodeValidation", OkHttpConnection.Request_type.POST, jsonObject, "", VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
                @Override
                public void onSuccess(String headerResponse, String success) {
                    Log.d("REFERRALCODEVALIDATION", "onSuccess: "+success+" headerResponse "+headerResponse);
            emailPhoneValidtn.onReferralCodeValid(true,"");
                }

                @Override
                public void onError(String headerResponse, String errorBody) {
                    if (headerResponse.equals("502")){
                        emailPhoneValidtn.onReferralCodeValid(false,"Server issue");
                    }else {
                        try {
                            Gson gson = new Gson();
                           ErrorHandel handleMsg = gson.fromJson(errorBody, ErrorHandel.class);
                            emailPhoneValidtn.onReferralCodeValid(false,handleMsg.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                            emailPhoneValidtn.onReferralCodeValid(false,"Server issue");
                        }
                    }

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a LoginPojo from the given profile values only when AlertProgress reports a network,
     * then hands it to networkAvalble. Without a network, only notNetworkAvalble is called and the
     * values are dropped. isFacebook is stored as the login type.
     */
    private void checkNetwork(AlertProgress alertProgress, CheckNetworkAvailablity networkAvailability, String emailId, final String facebookId, final int isFacebook, String datOB, String firstName, String lastName){
        LoginPojo pojo = new LoginPojo();
        if (alertProgress.isNetworkAvailable()){
            pojo.setData(new SignUpData());
            pojo.getData().setFbId(facebookId);
            pojo.getData().setEmail(emailId);
            pojo.getData().setLoginType(isFacebook);
            pojo.getData().setDatOB(datOB);
            pojo.getData().setFirstName(firstName);
            pojo.getData().setLastName(lastName);
            networkAvailability.networkAvalble(pojo);
        }else {
            networkAvailability.notNetworkAvalble();
        }
    }


    /**
     * Posts the credentials with device and location details and passes the stored session from
     * SharedPrefs to the request. A 200 reply stores the user's session, identity and profile in
     * SharedPrefs and then calls onLoginSuccess. Every other outcome ends in onLoginFailure,
     * carrying a status, a message or exception text.
     */
    public void signinService(LoginPojo loginPojo, final ValidateEmail validateEmail, final SharedPrefs sharedPrefs) {


        JSONObject jsonObject = new JSONObject();

            try {
                // emailOrPhone is filled from getEmail, whichever identifier the caller put there.
                // loginType and facebookId are sent exactly as held in the data.
                jsonObject.put("emailOrPhone",loginPojo.getData().getEmail());
                jsonObject.put("password",loginPojo.getData().getPassword());
                jsonObject.put("deviceId",sharedPrefs.getDeviceId());
                jsonObject.put("pushToken",sharedPrefs.getRegistrationId());
                jsonObject.put("appVersion", "1.0.19");
                jsonObject.put("devMake", Build.BRAND);
                jsonObject.put("devModel", android.os.Build.MODEL);
                jsonObject.put("devType", 2);
                jsonObject.put("deviceTime",Utilities.dateintwtfour());
                jsonObject.put("loginType",loginPojo.getData().getLoginType());
                jsonObject.put("facebookId",loginPojo.getData().getFbId());
                jsonObject.put("deviceOsVersion", android.os.Build.VERSION.RELEASE);
                jsonObject.put("latitude",sharedPrefs.getSplashLatitude());
                jsonObject.put("longitude",sharedPrefs.getSplashLongitude());
            } catch (JSONException e) {
                e.printStackTrace();
            }


        OkHttpConnection.requestOkHttpConnection("https://api.backend.example/customer/signIn", OkHttpConnection.Request_type.POST, jsonObject, sharedPrefs.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String headerResponse, String success) {
                Log.d(TAG, "LOginonSuccess: HeaderResponce "+headerResponse);
                try {
                    // onSuccess can still carry a status other than 200; such a reply skips all
                    // storage and reports the status string as the failure.
                    if(headerResponse.equals("200")){
                        Gson gson = new Gson();
                    LoginPojo pojo = gson.fromJson(success,LoginPojo.class);
                        JSONObject userDetails = new JSONObject();
                        userDetails.put("Name", pojo.getData().getFirstName()+" "+pojo.getData().getLastName());
                        userDetails.put("Email", pojo.getData().getEmail());
                        userDetails.put("UserId", pojo.getData().getSid());
                        userDetails.put("date", Utilities.dateintwtfour());
                        userDetails.put("SignUpMethod", "Facebook");
                        userDetails.put("Phone", pojo.getData().getCountryCode()+pojo.getData().getPhone());
                        userDetails.put("DOB", pojo.getData().getDatOB());

                        // CreditCard is "Complete" only when both the card detail and its last4
                        // are present, and "Not complete" otherwise.
                        if(pojo.getData().getCardDetail() != null && pojo.getData().getCardDetail().getLast4() != null) {
                            userDetails.put("CreditCard", "Complete");
                        } else {
                            userDetails.put("CreditCard", "Not complete");
                        }

                        // Session token, ids and the login flag are written before the profile
                        // fields. An exception from a later getter leaves these already stored
                        // while the catch reports a failure.
                        sharedPrefs.setCustomerSid(pojo.getData().getSid());
                        sharedPrefs.setSession(pojo.getData().getToken());
                        sharedPrefs.setRequesterId(pojo.getData().getRequester_id());
                        sharedPrefs.setIsLogin(true);
                        sharedPrefs.setImageUrl(pojo.getData().getProfilePic());

                        sharedPrefs.setEMail(pojo.getData().getEmail());
                        sharedPrefs.setFirstname(pojo.getData().getFirstName());
                        sharedPrefs.setLastname(pojo.getData().getLastName());
                        sharedPrefs.setMobileNo(pojo.getData().getPhone());
                        sharedPrefs.setCountryCode(pojo.getData().getCountryCode());
                        sharedPrefs.setPaymentId(pojo.getData().getPublishableKey());
                        sharedPrefs.setReferral(pojo.getData().getReferralcode());
                        sharedPrefs.setFcmTopic(pojo.getData().getFcmTopic());

                        Log.d(TAG, "onSuccess: "+pojo.getData().getCardDetail()+" detailsPojo "+(pojo.getData().getCardDetail() != null ? pojo.getData().getCardDetail().getLast4() : null));

                        // Default card values are written only when last4 is present; otherwise
                        // whatever card was stored before stays in SharedPrefs.
                        if (pojo.getData().getCardDetail()!=null && pojo.getData().getCardDetail().getLast4()!=null){

                            pojo.getData().getCardDetail().getLast4();

                            sharedPrefs.setDefaultCardNum(pojo.getData().getCardDetail().getLast4());
                            sharedPrefs.setDefaultCardBrand(pojo.getData().getCardDetail().getBrand());
                            sharedPrefs.setDefaultCardId(pojo.getData().getCardDetail().getId());


                        }

                        // onLoginSuccess runs only after every SharedPrefs write above, so the
                        // listener can read the new session and profile.
                        validateEmail.onLoginSuccess();

                    }else
                        validateEmail.onLoginFailure(headerResponse);
                } catch (Exception e) {
                    // Any exception while parsing or storing, including a reply without a data
                    // object, is reported through its toString text.
                    validateEmail.onLoginFailure(e.toString());
                }
            }

            @Override
            public void onError(String headerResponse, String errorBody) {
                Log.d(TAG, "onError: "+errorBody+" header "+headerResponse);
                // Statuses 502 and 549 both map to "server down". Other errors report the parsed
                // message, or the exception's message when the body cannot be parsed.
                if (headerResponse.equals("502")|| headerResponse.equals("549")){
                    validateEmail.onLoginFailure("server down");
                }else {
                    Gson gson = new Gson();
                    try {
                        ErrorHandel errorHandel = gson.fromJson(errorBody, ErrorHandel.class);
                        validateEmail.onLoginFailure(errorHandel.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                        validateEmail.onLoginFailure(e.getMessage());
                    }
                }

            }
        });

    }

    /**
     * Keeps sharedPrefs in the field for onPostExecute and starts the upload task with the file
     * path. The call returns at once, and the stored image URL is the only result it leaves.
     */
    public void uploadImage(String imagePath, String image, SharedPrefs sharedPrefs) {
        this.sharedpref = sharedPrefs;
        new UploadFileToServer().execute(imagePath);
    }

    /**
     * An AsyncTask whose background step posts the file and returns the status code and body as
     * two strings. Its onPostExecute stores the image URL from a 200 reply.
     */
    private class UploadFileToServer extends AsyncTask<String, Integer, String[]> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String[] doInBackground(String... params) {
            String responseString = "";
            // Starts as two empty strings, so if the request throws, the task returns {"", ""} and
            // onPostExecute skips storage.
            String response[] = new String[]{responseString, ""};
            String filePath = params[0];
            try {
                // Builds a separate client for each upload, with 20-second connect, read and write
                // timeouts and the BackendUrlInterceptor added, instead of going through
                // OkHttpConnection.
                OkHttpClient.Builder b = new OkHttpClient.Builder();
                b.connectTimeout(20, TimeUnit.SECONDS);
                b.readTimeout(20, TimeUnit.SECONDS);
                b.writeTimeout(20, TimeUnit.SECONDS);
                b.addInterceptor(new com.ralritix.networking.BackendUrlInterceptor());
                OkHttpClient client = b.build();
                client.readTimeoutMillis();
                // A multipart form with the fixed fields uploadTo and folder and the image under
                // the part name file. The part is always named Filename.png with a wildcard media
                // type, whatever the file's real type.
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("uploadTo", "1")
                        .addFormDataPart("folder", "SignupProfileImages")
                        .addFormDataPart("file", "Filename.png",
                                RequestBody.create(MediaType.parse("*/*"), new File(filePath)))
                        .build();

                Request request = new Request.Builder()
                        .url("https://api.backend.example/imageUpload")
                        .post(requestBody)
                        .build();
                // execute blocks until the reply arrives, which fits here because doInBackground
                // runs off the main thread; body().string() reads the whole reply into memory.
                Response responses = client.newCall(request).execute();
                responseString = responses.body().string();
                response[0]= String.valueOf(responses.code());
                response[1]= responseString;
                Log.d("ImageUpload", "doInBackground: "+responses.code());
                Log.d("ImageUpload", "doInBackground: "+responseString);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        /**
         * Runs on the main thread after the upload. Only a "200" status is parsed, and the URL at
         * data.imageUrl replaces the stored image URL.
         */
        @Override
        protected void onPostExecute(String[] result) {

            try {
            // A missing data object or imageUrl key throws JSONException, which is printed and
            // leaves the previously stored URL in place.
            if (result[0].equals("200")){
                JSONObject jsonObject = new JSONObject(result[1]);
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        String Imageurl = jsonObject1.getString("imageUrl");
                        sharedpref.setImageUrl(Imageurl);
                Log.d(TAG, "onPostExecute: "+Imageurl+"   "+result.length);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
            super.onPostExecute(result);
        }
    }

}
