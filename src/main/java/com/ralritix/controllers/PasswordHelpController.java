/*
 * Validates either an email address or a phone number entered for password recovery. Once the
 * chosen input passes and the network is available, it asks a callback to proceed with the
 * normalized value. checkEmailPhoneValid stores the mode and the raw value in fields, so the
 * private checks and checkNetWork rely on it being called first. Errors appear on the matching
 * EditText, and phone errors also notify the OTP interface. The service methods hand the
 * forgot-password, change-email and change-phone requests to a new PasswordHelpModel, along with
 * the shared Gson and OTP callback.
 */
package com.ralritix.controllers;

import android.content.Context;
import android.util.Log;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.ralritix.R;
import com.ralritix.interfaceMgr.CheckNetworkAvailablity;
import com.ralritix.interfaceMgr.VerifyOtpIntrface;
import com.ralritix.models.PasswordHelpModel;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Validator;

public class PasswordHelpController {

    private Context mcontext;
    private boolean isEmailOrPhone;
    private String emailOrPhone;
    private AlertProgress aprogress;
    private CheckNetworkAvailablity chentwkAvil;
    private VerifyOtpIntrface verfyiotp;
    Gson gson;
    public PasswordHelpController(Context context, CheckNetworkAvailablity checkchin, VerifyOtpIntrface verifyOtpController) {
        this.mcontext=context;
        this.chentwkAvil = checkchin;
        this.verfyiotp=verifyOtpController;
        aprogress=AlertProgress.getInstance(context);
        gson=new Gson();
    }

    /**
     * true selects the email path, using email and edEmail; false selects the phone path, using
     * code, phoneNum and edPhone. Arguments for the other mode are ignored.
     */
    public void checkEmailPhoneValid(boolean isEmailOrPhone,String email,String code,String phoneNum, EditText edEmail, EditText edPhone) {
        this.isEmailOrPhone = isEmailOrPhone;

        if(this.isEmailOrPhone){
            this.emailOrPhone = email;
            checkEmailValidity(edEmail);
        }else{
            this.emailOrPhone = phoneNum;
            checkPhoneValidity(code,edPhone);
        }

    }

    private void checkEmailValidity(EditText edEmail) {
        if(emailOrPhone.length() < 1){
            edEmail.setError(mcontext.getResources().getString(R.string.email_mandatory));
        }else if (!new Validator().emailValidation(emailOrPhone)) {
            edEmail.setError(mcontext.getResources().getString(R.string.email_invalid));
        }else{
            edEmail.setError(null);
            checkNetWork();
        }
    }



    /**
     * Removes a leading '0', or a leading '+' together with the country code when present, then
     * prepends code and checks the result with libphonenumber. Example: code "+91" and input
     * "+919876543210" give phNum "9876543210" and parse "+919876543210". Because parse gets no
     * default region, the combined string needs its leading '+' from code to be parsed.
     */
    private void checkPhoneValidity(String code, EditText edPhone) {

        String phNum = "";
        boolean isValid = false;

        if (!emailOrPhone.isEmpty()) {
            String phone = emailOrPhone.trim();
            char first = phone.charAt(0);
            switch (first) {
                case '0':
                    phone  = phone.substring(1);
                    break;

                case '+':
                    // When the input already begins with code, the whole prefix is removed so it
                    // is not doubled by the concatenation below. Otherwise only the '+' is
                    // dropped.
                    phone  = phone.startsWith(code) ? phone.substring(code.length()) : phone.substring(1);
                    break;
            }
            phNum = phone;
        }

        String phoneNumber = code.concat(phNum);

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

        try {
            Phonenumber.PhoneNumber numberProto = phoneUtil.parse(phoneNumber, null);
            isValid = phoneUtil.isValidNumber(numberProto);

        } catch (NumberParseException e) {
            e.printStackTrace();
            edPhone.setError(mcontext.getResources().getString(R.string.mobile_invalid));
        }

        // Both failure branches overwrite any error set in the catch block. A blank field shows
        // the mandatory message, and an unparsable or invalid number shows invalid_mob_num.
        if (phNum.isEmpty()) {
            edPhone.setError(mcontext.getResources().getString(R.string.contact_mandatory));
            verfyiotp.onPhoneNumError();
        } else if (!isValid) {
            edPhone.setError(mcontext.getString(R.string.invalid_mob_num));
            verfyiotp.onPhoneNumError();
        } else{
            edPhone.setError(null);
            // Stores the national part without the country code, and that is the value
            // checkNetWork forwards.
            emailOrPhone = phNum;
            checkNetWork();
        }


    }


    /**
     * Forwards the stored value and the mode flag only when AlertProgress reports connectivity;
     * otherwise it signals that no network is available.
     */
    private void checkNetWork() {
        if(aprogress.isNetworkAvailable()){
            chentwkAvil.networkAvalble(emailOrPhone,isEmailOrPhone);
        }else{
            chentwkAvil.notNetworkAvalble();
        }
    }

    /**
     * Takes the value, mode and code as arguments rather than reading the fields, so the caller
     * passes on what it received in networkAvalble.
     */
    public void emailPhoneService(String emailPhone,boolean isEmailPhone,String code) {
        Log.d("ERRORMSG", "emailPhoneService: call ");
      PasswordHelpModel passwordHelpModel=new PasswordHelpModel();
        passwordHelpModel.forGotPasswor(emailPhone,isEmailPhone,code,verfyiotp,gson);
    }

    public void changeEmail(String email,SharedPrefs prefs){
        PasswordHelpModel passwordHelpModel=new PasswordHelpModel();
        passwordHelpModel.changeEmail(email,prefs,verfyiotp,gson);

    }

    public void changePhoneNumber(String number,SharedPrefs sharedPrefs,String countryCode){
        PasswordHelpModel helpModel=new PasswordHelpModel();
        helpModel.changePhoneNumber(number,sharedPrefs,verfyiotp,gson,countryCode);

    }
}
