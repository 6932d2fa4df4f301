/*
 * Drives the sign-up screen: it connects the form fields, country picker, profile-photo picker and
 * Facebook sign-in to a SignUpController, and reacts to that controller's callbacks. Each field is
 * checked when it loses focus. A failing field is stored in focusView, and the sign-up button will
 * not submit while that marker is set; it moves focus back to the field instead. Submitting shows
 * a progress dialog and builds a JSON request from the fields, which the controller sends to get
 * an OTP; otpResponce then opens ConfirmOTP with the returned bundle. Facebook data comes either
 * from launch extras or from onsuccess, fills the form and switches the request to login type 2.
 */
package com.ralritix.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.CallbackManager;
import com.google.android.material.textfield.TextInputLayout;
import com.ralritix.R;
import com.ralritix.controllers.SignUpController;
import com.ralritix.countrypic.Country;
import com.ralritix.countrypic.CountryPicker;
import com.ralritix.countrypic.CountryPickerListener;
import com.ralritix.interfaceMgr.FaceBookSignupResponce;
import com.ralritix.interfaceMgr.RegisterOTPResponce;
import com.ralritix.interfaceMgr.Terms_privacy_interface;
import com.ralritix.interfaceMgr.ValidateEmail;
import com.ralritix.pojoResponce.LoginPojo;
import com.ralritix.pojoResponce.SignUpData;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppPermissionsRunTime;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.DialogInterfaceListner;
import com.ralritix.utilities.HandlePictureEvents;
import com.ralritix.utilities.Scaler;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own views, text changes and focus changes, and is handed to SignUpController as
 * its callback target, so most behaviour is reached through the overridden methods below.
 */
public class SignUpActivity extends AppCompatActivity implements View.OnClickListener, FaceBookSignupResponce, RegisterOTPResponce, View.OnFocusChangeListener, TextWatcher, ValidateEmail, Terms_privacy_interface {


    /**
     * Request code passed to the runtime permission helper for the camera and storage check;
     * onRequestPermissionsResult uses it to route back to image selection.
     */
    private final int REQUEST_CODE_PERMISSION_MULTIPLE = 11;
    /**
     * Request code whose result branch either shows a retry dialog or goes straight to the OTP
     * request.
     */
    private final int REQUEST_CODE_SMS_PERMISSION = 2;
    /**
     * Facebook profile values kept by onsuccess until the controller's email check calls back into
     * onSuccessEmailValidate or onFailureEmailValidate.
     */
    private String fName, lName, email, facebookId;
    /**
     * When true, setValuesToPojo sends login type 2 with fbId instead of type 1.
     */
    private boolean facebookFlag = false;
    private boolean facebookLogin = false;
    private TextInputLayout til_reg_fnm, til_reg_email, til_reg_paswrd, til_reg_dateofBirth, til_reg_referral;
    private EditText et_reg_fnm, et_reg_eml, et_reg_paswrd, et_reg_dateofBirth, et_reg_referral;
    private EditText et_reg_mobno,et_reg_lnm;
    /**
     * Field that last failed validation, or null when nothing is pending; the sign-up button only
     * submits while this is null. It may hold an EditText or a TextInputLayout.
     */
    private View focusView;
    private ImageView iv_reg_profile;
    private TextView tvCountryCode;
    private ImageView ivCountryFlag;
    private AlertProgress alertProgresss;
    private AppTypeface appTypeface;
    private HandlePictureEvents handlePicEvent;
    private SharedPrefs sharedpref;
    private CallbackManager callbackManager;
    private SignUpController sinupcontrolr;
    /**
     * pDialog is created again for each email, mobile or referral check, while generatePdialog is
     * built once in initialize and covers the OTP request.
     */
    private ProgressDialog pDialog, generatePdialog;
    private String fbId;
    private CountryPicker mCountryPicker;

    /**
     * Order matters: the typeface must exist before views are styled, the edit texts must be bound
     * before initialize and setListener use et_reg_mobno, and the launch extras are read last
     * because the fields they fill and sharedpref must already exist.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        appTypeface = AppTypeface.getInstance(this);
        initializeToolBar();
        initializeEditText();
        initialize();
        getLoginIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utilities.showKeyBoard(SignUpActivity.this, et_reg_fnm);
    }

    /**
     * Reads the launch extras; only when an FBID string is present does it mark the sign-up as
     * Facebook-based and fill the form. The shared date of birth in VariableConstant, which
     * setValuesToPojo sends, is reset to empty first so an older value is not submitted.
     */
    private void getLoginIntent() {
        Bundle bundle = getIntent().getExtras();
        String fName, lname, maile;
        Log.d("TAG", "getLoginIntent: " + bundle);
        VariableConstant.dateOB = "";
        if (bundle != null) {
            if (bundle.getString("FBID") != null) {
                facebookFlag = true;
                fName = bundle.getString("FNAME");
                lname = bundle.getString("LNAME");
                maile = bundle.getString("EMAIL");
                fbId = bundle.getString("FBID");
                Log.d("TAG", "getLoginIntent: " + fbId + " Dob " + VariableConstant.dateOB);
                if (fbId != null)
                    setValueTOEditTxt(fName, lname, maile, fbId);

            }
        }

    }

