/*
 * Edits either the account email or the mobile number, chosen by the "ISEMAIL" extra. Validation
 * and the server calls go to a PasswordHelpController, which reports back through this activity's
 * CheckNetworkAvailablity and VerifyOtpIntrface callbacks. Tapping save passes the typed email,
 * number and dial code to the controller's validity check. networkAvalble then shows a blocking
 * progress bar, stores the value in phoneEmail and starts the email or phone change. The outcome
 * arrives in onOtpVerify, which opens ConfirmOTP with the stored value, in onSignUpSuccess, which
 * saves it as the email, or in one of the error callbacks, each of which hides the progress again.
 */
package com.ralritix.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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
import com.ralritix.utilities.SharedPrefs;

public class EditEmailPhone extends AppCompatActivity implements View.OnClickListener, CheckNetworkAvailablity, VerifyOtpIntrface {

    private LinearLayout llEditEmail;
    private RelativeLayout rlEditMob;
    private AppTypeface appTypeface;
    /**
     * From the "ISEMAIL" extra; it stays false when there are no extras, which puts the screen in
     * phone mode.
     */
    private boolean isEmail;
    private ProgressBar progressDialog;
    private EditText etEditEmail, etEidtMobileNumber;
    private TextView tvEditCountryCode;
    private ImageView ivEditCountryFlg;
    private CountryPicker mCountryPicker;
    private SharedPrefs sprefs;
    /**
     * Set by networkAvalble before the change request starts and read later by onOtpVerify and
     * onSignUpSuccess, so those callbacks depend on networkAvalble having run first.
     */
    private String phoneEmail;
    private PasswordHelpController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_email_phone);
        appTypeface = AppTypeface.getInstance(EditEmailPhone.this);
        sprefs = SharedPrefs.getInstance(this);
        // initializeView must run first, because the toolbar setup reads isEmail and the email and
        // phone containers that it binds.
        initializeView();
        initializeToolBar();
    }

    private void initializeView() {


        etEidtMobileNumber = (EditText) findViewById(R.id.etEidtMobileNumber);
        mCountryPicker = CountryPicker.newInstance(getResources().getString(R.string.selectcountry));
        progressDialog = (ProgressBar) findViewById(R.id.progressDialog);
        // The activity itself fills all three constructor arguments.
        controller = new PasswordHelpController(this, this, this);

        if (getIntent().getExtras() != null) {
            isEmail = getIntent().getBooleanExtra("ISEMAIL", false);
        }
        TextView tvSave = (TextView) findViewById(R.id.tvEditSave);
        tvEditCountryCode = (TextView) findViewById(R.id.tvEditCountryCode);
        ivEditCountryFlg = (ImageView) findViewById(R.id.ivEditCountryFlg);
        llEditEmail = (LinearLayout) findViewById(R.id.llEditEmail);
        rlEditMob = (RelativeLayout) findViewById(R.id.rlEditMob);

        tvSave.setOnClickListener(this);
        tvSave.setTypeface(appTypeface.getHind_semiBold());

        initializeCountryCode();
    }

    private void initializeCountryCode() {
        mCountryPicker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID, int position) {
                // A picked country overwrites the dial code text, which later goes to the validity
                // check, the phone change request and the OTP screen.
                tvEditCountryCode.setText(dialCode);
                ivEditCountryFlg.setImageResource(flagDrawableResID);
                mCountryPicker.dismiss();
            }
        });
        tvEditCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCountryPicker.show(getSupportFragmentManager(), getResources().getString(R.string.Countrypicker));

            }
        });
        // Preselects the dial code and flag of the device user's country when the picker can
        // determine one; otherwise the text stays as laid out.
        Country userCountry = mCountryPicker.getUserCountryInfo(this);
        if (userCountry != null) {
            ivEditCountryFlg.setImageResource(userCountry.getFlag());
            tvEditCountryCode.setText(userCountry.getDialCode());
        }
    }


    private void initializeToolBar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolEditEmailPhone);
        setSupportActionBar(toolbar);


        TextView tv_title = (TextView) findViewById(R.id.tv_center);
        getSupportActionBar().setTitle("");
        tv_title.setTypeface(appTypeface.getHind_semiBold());
        // etEditEmail is bound here rather than in initializeView, so onClick relies on onCreate
        // having run initializeToolBar.
        etEditEmail = (EditText) findViewById(R.id.etEditEmail);
        TextView tvMobileInfo = (TextView) findViewById(R.id.tveditMobInfo);
        // Only one input is visible: the email block in email mode, otherwise the mobile block
        // with its info line. The visible field gets focus.
        if (isEmail) {
            TextView tvEmailInfo = (TextView) findViewById(R.id.tvEditProflInfo);
            tvEmailInfo.setTypeface(appTypeface.getHind_regular());
            etEditEmail.setTypeface(appTypeface.getHind_regular());
            llEditEmail.setVisibility(View.VISIBLE);
            rlEditMob.setVisibility(View.GONE);
            tv_title.setText(R.string.changeEmail);
            tvMobileInfo.setVisibility(View.GONE);
            etEditEmail.requestFocus();
        } else {
            tvMobileInfo.setVisibility(View.VISIBLE);
            tvMobileInfo.setTypeface(appTypeface.getHind_regular());
            etEidtMobileNumber.setTypeface(appTypeface.getHind_regular());
            etEidtMobileNumber.setBackgroundColor(android.graphics.Color.TRANSPARENT);

            llEditEmail.setVisibility(View.GONE);
            rlEditMob.setVisibility(View.VISIBLE);
            tv_title.setText(R.string.changePhone);
            etEidtMobileNumber.requestFocus();
        }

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
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tvEditSave:
                // Both fields are read whatever the mode; isEmail tells the controller which one
                // to check, and the edit texts themselves are passed too.
                String emIddd = etEditEmail.getText().toString(), mobileeee = etEidtMobileNumber.getText().toString(),
                        CuntryCod = tvEditCountryCode.getText().toString();
                controller.checkEmailPhoneValid(isEmail, emIddd, CuntryCod, mobileeee, etEditEmail, etEidtMobileNumber);
                break;
        }

    }

    @Override
    public void networkAvalble(String phoneEmail, boolean isEmail) {
        // Blocks touches on the window while the request runs; each result callback below turns
        // this off.
        showHideProgress(true);
        this.phoneEmail = phoneEmail;
        if (isEmail) {
            controller.changeEmail(phoneEmail, sprefs);
        } else {
            // The phone path also sends the current dial code.
            controller.changePhoneNumber(phoneEmail, sprefs, tvEditCountryCode.getText().toString());
        }
    }

    @Override
    public void notNetworkAvalble() {
        showHideProgress(false);
    }

    @Override
    public void networkAvalble(LoginPojo checkForgetPojo) {

    }

    @Override
    public void onOtpVerify(String sId) {
        showHideProgress(false);
        Intent intent = new Intent(getApplicationContext(), ConfirmOTP.class);
        Bundle bundle = new Bundle();
        // The number goes under "mobile" with its dial code, and "PROFILE" names the flow for
        // ConfirmOTP; this screen then finishes, so going back from the OTP screen skips it.
        bundle.putString("mobile", phoneEmail);
        bundle.putString("countryCode", tvEditCountryCode.getText().toString());
        bundle.putString("SignupOrForgot", "PROFILE");
        bundle.putString("SID", sId);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public void onOtpError(String error) {
        Log.d("TRUE", "onOtpError: " + error);
        showHideProgress(false);
        AlertProgress.getInstance(this).alertinfo(error);
        Log.d("TRUE", "onOtpError1: " + error);
    }

    @Override
    public void onSignUpSuccess(String message) {
        showHideProgress(false);
        // Stores phoneEmail as the account email before the confirmation dialog; the screen closes
        // when the dialog button is pressed.
        sprefs.setEMail(phoneEmail);
        AlertProgress.getInstance(EditEmailPhone.this)
                .alertPostivionclick(message, new DialogInterfaceListner() {
                    @Override
                    public void dialogClick(boolean bool) {
                        finish();
                    }
                });
    }

    /**
     * FLAG_NOT_TOUCHABLE stops the window from receiving touches, so save cannot be tapped again
     * while the bar shows; clearFlags restores input.
     */
    void showHideProgress(boolean isProgress) {
        if (isProgress) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            progressDialog.setVisibility(View.VISIBLE);

        } else {
            progressDialog.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void onPhoneNumError() {
        showHideProgress(false);
    }


}
