/*
 * Drives a sign-up form. It checks each field locally in a fixed order (first name, email,
 * password, phone, date of birth) and reports every result through the RegisterOTPResponce
 * listener. It sends the JSON payload to SignupModel.signupService only once every step passes.
 * Per-field pass flags live in the separate checklag instance, so fields already passed are
 * skipped on later calls. Server checks for existing email or phone go through SignupModel, which
 * calls back onEmailValid or onPhoneValid. Those callbacks can resume the chain with the payload
 * stored by the last call. It also wraps Facebook login, a date-of-birth picker that writes
 * VariableConstant.dateOB, and a few plain delegations to SignupModel.
 */
package com.ralritix.controllers;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.EditText;

import com.facebook.CallbackManager;
import com.google.android.material.textfield.TextInputLayout;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.ralritix.R;
import com.ralritix.interfaceMgr.EmailPhoneValidtn;
import com.ralritix.interfaceMgr.FaceBookSignupResponce;
import com.ralritix.interfaceMgr.RegisterOTPResponce;
import com.ralritix.interfaceMgr.ValidateEmail;
import com.ralritix.models.SignupModel;
import com.ralritix.pojoResponce.CheckFlagForValidity;
import com.ralritix.pojoResponce.LoginPojo;
import com.ralritix.utilities.FacebookLogin;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.Validator;
import com.ralritix.utilities.VariableConstant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements EmailPhoneValidtn so that SignupModel can pass this object to its server checks and
 * report back through onEmailValid, onPhoneValid and onReferralCodeValid.
 */
public class SignUpController extends CheckFlagForValidity implements EmailPhoneValidtn{

    private static final String TAG = "SignUpController";
    private Activity mcontext;
    private RegisterOTPResponce regOtpResp;
    private Validator validate;
    /**
     * Each check method writes its own flag here and getOTPVerificationCode reads them to pick
     * where to start. The flags persist across calls, so one successful check is remembered until
     * a later check resets it.
     */
    private CheckFlagForValidity checklag;
    private SharedPrefs spref;
    /**
     * Stored so the asynchronous callbacks can continue the chain; each chain method overwrites
     * them, so they always hold the values from the most recent call.
     */
    private JSONObject pojo;
    private SignupModel signupModel;

    /**
     * Constructor to initialize activity object and
     * callback listener
     *
     * @param mcontext Activity object
     * @param interf   Callback listener
     */
    public SignUpController(Activity mcontext, RegisterOTPResponce interf) {
        this.mcontext = mcontext;
        this.regOtpResp = interf;
        // Must run before any other method, because every check and delegation dereferences the
        // objects it creates.
        initializeObj();
    }

    /**
     * SignupModel, Validator and CheckFlagForValidity object
     * initialization
     */
    private void initializeObj() {
        signupModel = new SignupModel();
        validate = new Validator();
        checklag = new CheckFlagForValidity();
    }