    /**
     * Creates the shared helpers and the controller, binds the remaining views and listeners, and
     * builds the OTP progress dialog that every submission path shows.
     */
    private void initialize() {
        sharedpref = SharedPrefs.getInstance(this);
        alertProgresss = AlertProgress.getInstance(this);
        handlePicEvent = new HandlePictureEvents(SignUpActivity.this);
        sinupcontrolr = new SignUpController(SignUpActivity.this, SignUpActivity.this);
        generatePdialog = alertProgresss.getProgressDialog(getString(R.string.generatingotp));

        RelativeLayout rlout_loginwfb = (RelativeLayout) findViewById(R.id.loginwithfacbookbuttonrlout);
        iv_reg_profile = (ImageView) findViewById(R.id.iv_reg_profile);
        ivCountryFlag = (ImageView) findViewById(R.id.countryFlag);
        tvCountryCode = (TextView) findViewById(R.id.countryCode);
        TextView tv_loginwfb = (TextView) findViewById(R.id.tv_login_withfb);
        tv_loginwfb.setText(R.string.signUpwithFacebook);


        ImageView iv_reg_clndr = (ImageView) findViewById(R.id.iv_reg_calendr);
        iv_reg_clndr.setOnClickListener(this);

        TextView tv_signup = (TextView) findViewById(R.id.tv_signup);
        TextView tvTermsAndprivacy = (TextView) findViewById(R.id.tv_termsclick);


        // Passes this activity as the listener whose toTermsLink and toPrivacyPage open the two
        // linked pages.
        Utilities.setSpannableString(SignUpActivity.this, tvTermsAndprivacy,
                getString(R.string.termsAndConditionclick),
                getString(R.string.termsAndConditions),
                getString(R.string.privacyPolicy), SignUpActivity.this);

        rlout_loginwfb.setOnClickListener(this);
        iv_reg_profile.setOnClickListener(this);
        // setListener later replaces this listener, so a tap on the country code opens the picker
        // instead of reaching onClick.
        tvCountryCode.setOnClickListener(this);
        tv_signup.setOnClickListener(this);

        mCountryPicker = CountryPicker.newInstance(getResources().
                getString(R.string.selectcountry));
        tv_loginwfb.setTypeface(appTypeface.getHind_regular());
        tv_signup.setTypeface(appTypeface.getHind_regular());
        tvTermsAndprivacy.setTypeface(appTypeface.getHind_regular());
        // This semi-bold typeface overrides the regular one set just above.
        tv_signup.setTypeface(appTypeface.getHind_semiBold());
        setListener();
    }

    /**
     * Binds the form fields. The focus listener covers first name, email, password, mobile and
     * date of birth. The referral field gets this activity as its TextWatcher instead, and the
     * last name has neither.
     */
    private void initializeEditText() {
        TextView tvAlredy = (TextView) findViewById(R.id.signinortextv);
        tvAlredy.setTypeface(appTypeface.getHind_regular());
        et_reg_fnm = (EditText) findViewById(R.id.et_reg_fnm);
        et_reg_eml = (EditText) findViewById(R.id.et_reg_eml);
        et_reg_paswrd = (EditText) findViewById(R.id.et_reg_paswrd);
        et_reg_mobno = (EditText) findViewById(R.id.et_reg_mobno);
        et_reg_dateofBirth = (EditText) findViewById(R.id.et_reg_dateofBirth);
        et_reg_referral = (EditText) findViewById(R.id.et_reg_referral);
        et_reg_lnm = (EditText) findViewById(R.id.et_reg_lnm);

        til_reg_fnm = (TextInputLayout) findViewById(R.id.til_reg_fnm);
        til_reg_email = (TextInputLayout) findViewById(R.id.til_reg_email);
        til_reg_paswrd = (TextInputLayout) findViewById(R.id.til_reg_paswrd);
        til_reg_dateofBirth = (TextInputLayout) findViewById(R.id.til_reg_dateofBirth);
        til_reg_referral = (TextInputLayout) findViewById(R.id.til_reg_referral);


        et_reg_fnm.setOnFocusChangeListener(this);
        et_reg_eml.setOnFocusChangeListener(this);
        et_reg_paswrd.setOnFocusChangeListener(this);
        et_reg_mobno.setOnFocusChangeListener(this);
        et_reg_dateofBirth.setOnFocusChangeListener(this);

        et_reg_fnm.setTypeface(appTypeface.getHind_regular());
        et_reg_paswrd.setTypeface(appTypeface.getHind_regular());
        et_reg_dateofBirth.setTypeface(appTypeface.getHind_regular());
        et_reg_eml.setTypeface(appTypeface.getHind_regular());
        et_reg_mobno.setTypeface(appTypeface.getHind_regular());
        et_reg_referral.addTextChangedListener(this);
        et_reg_referral.setTypeface(appTypeface.getHind_regular());
        onTextChangeListener();
    }

