/*
 * Runs the login screen: it checks the typed email or phone and the password, sends the request,
 * and opens the menu on success. The checks report back through the CheckValidty methods.
 * onEmailValidSuccess is the only one that sets isEmailValid, and login() reads the flag right
 * after calling the checks, so it relies on them answering before they return. The form login and
 * the Facebook path (through networkAvalble) both end in serviceMethod. Its reply reaches
 * onSuccess or one of the onError overloads, and each of these dismisses the shared progress
 * dialog.
 */
package com.ralritix.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.CallbackManager;
import com.google.android.material.textfield.TextInputLayout;
import com.ralritix.R;
import com.ralritix.controllers.LoginController;
import com.ralritix.interfaceMgr.CheckNetworkAvailablity;
import com.ralritix.interfaceMgr.LoginResponceIntr;
import com.ralritix.pojoResponce.LoginPojo;
import com.ralritix.pojoResponce.SignUpData;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppTypeface;

/**
 * Email/phone + password login, Facebook login, and the ways to sign up or reset the password.
 * The fields are checked through LoginController (LoginModel reports through CheckValidty); the
 * sign-in itself is LoginModel.signinService, which stores the session before onSuccess.
 */
public class ActivityLogin extends AppCompatActivity implements View.OnClickListener, LoginResponceIntr,
        LoginResponceIntr.CheckValidty, CheckNetworkAvailablity {

    private LoginController loginController;
    /**
     * Receives the Facebook login result only because onActivityResult forwards to it.
     */
    private CallbackManager callbackManager;
    private AlertProgress alertProgress;
    /**
     * One dialog shared by the form login and the Facebook login. It is shown before each request
     * and dismissed in every response callback.
     */
    private ProgressDialog pDialog;
    private TextInputLayout tilLoginEmail, tilLoginPassword;
    private EditText etLoginEmail, etLoginPassword;
    /**
     * login() clears this before each check, so a valid entry from an earlier try cannot let a
     * now-invalid entry through.
     */
    private boolean isEmailValid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        AppTypeface appTypeface = AppTypeface.getInstance(this);
        alertProgress = AlertProgress.getInstance(this);
        pDialog = alertProgress.getProgressDialog(getString(R.string.wait));
        loginController = new LoginController(this, this);
        callbackManager = CallbackManager.Factory.create();

        Toolbar toolbar = findViewById(R.id.toolbarLogin);
        setSupportActionBar(toolbar);
        // The built-in title is blanked, so only the centered tv_center text shows as the title.
        getSupportActionBar().setTitle("");
        TextView tvCenter = findViewById(R.id.tv_center);
        tvCenter.setText(R.string.login_title);
        tvCenter.setTypeface(appTypeface.getHind_semiBold());
        toolbar.setNavigationIcon(R.drawable.ic_login_back_icon_off);
        // The toolbar arrow does the same thing as the system Back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tilLoginEmail = findViewById(R.id.tilLoginEmail);
        tilLoginPassword = findViewById(R.id.tilLoginPassword);
        etLoginEmail = findViewById(R.id.etLoginEmail);
        etLoginPassword = findViewById(R.id.etLoginPassword);
        TextView tvLogin = findViewById(R.id.tvLogin);
        TextView tvForgot = findViewById(R.id.tvLoginForgotPassword);
        TextView tvSignUp = findViewById(R.id.tvLoginSignUp);
        TextView tvFacebook = findViewById(R.id.tvLoginFacebook);
        etLoginEmail.setTypeface(appTypeface.getHind_regular());
        etLoginPassword.setTypeface(appTypeface.getHind_regular());
        tvForgot.setTypeface(appTypeface.getHind_regular());
        tvSignUp.setTypeface(appTypeface.getHind_regular());
        tvLogin.setTypeface(appTypeface.getHind_semiBold());
        tvFacebook.setTypeface(appTypeface.getHind_semiBold());
        tvLogin.setOnClickListener(this);
        tvForgot.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);
        // The click target is the row container rlLoginFacebook, not the tvFacebook label; onClick
        // checks this same id.
        findViewById(R.id.rlLoginFacebook).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvLogin) {
            login();
        } else if (id == R.id.rlLoginFacebook) {
            loginController.facebook(callbackManager, this, alertProgress);
        } else if (id == R.id.tvLoginForgotPassword) {
            startActivity(new Intent(this, PasswordHelp.class));
            // overridePendingTransition takes effect only when called right after startActivity.
            overridePendingTransition(R.anim.side_slide_out, R.anim.stay_still);
        } else if (id == R.id.tvLoginSignUp) {
            startActivity(new Intent(this, SignUpActivity.class));
            overridePendingTransition(R.anim.slide_in_up, R.anim.stay_still);
        }
    }

    /**
     * Both fields are checked first (each check reports its own error); the request goes out only
     * when the email or phone is valid and the password is not empty.
     */
    private void login() {
        // The email or phone is trimmed but the password is not, so spaces in a password are sent
        // as typed.
        String emailOrPhone = etLoginEmail.getText().toString().trim();
        String password = etLoginPassword.getText().toString();
        isEmailValid = false;
        // The password error is cleared up front. The email error is cleared only by
        // onEmailValidSuccess.
        tilLoginPassword.setError(null);
        loginController.checkEmailValidity(emailOrPhone, this);
        loginController.checkPassword(password, this);
        // Password emptiness is tested here directly, because the passwordValid callback only sets
        // an error and no flag.
        if (!isEmailValid || TextUtils.isEmpty(password)) return;

        if (alertProgress.isNetworkAvailable()) {
            LoginPojo loginPojo = new LoginPojo();
            loginPojo.setData(new SignUpData());
            loginPojo.getData().setEmail(emailOrPhone);
            loginPojo.getData().setPassword(password);
            // Login type 1 marks the form login. The Facebook path's LoginPojo arrives already
            // built in networkAvalble.
            loginPojo.getData().setLoginType(1);
            // The dialog is shown before the call, so any response callback can dismiss it.
            pDialog.show();
            loginController.serviceMethod(loginPojo, this);
        } else {
            alertProgress.showNetworkAlert();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward, the Facebook SDK never delivers the login result to its callbacks.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    // LoginResponceIntr

    @Override
    public void onSuccess() {
        pDialog.dismiss();
        Intent intent = new Intent(this, MenuActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the menu cannot
        // return to login or sign-up.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * A Facebook user the server does not know (404): sign-up opens pre-filled with the bundle
     * (FNAME, LNAME, EMAIL, FBID), which SignUpActivity reads.
     */
    @Override
    public void onError(String error, Bundle bundle) {
        pDialog.dismiss();
        Intent intent = new Intent(this, SignUpActivity.class);
        // Sign-up opens on top, so the login screen stays in the back stack beneath it.
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onError(String error) {
        pDialog.dismiss();
        alertProgress.alertinfo(error);
    }

    // CheckValidty

    @Override
    public void onEnterEmailPhone() {
        // Shows the same message as emailEmpty.
        tilLoginEmail.setError(getString(R.string.login_enter_email_phone));
    }

    @Override
    public void inValidEmail() {
        tilLoginEmail.setError(getString(R.string.email_invalid));
    }

    @Override
    public void emailEmpty() {
        tilLoginEmail.setError(getString(R.string.login_enter_email_phone));
    }

    @Override
    public void onPhoneError() {
        tilLoginEmail.setError(getString(R.string.invalid_mob_num));
    }

    /** LoginModel calls this when the text is neither a phone number nor a valid email. */
    @Override
    public void emailValid() {
        tilLoginEmail.setError(getString(R.string.email_invalid));
    }

    /** LoginController calls this when the password is empty. */
    @Override
    public void passwordValid() {
        tilLoginPassword.setError(getString(R.string.password_mandatory));
    }

    @Override
    public void onEmailValidSuccess() {
        isEmailValid = true;
        tilLoginEmail.setError(null);
    }

    // CheckNetworkAvailablity (Facebook login)

    @Override
    public void notNetworkAvalble() {
        // The Facebook login path lands here when there is no network, and in networkAvalble when
        // there is.
        alertProgress.showNetworkAlert();
    }

    @Override
    public void networkAvalble(LoginPojo loginPojo) {
        pDialog.show();
        loginController.serviceMethod(loginPojo, this);
    }

    /**
     * Required by CheckNetworkAvailablity; the login screen has nothing to do for this variant.
     */
    @Override
    public void networkAvalble(String lang, boolean isFromDrawer) {

    }
}