    /**
     * For login using facebook
     *
     * @param manager  CallbackManager object
     * @param listener Facebook signup callback
     */
    public void facebook(CallbackManager manager, final FaceBookSignupResponce listener) {
        FacebookLogin facebook = new FacebookLogin(mcontext);
        facebook.refreshToken();
        facebook.facebook_login(manager, facebook.createFacebook_requestData(), new FacebookLogin.Facebook_callback() {
            @Override
            public void sucess(JSONObject object) {
                String first_name, last_name, email = "", id = "";
                Log.d("SIGNUPCONTROLLER", "sucess: facebook response" + object);
                try {
                    // getString throws JSONException when a key is absent, while optString returns
                    // an empty string, so only a missing id or email sends control to the catch
                    // block.
                    id = object.getString("id");
                    email = object.getString("email");
                    first_name = object.optString("first_name");
                    last_name = object.optString("last_name");
                    listener.onsuccess(first_name, last_name, email, id);
                } catch (JSONException e) {
                    // The catch first reports the error and then retries without email. If only
                    // email was missing, the listener therefore receives onError and then
                    // onsuccess with an empty email.
                    listener.onError(e.getMessage());
                    try {
                        id = object.getString("id");
                        first_name = object.optString("first_name");
                        last_name = object.optString("last_name");
                        listener.onsuccess(first_name, last_name, "", id);
                    } catch (JSONException e1) {
                        listener.onError(e1.getMessage());
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String msg) {
                listener.onError(msg);
            }

            @Override
            public void cancel(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * Get otp verification code
     *
     * @param pojo        Value to send
     * @param sharedPrefs Reference object
     */
    public void getOTPVerificationCode(JSONObject pojo, SharedPrefs sharedPrefs) throws JSONException {
        this.pojo = pojo;
        this.spref = sharedPrefs;
        Log.d("TAG", "getOTPVerificationCodeN: " + checklag.isnFlg() + " Em " + checklag.iseFlg()+" pas " + checklag.ispFlg() + " mob "+ checklag.ismFlg() +" Dob " + checklag.isDobFlg());
        // The first flag still false picks the entry step. Example: name and email true and
        // password false start at checkPasFlag, which then cascades through mobile and date of
        // birth.
        if(!checklag.isnFlg()){
            if (checkNameValidation(pojo.get("firstName").toString())) {
                checkEmailFlag(pojo, sharedPrefs);
            } else {
                // Validation error codes follow field order: 1 name, 2 email, 3 password, 4
                // mobile, 5 date of birth.
                regOtpResp.onValidationError(1);
            }
        }else if (!checklag.iseFlg()) {
            checkEmailFlag(pojo, sharedPrefs);
        } else if (!checklag.ispFlg()) {
            checkPasFlag(pojo, sharedPrefs);
        } else if (!checklag.ismFlg()) {
            checkMobFlag(pojo, sharedPrefs);
        } else if (!checklag.isDobFlg()) {
            checkPasDobFlag(pojo, sharedPrefs);
        }
        else{
            // Reached only when all five flags are already true, for example on a retry after each
            // field has passed.
            signupModel.signupService(pojo, regOtpResp, sharedPrefs, mcontext);
        }
    }

    private void checkEmailFlag(JSONObject pojo, SharedPrefs sharedPrefs) throws JSONException {
        this.pojo = pojo;
        this.spref = sharedPrefs;
        if (!checklag.iseFlg()) {
            String email = pojo.get("email").toString();
            if (checkEmailValidation(email)) {
                // Local success ends this call without touching password. Continuing is left to
                // onEmailValid, which resumes at checkPasFlag only when proceed is true.
                regOtpResp.onEmailLocalSuccess(email);
            } else {
                regOtpResp.onValidationError(2);
            }
        } else {
            checkPasFlag(pojo, sharedPrefs);
        }
    }

    private void checkPasFlag(JSONObject pojo, SharedPrefs sharedPrefs) throws JSONException {
        this.pojo = pojo;
        this.spref = sharedPrefs;
        if (!checklag.ispFlg()) {
            String password = pojo.get("password").toString();
            if (checkPasswordValidation(password)) {
                checkMobFlag(pojo, sharedPrefs);
            } else {
                regOtpResp.onValidationError(3);
            }
        } else {
            checkMobFlag(pojo, sharedPrefs);
        }
    }

    private void checkMobFlag(JSONObject pojo, SharedPrefs sharedPrefs) throws JSONException {
        this.pojo = pojo;
        this.spref = sharedPrefs;
        if (!checklag.ismFlg()) {
            String mobile = pojo.get("phone").toString();
            String countryCode = pojo.get("countryCode").toString();
            if (checMobilevalidation(countryCode, mobile)) {
                // As with email, a valid number stops the chain here. onPhoneValid with proceed
                // true resumes at checkPasDobFlag.
                regOtpResp.onMobLocalSuccess(mobile);
            } else {
                regOtpResp.onValidationError(4);
            }
        }else{
            checkPasDobFlag(pojo, sharedPrefs);
        }
    }

    private void checkPasDobFlag(JSONObject pojo, SharedPrefs sharedPrefs) throws JSONException {
        this.pojo = pojo;
        this.spref = sharedPrefs;
        if (!checklag.isDobFlg()) {
            // The date checked is VariableConstant.dateOB, set by the picker in openCalendr, not
            // any value inside the payload.
            if (checkDobValidity()) {
                signupModel.signupService(pojo, regOtpResp, sharedPrefs, mcontext);
            } else {
                regOtpResp.onValidationError(5);
            }
        }else{
            signupModel.signupService(pojo, regOtpResp, sharedPrefs, mcontext);
        }
    }


    /**
     * Name validation
     *
     * @param name User name entered
     * @return boolean value (true/false)
     */
    public boolean checkNameValidation(String name) {
        // Only an empty string fails. A name made only of spaces has length of at least 1 and
        // passes.
        if (name.length() < 1) {
            regOtpResp.onNameValidity(mcontext.getResources().getString(R.string.first_name_mandatory));
            checklag.setnFlg(false);
        } else {
            checklag.setnFlg(true);
        }
        return checklag.isnFlg();
    }

    /**
     * Email validation
     *
     * @param email User entered email
     * @return boolean value (true/false)
     */
    public boolean checkEmailValidation(String email) {
        if (email.length() < 1) {
            regOtpResp.onEmailLocalValidity(mcontext.getResources().getString(R.string.email_mandatory));
            checklag.seteFlg(false);
        } else if (!validate.emailValidation(email)) {
            regOtpResp.onEmailLocalValidity(mcontext.getResources().getString(R.string.email_invalid));
            checklag.seteFlg(false);
        } else {
            checklag.seteFlg(true);
        }
        return checklag.iseFlg();
    }

    /**
     * Check user entered password
     *
     * @param password User password
     * @return boolean value (true/false)
     */
    public boolean checkPasswordValidation(String password) {
        // An empty password is reported as mandatory. Any other rejection comes from
        // Validator.passStatus and gets the password-content message.
        if (password.isEmpty()) {
            regOtpResp.onPasswordLocalValidity(mcontext.getResources().getString(R.string.password_mandatory));
            checklag.setpFlg(false);
        } else if (!validate.passStatus(password)) {
            regOtpResp.onPasswordLocalValidity(mcontext.getResources().getString(R.string.passwordcontain));
            checklag.setpFlg(false);
        } else {
            checklag.setpFlg(true);
        }
        return checklag.ispFlg();
    }

    /**
     * Method to check mobile validations
     *
     * @param countryCode Country code that user enter with mobile number
     * @param mobile      Mobile number of user
     * @return Return boolean value (true/false)
     */
    public boolean checMobilevalidation(String countryCode, String mobile) {
        String con_mobile;
        // parse is called with a null default region, so libphonenumber needs the joined string to
        // start with '+'. Example: "+91" joined with "9876543210" gives "+919876543210", while a
        // code without '+' throws and returns false.
        con_mobile = countryCode.concat(mobile);
        Phonenumber.PhoneNumber phone;
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            phone = phoneUtil.parse(con_mobile, null);
        } catch (NumberParseException e) {
            e.printStackTrace();
            checklag.setmFlg(false);
            regOtpResp.onPhoneLocalValidity(mcontext.getResources().getString(R.string.mobile_invalid));
            return false;
        }
        // isValidNumber checks length and prefix against the numbering plan of the parsed country,
        // not just the syntax.
        boolean valid = phoneUtil.isValidNumber(phone);

        if (!valid) {
            regOtpResp.onPhoneLocalValidity(mcontext.getResources().getString(R.string.mobile_invalid));
        }
        checklag.setmFlg(valid);

        return valid;
    }

    /**
     * Check user entered email exist
     * or not
     *
     * @param email  User entered email
     * @param proceed Proceed with next functionality
     */
    public void checkEmail(String email,boolean proceed) {
        // Asynchronous; the result arrives later at onEmailValid, and proceed is carried through
        // to it unchanged.
        signupModel.emailValidationRequest(email, this,proceed);
    }

    /**
     * Check user entered mobile number exist
     * or not
     *
     * @param countryCode Country code of the mobile number
     * @param con_mobile  User entered mobile
     * @param proceed     Proceed with next functionality
     */
    public void checkMobilNumbr(String countryCode, String con_mobile,boolean proceed) {
        signupModel.mobileNumberVerifcation(countryCode,con_mobile, this,proceed);
    }

    /**
     * Callback for email validation
     *
     * @param success true/false
     * @param email   Email
     * @param proceed Proceed with next functionality
     */
    @Override
    public void onEmailValid(boolean success, String email, boolean proceed) {
        // On failure the email flag is cleared, so the next getOTPVerificationCode call restarts
        // at the email step.
        if (!success) {
            regOtpResp.onEmailValidate(email);
            checklag.seteFlg(false);
        } else {
            checklag.seteFlg(true);
            regOtpResp.onOTPSuccess(email);
            if (proceed){
                try {
                    checkPasFlag(pojo, spref);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Callback for Phone validation
     *
     * @param success true/false
     * @param phone   phone number
     * @param proceed Proceed with next functionality
     */
    @Override
    public void onPhoneValid(boolean success, String phone, boolean proceed) {
        if (!success) {
            regOtpResp.onPhoneValidate(phone);
            checklag.setmFlg(false);
        } else {
            checklag.setmFlg(true);
            // onOTPSuccess is used for both email and phone success, with the checked value as its
            // argument.
            regOtpResp.onOTPSuccess(phone);
            if (proceed){
                try {
                    checkPasDobFlag(pojo,spref);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Callback for referral code
     *
     * @param valid valid
     * @param text  refferal code entered
     */
    @Override
    public void onReferralCodeValid(boolean valid, String text) {
        if (!valid) {
            regOtpResp.onReferralError(text);
        } else {
            regOtpResp.onReferralValidate(text);
        }
    }


    /**
     * Open android calendar
     */
    public void openCalendr(final EditText dateOfBirth, final TextInputLayout til) {
        final Calendar newCalendar = Calendar.getInstance();

        DatePickerDialog datePickerDialog = new DatePickerDialog(mcontext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // This sets the picked date on the calendar shared with the enclosing method,
                // which by now has already been moved back 18 years. Setting year, month and day
                // replaces the shifted date and keeps the current time of day.
                newCalendar.set(year, monthOfYear, dayOfMonth);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                // Saved as yyyy-MM-dd because checkDob parses this exact pattern; the text shown
                // in the field is formatted separately.
                VariableConstant.dateOB = formatter.format(newCalendar.getTime());
                String dateofbirth = DateUtils.formatDateTime(mcontext, newCalendar.getTimeInMillis(),
                        98326);
                Log.d(TAG, "onDateSet: " + dateofbirth);
                dateOfBirth.setText(dateofbirth);
                // The result is not used here. The call updates the date-of-birth flag and reports
                // an error through the listener when the date fails.
                checkDobValidity();
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // Latest selectable date is 18 years before today
        newCalendar.add(Calendar.YEAR, -18);
        // Applied after the dialog is built, so the dialog opens on today's date, but the date
        // picker caps selection at the shifted time.
        datePickerDialog.getDatePicker().setMaxDate(newCalendar.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Check for date of birth validation
     *
     * @param dobString        Date of birth string
     * @param relativeDayCount Number of days before today
     * @return Check dob validations
     */
    private boolean checkDob(String dobString, int relativeDayCount) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date dob = null;
        try {
            // An unparsable string is caught and falls through to return false, so a bad date
            // counts as invalid.
            dob = sdf.parse(dobString);
            Calendar relative = Calendar.getInstance();
            // relativeDayCount is subtracted as days of the year. With 18, a date passes when it
            // is before the moment 18 days ago.
            relative.add(Calendar.DAY_OF_YEAR, -relativeDayCount);
            if (dob.before(relative.getTime())) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean checkDobValidity() {
        if (checkDob(VariableConstant.dateOB, 18)) {
            checklag.setDobFlg(true);
            return true;
        } else {
            checklag.setDobFlg(false);
            // A failure clears the flag and also sends the error text, so the caller sees both
            // this callback and the false return.
            regOtpResp.onDateOBirthLocalValidity(mcontext.getString(R.string.dateofbirtherror));
            return false;
        }
    }

    // Formats the date as day with number suffix, month and year
    public String setDateOfBirth(String date) {
        // Three input shapes are handled. "Mar 5, 1990" gives day 5, month Mar and year from the
        // third space-separated token, 1990. "05.03.1990" splits on dots. "5 Mar 1990" splits on
        // spaces. Each returns day plus suffix, then month, then year.
        if (date.contains(",")) {
            String[] strings = date.split(",");
            // Integer.parseInt throws NumberFormatException if the token after the month is not a
            // number, for example when the comma form has no space before the day.
            String suffix = Utilities.getDayNumberSuffix(Integer.parseInt(strings[0].split(" ")[1]));
            String month = strings[0].split(" ")[0];
            String year = date.split(" ")[2];
            String day = strings[0].split(" ")[1];
            return day + suffix + " " + month + " " + year;
        } else if (date.contains(".")) {
            String[] strings = date.split("\\.");
            String suffix = Utilities.getDayNumberSuffix(Integer.parseInt(strings[0]));
            String month = strings[1];
            String year = strings[2];
            String day = strings[0];
            return day + suffix + " " + month + " " + year;

        } else {
            String[] strings = date.split(" ");
            String suffix = Utilities.getDayNumberSuffix(Integer.parseInt(strings[0]));
            String month = strings[1];
            String year = strings[2];
            String day = strings[0];
            return day + suffix + " " + month + " " + year;
        }
    }


    // Check user referral code is valid or not
    public void checkreferralcode(String text) {
        // Asynchronous; the outcome returns through onReferralCodeValid, which sends either
        // onReferralError or onReferralValidate.
        signupModel.refferalCodeValidation(text, this);
    }

    public void checkEmailValidationFacebook(String email, final ValidateEmail listener) {
        // Unlike checkEmail, the result goes straight to the supplied listener and does not touch
        // the flags or the sign-up chain.
        signupModel.emailValidationRequestFacebook(email, listener);
    }

    public void doLogin(LoginPojo pojo, ValidateEmail listener, SharedPrefs sharedPrefs) {
        // Pure delegation; the flags and the stored payload are neither read nor changed.
        signupModel.signinService(pojo, listener, sharedPrefs);
    }

    public void uploadImage(String profilePic, String filepath, SharedPrefs sharedPrefs) {
        signupModel.uploadImage(profilePic, filepath, sharedPrefs);
    }
}