    /**
     * Editing the password or first name clears that field's error as soon as the text changes;
     * only the password watcher also clears the focusView marker.
     */
    private void onTextChangeListener() {
        et_reg_paswrd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                errorFocusNull(til_reg_paswrd);
            }
        });

        et_reg_fnm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                til_reg_fnm.setErrorEnabled(false);
                til_reg_fnm.setError("");
            }
        });
    }

    private void initializeToolBar() {
        // The Facebook callback manager is created here because onActivityResult hands every
        // result to it before its own handling.
        callbackManager = CallbackManager.Factory.create();
        Toolbar toolbar = (Toolbar) findViewById(R.id.signup_tool);
        setSupportActionBar(toolbar);
        TextView tvCenter = (TextView) findViewById(R.id.tv_center);
        getSupportActionBar().setTitle("");
        tvCenter.setTypeface(appTypeface.getHind_semiBold());
        tvCenter.setText(R.string.signupwithus);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_login_back_icon_off);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Pairs back navigation with a slide-down exit animation.
        overridePendingTransition(R.anim.stay_still, R.anim.slide_down_acvtivity);
    }


    @Override
    public void onClick(View v) {
        // The Facebook button sets facebookLogin and starts the controller's Facebook flow with
        // the callback manager; the profile image goes through the permission check; the calendar
        // icon opens the date picker bound to the date field and its layout.
        switch (v.getId()) {
            case R.id.loginwithfacbookbuttonrlout:
                facebookLogin = true;
                sinupcontrolr.facebook(callbackManager, this);
                break;

            case R.id.iv_reg_profile:
                checkPermission();
                break;
            case R.id.iv_reg_calendr:
            case R.id.et_reg_dateofBirth:
                sinupcontrolr.openCalendr(et_reg_dateofBirth, til_reg_dateofBirth);
                break;
            case R.id.tv_signup:

                // A pending invalid field blocks submission: focus goes back to it, and a pending
                // referral field also gets the invalid-code message. The request goes out only
                // when there is no marker.
                if (focusView != null) {
                    focusView.requestFocus();
                    if (focusView != null && focusView.getId() == et_reg_referral.getId()) {
                        et_reg_referral.setError(getString(R.string.referral_code_invalid));
                    }
                } else
                    checkForSmsPermission();

                break;
        }
    }

    /**
     * Builds the sign-up JSON from the current fields and passes it, with the prefs, to the
     * controller for OTP generation. The date of birth comes from VariableConstant.dateOB rather
     * than the text field, and the profile picture from the image URL stored in shared prefs. A
     * JSONException only prints a stack trace.
     */
    private void setValuesToPojo() {
        JSONObject reqObj = new JSONObject();
        try {
            reqObj.put("firstName", et_reg_fnm.getText().toString());
            reqObj.put("lastName", et_reg_lnm.getText().toString());
            reqObj.put("email", et_reg_eml.getText().toString().trim());
            reqObj.put("password", et_reg_paswrd.getText().toString().trim());
            reqObj.put("countryCode", tvCountryCode.getText().toString().trim());
            reqObj.put("phone", et_reg_mobno.getText().toString().trim());
            reqObj.put("dateOfBirth", VariableConstant.dateOB);
            reqObj.put("profilePic", sharedpref.getImageUrl());
            reqObj.put("referralCode", et_reg_referral.getText().toString().trim());

            // Facebook sign-ups send type 2 with the stored id; all others send type 1.
            if (facebookFlag) {
                reqObj.put("loginType", 2);
                reqObj.put("facebookId", fbId);
            } else reqObj.put("loginType", 1);
            sinupcontrolr.getOTPVerificationCode(reqObj, sharedpref);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Called before the result-code check, so the Facebook callback manager sees every result,
        // including non-OK ones.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Non-OK results were filtered out above. Code 11 crops the file prepared for the camera,
        // 1111 passes the picked gallery URI on, and 12 carries the cropped file path in the
        // image-path extra.
        switch (requestCode) {
            case 11: {
                handlePicEvent.startCropImage(handlePicEvent.newFile);
                break;
            }
            case 1111: {
                if (data != null)
                    handlePicEvent.gallery(data.getData());
                break;
            }
            case 12: {
                String path = data.getStringExtra("image-path");
                if (path == null) {
                    return;
                }
                try {
                    File file = new File(path);
                    double[] scalingfactor = Scaler.getScalingFactor(this);
                    // Target size is 140 scaled on each axis; with factors {1.5, 2.0} the image is
                    // drawn at 210 wide by 280 high, with fractions dropped by the int cast.
                    double imgHeight = 140 * scalingfactor[1], imgWidth = 140 * scalingfactor[0];
                    Glide.with(this).load(file).apply(new RequestOptions().circleCrop().override((int) imgWidth, (int) imgHeight)).into(iv_reg_profile);
                    // The same local path is uploaded under the ProfileImages folder name; any
                    // exception while loading or uploading is only printed.
                    sinupcontrolr.uploadImage(path, "ProfileImages", sharedpref);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Keeps the camera output path across recreation, because the crop branch in onActivityResult
     * reads handlePicEvent.newFile and would otherwise find it null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (handlePicEvent.newFile != null) {
            String filepath = handlePicEvent.newFile.getPath();
            outState.putString("cameraImage", filepath);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Rebuilds newFile from the saved path before the base restore runs.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("cameraImage")) {
            Uri uri = Uri.parse(savedInstanceState.getString("cameraImage"));
            handlePicEvent.newFile = new File(uri.getPath());

        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Fills the form with Facebook data and builds the profile picture address from the Facebook
     * id. That address is stored as the image URL that setValuesToPojo later sends, and is drawn
     * as a circle of 115 scaled on each axis. Focus moves to the email field, so its focus-change
     * check runs when the user leaves it.
     */
    private void setValueTOEditTxt(String fName, String lName, String email, String fbid) {
        et_reg_fnm.setText(fName);
        et_reg_eml.setText(email);
        et_reg_eml.requestFocus();
        et_reg_lnm.setText(lName);

        String uriPath = "https://graph.facebook.com/" + fbid + "/picture?type=large";
        Uri uri = Uri.parse(uriPath);
        sharedpref.setImageUrl(uriPath);
        double[] scalingfactor = Scaler.getScalingFactor(this);
        double imgHeight = 115 * scalingfactor[1], imgWidth = 115 * scalingfactor[0];
        Glide.with(this).load(uri).apply(new RequestOptions().circleCrop().override((int) imgWidth, (int) imgHeight)).into(iv_reg_profile);
        facebookFlag = true;
        this.fbId = fbid;
    }

    /**
     * Facebook profile result: the values are kept in fields, and the email is passed to the
     * controller for a check whose outcome comes back through the email-validation callbacks
     * below.
     */
    @Override
    public void onsuccess(String fName, String lName, String email, String fbid) {
        this.fName = fName;
        this.lName = lName;
        this.email = email;
        this.facebookId = fbid;
        sinupcontrolr.checkEmailValidationFacebook(email, this);
    }

    @Override
    public void onError(String msg) {
        alertProgresss.alertinfo(msg);
    }

    //Permission check before picking a profile picture
    private void checkPermission() {
        // Below API 23 permissions are granted at install, so the chooser opens directly.
        // Otherwise it opens only when the helper returns true, and a request it starts is
        // answered in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<AppPermissionsRunTime.MyPermissionConstants> permissionList = new ArrayList<>();
            permissionList.clear();
            permissionList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_CAMERA);
            permissionList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_WRITE_EXTERNAL_STORAGE);
            permissionList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_READ_EXTERNAL_STORAGE);
            if (AppPermissionsRunTime.checkPermission(SignUpActivity.this, permissionList, REQUEST_CODE_PERMISSION_MULTIPLE)) {
                selectImage();
            }
        } else {
            selectImage();
        }
    }

    private void selectImage() {
        handlePicEvent.openDialog();
    }

    /**
     * allPermissionsGranted and granded both become true as soon as any single result is denied,
     * so their true branches are the denial paths. An empty grantResults array leaves them false,
     * so it is handled like a full grant.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        boolean allPermissionsGranted = false;
        if (requestCode != REQUEST_CODE_PERMISSION_MULTIPLE) {
            // For the SMS code, a denial shows the retry dialog plus a denied message, and a full
            // grant submits at once. Codes other than the two known ones go to the base class.
            if (requestCode == REQUEST_CODE_SMS_PERMISSION) {
                for (int grnatStatus : grantResults) {
                    if (grnatStatus != PackageManager.PERMISSION_GRANTED) {
                        allPermissionsGranted = true;
                    }
                }

                if (allPermissionsGranted) {
                    alertDialogTORecallOrGo();
                    alertProgresss.alertinfo(getResources().getString(R.string.permissiondenied));

                } else {
                    generatePdialog.show();
                    setValuesToPojo();
                }
            } else
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            boolean granded = false;
            for (int grnatStatus : grantResults) {
                if (grnatStatus != PackageManager.PERMISSION_GRANTED) {
                    granded = true;
                }
            }
            if (granded) {
                // Denial of any camera or storage permission only shows the denied message with
                // the request code appended.
                alertProgresss.alertinfo(getResources().getString(R.string.permissiondenied) + " 11");

            } else {
                selectImage();
            }

        }

    }
    /**
     * Shows the OTP progress dialog and submits the form directly; no permission is requested
     * here.
     */
    public void checkForSmsPermission() {

        generatePdialog.show();
        setValuesToPojo();

    }

    /**
     * Asks whether to continue after an SMS denial; both answers lead to an OTP request, yes
     * directly and no through checkForSmsPermission.
     */
    private void alertDialogTORecallOrGo() {
        String smsPerminssionDenid = getResources().getString(R.string.smsPerminssionDenid);
        String yes = getResources().getString(R.string.yes);
        String no = getResources().getString(R.string.no);

        String smsPerminssion = getResources().getString(R.string.smsPerminssion);
        alertProgresss.alertonclick(smsPerminssionDenid, smsPerminssion, yes, no,
                new DialogInterfaceListner() {

                    @Override
                    public void dialogClick(boolean dialogClick) {
                        if (dialogClick) {
                            generatePdialog.show();
                            setValuesToPojo();
                        } else {
                            checkForSmsPermission();
                        }
                    }
                });
    }

    /**
     * Dismisses only pDialog, which one of the email, mobile or referral checks must already have
     * created.
     */
    @Override
    public void onOTPSuccess(String sucMesg) {
        pDialog.dismiss();

    }

    /**
     * Opens ConfirmOTP with the bundle supplied by the controller; this screen stays on the back
     * stack.
     */
    @Override
    public void otpResponce(String sucMesg, Bundle bundle) {
        Intent intent = new Intent(this, ConfirmOTP.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onOTPError(String sucMesg) {
        if (generatePdialog != null) {
            generatePdialog.dismiss();
        }
        alertProgresss.alertinfo(sucMesg);
    }

    /**
     * Maps the controller's field index to a field: 1 first name, 2 email, 3 password, 4 mobile, 5
     * date of birth. Each case focuses the field, shows its mandatory or invalid message and sets
     * it as the blocking marker. Other values only close the dialog.
     */
    @Override
    public void onValidationError(int focusPos) {
        if (generatePdialog != null) {
            generatePdialog.dismiss();
        }
        switch (focusPos) {
            case 1: {

                String firstName = getString(R.string.first_name_mandatory);
                focusVieWRequestFocus(til_reg_fnm, firstName);
                break;
            }
            case 2:
                String emlMandatory = getString(R.string.email_mandatory);
                focusVieWRequestFocus(til_reg_email, emlMandatory);
                break;
            case 3: {

                String passwordMandatory = getString(R.string.password_mandatory);
                focusVieWRequestFocus(til_reg_paswrd, passwordMandatory);
                break;
            }
            case 4: {

                String mobile_invalid = getString(R.string.mobile_invalid);
                focusviewMobile(et_reg_mobno, mobile_invalid);
                break;
            }
            case 5: {

                String dob_mandatory = getString(R.string.dob_mandatory);
                focusVieWRequestFocus(til_reg_dateofBirth, dob_mandatory);
            }
        }
    }

    /**
     * Server-side email rejection: both dialogs close, the message appears as an alert and as the
     * field error, and the email layout becomes the blocking marker.
     */
    @Override
    public void onEmailValidate(String errormsg) {

        if (generatePdialog != null && generatePdialog.isShowing())
            generatePdialog.dismiss();


        pDialog.dismiss();
        alertProgresss.alertinfo(errormsg);
        focusVieWRequestFocus(til_reg_email, errormsg);

    }

    /**
     * A local format failure sets the error and the marker without moving focus.
     */
    @Override
    public void onEmailLocalValidity(String errormsg) {
        til_reg_email.setErrorEnabled(true);
        til_reg_email.setError(errormsg);
        focusView = et_reg_eml;
    }

    /**
     * Server-side mobile rejection works like onEmailValidate but uses the mobile EditText's own
     * error.
     */
    @Override
    public void onPhoneValidate(String errormsg) {
        if (generatePdialog != null && generatePdialog.isShowing())
            generatePdialog.dismiss();

        pDialog.dismiss();
        alertProgresss.alertinfo(errormsg);
        focusviewMobile(et_reg_mobno, errormsg);

    }

    @Override
    public void onPhoneLocalValidity(String errormsg) {
        et_reg_mobno.setError(errormsg);
        focusView = et_reg_mobno;
    }

    /**
     * Always shows the first-name mandatory text, ignoring errormsg, and marks the first-name
     * field.
     */
    @Override
    public void onNameValidity(String errormsg) {
        til_reg_fnm.setError(getString(R.string.first_name_mandatory));
        til_reg_fnm.setErrorEnabled(true);
        focusView = et_reg_fnm;
    }

    /**
     * The local email check passed: clears the marker and starts the server check with a new
     * pDialog, passing true where the focus-change path passes false.
     */
    @Override
    public void onEmailLocalSuccess(String errormsg) {

        focusviewNull();
        pDialog = alertProgresss.getProgressDialog(getResources().getString(R.string.mail_validating));
        pDialog.show();
        sinupcontrolr.checkEmail(et_reg_eml.getText().toString().trim(), true);

    }

    /**
     * Same as onEmailLocalSuccess for the mobile number, sending the dial code shown in the
     * country code view.
     */
    @Override
    public void onMobLocalSuccess(String errormsg) {

        focusviewNull();
        pDialog = alertProgresss.getProgressDialog(getResources().getString(R.string.mob_validating));
        pDialog.show();
        sinupcontrolr.checkMobilNumbr(et_reg_mobno.getText().toString().trim(), tvCountryCode.getText().toString(), true);

    }

    /**
     * Marks the layout rather than the EditText, so a blocked submit requests focus on the layout.
     */
    @Override
    public void onPasswordLocalValidity(String errormsg) {
        if (generatePdialog != null && generatePdialog.isShowing())
            generatePdialog.dismiss();
        til_reg_paswrd.setErrorEnabled(true);
        til_reg_paswrd.setError(errormsg);
        focusView = til_reg_paswrd;
    }

    /**
     * Sets the date-of-birth error only; focusView is left unchanged, so this alone does not block
     * submission.
     */
    @Override
    public void onDateOBirthLocalValidity(String errormsg) {
        til_reg_dateofBirth.setErrorEnabled(true);
        til_reg_dateofBirth.setError(errormsg);
    }

    /**
     * Checks each field as it loses focus and clears its error as it gains focus. Failures only
     * set focusView. When the local check passes, the email and mobile paths go on to a server
     * check behind a progress dialog.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_reg_dateofBirth:
                // Leaving a filled date: a valid one makes the field non-focusable, and an invalid
                // one is cleared and the calendar reopened. An empty one marks the layout as
                // blocking.
                if (!hasFocus) {
                    if (et_reg_dateofBirth.getText().toString().trim().length() > 0) {
                        focusviewNull();
                        if (sinupcontrolr.checkDobValidity()) {
                            et_reg_dateofBirth.setFocusable(false);
                        } else {
                            et_reg_dateofBirth.setFocusable(false);
                            et_reg_dateofBirth.setText("");
                            sinupcontrolr.openCalendr(et_reg_dateofBirth, til_reg_dateofBirth);
                        }

                    } else
                        focusVieW(til_reg_dateofBirth);
                    break;
                } else {

                    // Gaining focus with a valid date clears the error and passes focus on to the
                    // referral field. With no date, the calendar opens and focus still moves to
                    // the referral field.
                    if (et_reg_dateofBirth.getText().toString().trim().length() > 0) {
                        if (sinupcontrolr.checkDobValidity()) {
                            errorFocusNull(til_reg_dateofBirth);
                            et_reg_dateofBirth.setFocusable(false);
                            et_reg_referral.requestFocus();
                        } else {
                            et_reg_dateofBirth.setText("");
                        }

                    } else {
                        sinupcontrolr.openCalendr(et_reg_dateofBirth, til_reg_dateofBirth);
                        et_reg_referral.requestFocus();
                    }

                    break;
                }
            case R.id.et_reg_eml:
                if (!hasFocus) {
                    if (sinupcontrolr.checkEmailValidation(et_reg_eml.getText().toString().trim())) {
                        focusviewNull();
                        pDialog = alertProgresss.getProgressDialog(getResources().getString(R.string.mail_validating));
                        pDialog.show();
                        sinupcontrolr.checkEmail(et_reg_eml.getText().toString().trim(), false);

                    } else {
                        focusVieW(til_reg_email);
                    }
                    break;
                } else {
                    // Gaining focus clears the email error and the marker.
                    errorFocusNull(til_reg_email);
                    focusView = null;
                    til_reg_email.setErrorEnabled(false);
                    til_reg_email.setError("");
                    break;
                }
            case R.id.et_reg_fnm:
                if (!hasFocus) {

                    if (sinupcontrolr.checkNameValidation(et_reg_fnm.getText().toString().trim())) {
                        focusviewNull();
                    } else {
                        focusVieW(til_reg_fnm);
                    }
                    break;
                } else {
                    errorFocusNull(til_reg_fnm);
                    break;
                }
            case R.id.et_reg_mobno:
                if (!hasFocus) {
                    // The local check receives the dial code as well as the number; on success the
                    // server check starts with false as its last argument.
                    if (sinupcontrolr.checMobilevalidation(tvCountryCode.getText().toString().trim(), et_reg_mobno.getText().toString().trim())) {
                        focusviewNull();
                        pDialog = alertProgresss.getProgressDialog(getResources().getString(R.string.mob_validating));
                        pDialog.show();
                        sinupcontrolr.checkMobilNumbr(et_reg_mobno.getText().toString().trim(), tvCountryCode.getText().toString(), false);

                    } else {
                        focusViewNumbr(et_reg_mobno);
                    }
                    break;
                } else {
                    errorFocusNullNum(et_reg_mobno);
                    break;
                }
            case R.id.et_reg_paswrd:
                if (!hasFocus) {
                    if (sinupcontrolr.checkPasswordValidation(et_reg_paswrd.getText().toString().trim())) {
                        focusviewNull();
                    } else {
                        focusVieW(til_reg_paswrd);
                    }
                    break;
                } else {
                    errorFocusNull(til_reg_paswrd);
                    break;
                }

        }


    }

    /**
     * Clears the mobile field's error and the marker; this field uses EditText errors rather than
     * a TextInputLayout.
     */
    private void errorFocusNullNum(EditText et_reg_mobno) {
        et_reg_mobno.setError("");
        et_reg_mobno.setError(null);
        focusView = null;
    }

    /**
     * Used for server and controller mobile errors: marks the field, focuses it and shows the
     * error.
     */
    private void focusviewMobile(EditText et_reg_mobno, String error) {
        focusView = et_reg_mobno;
        focusView.requestFocus();
        et_reg_mobno.setError(error);
    }

    private void focusViewNumbr(EditText et_reg_mobno) {
        focusView = et_reg_mobno;
    }

    /**
     * Shared by the password, first-name, email, date and referral fields to drop their error and
     * unblock submission.
     */
    private void errorFocusNull(TextInputLayout til_reg_fnm) {
        til_reg_fnm.setErrorEnabled(false);
        til_reg_fnm.setError("");
        focusView = null;
    }

    /**
     * Marks the layout, moves focus to it and shows the error.
     */
    private void focusVieWRequestFocus(TextInputLayout til_reg_email, String error) {
        focusView = til_reg_email;
        focusView.requestFocus();
        til_reg_email.setErrorEnabled(true);
        til_reg_email.setError(error);
    }


    /**
     * Marks the layout without moving focus or showing a message.
     */
    private void focusVieW(TextInputLayout til_reg_email) {
        focusView = til_reg_email;
    }

    private void focusviewNull() {
        focusView = null;
    }

    /**
     * Sets up the country picker. A chosen country sets the dial code and flag and limits the
     * mobile field to that country's digit count; a maximum of 10, for example, lets the field
     * hold at most 10 characters. setFilters replaces any earlier filter, so only the latest limit
     * applies.
     */
    private void setListener() {
        mCountryPicker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode,
                                        int flagDrawableResID, int maxditgits) {
                Log.d("SignUpActivity", "onSelectCountry: " + maxditgits);
                tvCountryCode.setText(dialCode);
                ivCountryFlag.setImageResource(flagDrawableResID);
                InputFilter[] filterArray = new InputFilter[1];
                filterArray[0] = new InputFilter.LengthFilter(maxditgits);
                et_reg_mobno.setFilters(filterArray);
                mCountryPicker.dismiss();
            }
        });

        tvCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mCountryPicker.show(getSupportFragmentManager(), getResources().getString(R.string.Countrypicker));
            }
        });
        // Defaults come from getUserCountryInfo. When it returns null, the code and flag stay as
        // laid out and no length limit is set here.
        Country country = mCountryPicker.getUserCountryInfo(this);
        if (country != null) {
            ivCountryFlag.setImageResource(country.getFlag());
            tvCountryCode.setText(country.getDialCode());
            int digits = country.getMax_digits();
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(digits);
            et_reg_mobno.setFilters(filterArray);
        }
    }

    /**
     * Closes the OTP dialog whenever the screen pauses, for example when ConfirmOTP opens.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (generatePdialog != null) {
            generatePdialog.dismiss();
            generatePdialog.cancel();
        }

    }

    /**
     * Closes the referral-check dialog and confirms with a toast; focusView was already cleared
     * when the check started.
     */
    @Override
    public void onReferralValidate(String req_rspnc) {
        if ((pDialog != null) && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Toast.makeText(SignUpActivity.this, "Referral code added successfully !", Toast.LENGTH_SHORT).show();
    }

    /**
     * Marks the referral layout, focuses it and shows the server error, so submission stays
     * blocked.
     */
    @Override
    public void onReferralError(String error) {
        if ((pDialog != null) && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        focusVieWRequestFocus(til_reg_referral, error);
    }

 /*Editext TextWatcher*/

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Referral typing: any non-empty text blocks submission, and an empty field unblocks it. At
     * exactly five characters the marker is cleared and the code is checked. For instance, AB12
     * blocks submission, AB12C starts a check, and a sixth character blocks again without a new
     * check.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0)
            focusView = et_reg_referral;
        else
            errorFocusNull(til_reg_referral);

        if (s.length() == 5) {
            focusviewNull();
            pDialog = alertProgresss.getProgressDialog("checking referral code");
            pDialog.show();
            sinupcontrolr.checkreferralcode(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    //Facebook onSuccess
    @Override
    public void onSuccessEmailValidate(String req_rspnc, String req_email) {
        // The controller accepted the Facebook email, so the form is filled from the values saved
        // in onsuccess for a normal OTP sign-up.
        Log.d("SignUpActivity", "onSuccessEmailValidate: result:" + req_email+" headerResponse:"+req_rspnc);
        setValueTOEditTxt(fName, lName, email, facebookId);

    }

    //Facebook OnError
    @Override
    public void onFailureEmailValidate(String errorcode, String stringbdy) {
        // Error code 410 or 412 builds a Facebook login payload of type 2 from the saved values,
        // fills the form and logs in directly; other codes do nothing. The single bar evaluates
        // both comparisons.
        if (errorcode.equals("410") | errorcode.equals("412")) {
            LoginPojo responco = new LoginPojo();
            SignUpData data = new SignUpData();
            responco.setData(data);
            responco.getData().setFbId(facebookId);
            responco.getData().setEmail(email);
            responco.getData().setLoginType(2);
            responco.getData().setFirstName(fName);
            responco.getData().setLastName(lName);
            setValueTOEditTxt(fName, lName, email, facebookId);
            sinupcontrolr.doLogin(responco, this, sharedpref);


        }
    }

    /**
     * After login the app restarts at SplashActivity with FLAG_ACTIVITY_CLEAR_TOP, and this screen
     * is finished.
     */
    @Override
    public void onLoginSuccess() {
        Log.d("ONActivity", "isMqttConnectedLogin: " + ApplicationController.getInstance().isMqttConnected());

        VariableConstant.isChattingCalled = true;
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_up, R.anim.stay_still);
        finish();
    }

    @Override
    public void onLoginFailure(String failure) {

    }

    /**
     * Opens the terms page in WebViewActivity, passing the address, title and source label as
     * extras.
     */
    @Override
    public void toTermsLink() {
        String adres = "https://support.appsite.example/supportText/customer/en_termsAndConditions.php";
        Intent webViewIntent = new Intent(SignUpActivity.this, WebViewActivity.class);
        webViewIntent.putExtra("Link", adres);
        webViewIntent.putExtra("Title", getResources().getString(R.string.terms_and_conditions));
        webViewIntent.putExtra("COMINFROM", getResources().getString(R.string.terms_and_conditions));
        startActivity(webViewIntent);
        overridePendingTransition(R.anim.side_slide_in, R.anim.side_slide_out);

    }

    /**
     * Same as toTermsLink but with the privacy address and title; the COMINFROM label is the terms
     * string in both.
     */
    @Override
    public void toPrivacyPage() {
        String adres = "https://support.appsite.example/supportText/customer/en_privacyPolicy.php";
        Intent webViewIntent = new Intent(SignUpActivity.this, WebViewActivity.class);
        webViewIntent.putExtra("Link", adres);
        webViewIntent.putExtra("Title", getResources().getString(R.string.privacy_policy));
        webViewIntent.putExtra("COMINFROM", getResources().getString(R.string.terms_and_conditions));
        startActivity(webViewIntent);
        overridePendingTransition(R.anim.side_slide_in, R.anim.side_slide_out);
    }
}
