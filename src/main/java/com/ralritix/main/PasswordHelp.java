/*
 * Screen where a user asks for password help either by phone number or by email address. Tapping
 * the phone or email row swaps which input is visible and sets isEmailFlag, and the Next button
 * hands both typed values and that flag to PasswordHelpController. The activity is given to the
 * controller as context and as both callback listeners, so results come back through the interface
 * methods below. networkAvalble shows the progress dialog and starts the request, and the result
 * callbacks dismiss it. A country picker supplies the dial code, the flag image and the maximum
 * length of the phone field.
 */
package com.ralritix.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ralritix.R;
import com.ralritix.controllers.PasswordHelpController;
import com.ralritix.countrypic.Country;
import com.ralritix.countrypic.CountryPicker;
import com.ralritix.countrypic.CountryPickerListener;
import com.ralritix.interfaceMgr.CheckNetworkAvailablity;
import com.ralritix.interfaceMgr.VerifyOtpIntrface;
import com.ralritix.pojoResponce.LoginPojo;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.DialogInterfaceListner;
import com.ralritix.utilities.Utilities;

public class PasswordHelp extends AppCompatActivity implements
        View.OnClickListener, CheckNetworkAvailablity, VerifyOtpIntrface {
    private EditText etForgotPassMob, etForgotPassEmail;
    private TextView tvForgotCountryCode, tvForgotPhone, tvForgotEmail, tvPasswordNext;
    private RelativeLayout rlForgotPassMob;
    private View viewForgotMob, viewForgotemail;
    /**
     * Starts false, so phone mode is assumed until the email row is tapped; emailUi and phoneUi
     * keep it matched to whichever input is visible.
     */
    private boolean isEmailFlag = false;
    AppTypeface appTypeface;
    private ImageView ivCountryFlg;
    private PasswordHelpController passwordHelpController;
    private AlertProgress alertProgress;
    /**
     * Built once in initializeView and reused: shown before a request is sent and dismissed in
     * onOtpVerify, onOtpError and onSignUpSuccess.
     */
    private ProgressDialog pDialog;
    private CountryPicker mCountryPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.activity_password_help);
        appTypeface = AppTypeface.getInstance(this);
        // appTypeface must be assigned before these two calls, because both set typefaces from it.
        initializeToolBar();
        initializeView();
    }

    private void initializeView() {
        alertProgress = AlertProgress.getInstance(this);
        // alertProgress has to exist first, since the progress dialog is obtained from it.
        pDialog = alertProgress.getProgressDialog(getString(R.string.wait));
        // The activity is passed three times: as the context and as the network and OTP result
        // listeners.
        passwordHelpController = new PasswordHelpController(this, this, this);
        RelativeLayout rlForgotPassPhone = (RelativeLayout) findViewById(R.id.rlForgotPassPhone);
        RelativeLayout rlForgotPassEmail = (RelativeLayout) findViewById(R.id.rlForgotPassemail);
        rlForgotPassMob = (RelativeLayout) findViewById(R.id.rlForgotPassMob);
        tvPasswordNext = (TextView) findViewById(R.id.tvPasswordNext);
        tvForgotCountryCode = (TextView) findViewById(R.id.tvForgotCountryCode);
        tvForgotPhone = (TextView) findViewById(R.id.tvForgotPhone);
        tvForgotEmail = (TextView) findViewById(R.id.tvForgotEmail);
        TextView tvPasswordHelp = (TextView) findViewById(R.id.tvPasswrdHlp);
        etForgotPassMob = (EditText) findViewById(R.id.etForgotPassMob);
        etForgotPassEmail = (EditText) findViewById(R.id.etForgotPassEmail);
        viewForgotMob = findViewById(R.id.viewForgotMob);
        viewForgotemail = findViewById(R.id.viewForgotemail);
        ivCountryFlg = (ImageView) findViewById(R.id.ivCountryFlg);
        rlForgotPassPhone.setOnClickListener(this);
        rlForgotPassEmail.setOnClickListener(this);
        tvPasswordNext.setOnClickListener(this);
        // The picker must be created before setListener, which registers on it and reads the
        // user's country from it.
        mCountryPicker = CountryPicker.newInstance(getResources().getString(R.string.selectcountry));
        setListener();
        tvPasswordHelp.setTypeface(appTypeface.getHind_regular());
        tvForgotPhone.setTypeface(appTypeface.getHind_regular());
        tvForgotEmail.setTypeface(appTypeface.getHind_regular());
        etForgotPassMob.setTypeface(appTypeface.getHind_regular());
        tvPasswordNext.setTypeface(appTypeface.getHind_semiBold());
        etForgotPassMob.setBackgroundColor(Color.TRANSPARENT);

    }

    private void initializeToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbalPasword);
        setSupportActionBar(toolbar);
        // The action bar title is blanked so the centred TextView below carries the screen heading
        // instead.
        getSupportActionBar().setTitle("");
        TextView tvCenter = (TextView) findViewById(R.id.tv_center);
        getSupportActionBar().setTitle("");
        tvCenter.setText(R.string.helpWithPassword);
        tvCenter.setTypeface(appTypeface.getHind_semiBold());
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_login_back_icon_off);
        // The back arrow behaves the same as the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlForgotPassPhone:
                changeUiToPhone(true);
                break;
            case R.id.rlForgotPassemail:
                changeUiToPhone(false);
                break;
            case R.id.tvPasswordNext:
                // The keyboard is hidden before validation so any alert or dialog that follows is
                // not covered by it.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
                String etforgetPassEmail = etForgotPassEmail.getText().toString();
                String etforgotMobile = etForgotPassMob.getText().toString();
                String countryCode = tvForgotCountryCode.getText().toString();
                // Both the email and the phone values are sent whatever the mode; isEmailFlag
                // tells the controller which one applies. The two EditText views are passed as
                // well.
                passwordHelpController.checkEmailPhoneValid(isEmailFlag, etforgetPassEmail, countryCode, etforgotMobile, etForgotPassEmail, etForgotPassMob);
                break;

        }
    }

    /**
     * true selects the phone layout and false the email layout.
     */
    private void changeUiToPhone(boolean isFlag) {
        if (isFlag) {
            phoneUi();
        } else {
            emailUi();

        }

    }

    /**
     * Email mode: the phone row and its underline are hidden, the button reads confirm, and the
     * email tab is coloured red while the phone tab goes back to the accent colour.
     */
    private void emailUi() {
        isEmailFlag = true;
        etForgotPassEmail.setVisibility(View.VISIBLE);
        tvPasswordNext.setText(R.string.confirm);
        rlForgotPassMob.setVisibility(View.GONE);
        tvForgotPhone.setTextColor(Utilities.getColor(this, R.color.colorAccent));
        viewForgotMob.setVisibility(View.GONE);
        tvForgotEmail.setTextColor(ContextCompat.getColor(this, R.color.red_login));
        viewForgotemail.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of emailUi, restoring the phone row, the Next label and the red phone tab.
     */
    private void phoneUi() {
        isEmailFlag = false;
        etForgotPassEmail.setVisibility(View.GONE);
        tvPasswordNext.setText(R.string.next);
        rlForgotPassMob.setVisibility(View.VISIBLE);
        tvForgotPhone.setTextColor(Utilities.getColor(this, R.color.red_login));
        viewForgotMob.setVisibility(View.VISIBLE);
        tvForgotEmail.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        viewForgotemail.setVisibility(View.GONE);
    }

    private void setListener() {
        mCountryPicker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID, int max_digits) {
                tvForgotCountryCode.setText(dialCode);
                ivCountryFlg.setImageResource(flagDrawableResID);
                // setFilters replaces any earlier filter, so the limit always matches the last
                // country chosen; with max_digits of 10, an eleventh digit is rejected.
                etForgotPassMob.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_digits)});
                mCountryPicker.dismiss();
            }
        });
        // Tapping the dial code opens the picker dialog.
        tvForgotCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCountryPicker.show(getSupportFragmentManager(), getResources().getString(R.string.Countrypicker));
            }
        });
        // Prefills from the user's detected country when one is found; if it is null, the code,
        // flag and length limit stay as the layout defines them.
        Country userCountry = mCountryPicker.getUserCountryInfo(this);

        if (userCountry != null) {
            ivCountryFlg.setImageResource(userCountry.getFlag());
            tvForgotCountryCode.setText(userCountry.getDialCode());
            etForgotPassMob.setFilters(new InputFilter[]{new InputFilter.LengthFilter(userCountry.getMax_digits())});
        }
    }

    @Override
    public void networkAvalble(String phone, boolean emailIdOrMobile) {
        pDialog.show();
        passwordHelpController.emailPhoneService(phone, emailIdOrMobile, tvForgotCountryCode.getText().toString());
    }

    @Override
    public void notNetworkAvalble() {
        alertProgress.showNetworkAlert();
    }

    @Override
    public void onOtpVerify(String sid) {
        pDialog.dismiss();
        Intent intent = new Intent(this, ConfirmOTP.class);
        Bundle bnd = new Bundle();
        bnd.putString("mobile", etForgotPassMob.getText().toString());
        bnd.putString("countryCode", tvForgotCountryCode.getText().toString());
        bnd.putString("SignupOrForgot", "PASSWORD");
        bnd.putString("SID", sid);
        intent.putExtras(bnd);
        startActivity(intent);
        // finish removes this screen, so pressing back from ConfirmOTP does not return here.
        finish();
    }

    @Override
    public void onOtpError(String pojoPhoneNumber) {
        pDialog.dismiss();
        alertProgress.alertinfo(pojoPhoneNumber);
    }

    @Override
    public void networkAvalble(LoginPojo loginPojo) {

    }

    @Override
    public void onPhoneNumError() {

    }

    @Override
    public void onSignUpSuccess(String pojoSignUpSuccess) {
        pDialog.dismiss();
        alertProgress.alertPostivionclick(pojoSignUpSuccess, new DialogInterfaceListner() {
            @Override
            public void dialogClick(boolean clickFlag) {
                onBackPressed();
            }
        });


    }
}
