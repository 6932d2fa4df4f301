/*
 * Collects a four-digit one-time code in four single-character fields, sends it to
 * ConfirmOTPControlr for checking, and on success routes the user according to the
 * "SignupOrForgot" extra. Typing one character moves focus to the next field, and filling the
 * fourth field starts verification when the network is available. The controller runs a countdown
 * in tvTimerOtp, and a tap on it requests a new code only once its text equals the resend string.
 * The controller's callbacks dismiss the shared pDialog, which each request replaces before
 * showing it.
 */
package com.ralritix.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralritix.R;
import com.ralritix.controllers.ConfirmOTPControlr;
import com.ralritix.interfaceMgr.ProfileDataResponce;
import com.ralritix.interfaceMgr.VerifyOtpIntrface;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.ReadSms;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;

public class ConfirmOTP extends AppCompatActivity implements View.OnClickListener,
        TextWatcher, VerifyOtpIntrface, ProfileDataResponce, View.OnFocusChangeListener {

    private AlertProgress aProgress;
    private TextView tv_opt_resend;
    private EditText et_otp1, et_otp2, et_otp3, et_otp4;
    /**
     * Replaced by a new dialog before every verify or resend request, so the callbacks dismiss
     * whichever dialog was shown last.
     */
    private ProgressDialog pDialog;
    private  AppTypeface appTypeface;
    private ConfirmOTPControlr confrmOtpContrl;
    private  TextView tvTimerOtp;
    /**
     * Chooses the route after a verified code: "SIGNUP", "PROFILE", or any other value for the
     * new-password screen.
     */
    private String signupOrForgot;
    /**
     * Sent with every verify and resend request, and passed on to NewPassword.
     */
    private String sid;
    private String mobileNumber;
    private ReadSms readSms;
    private IntentFilter intentFilter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard open while this screen is shown so the digits can be typed at
        // once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.activity_confirm_otp);
        // Must be set first, because each initializer below applies its fonts.
        appTypeface = AppTypeface.getInstance(this);
        // Runs before initializeObj, because the help text built there reads mobileNumber.
        IntentBundle();
        initializeToolBar();
        initializeEditText();
        initializeObj();
    }

    /**
     * Reads the three extras. Without extras, or for a missing key, the field stays null.
     */
    private void IntentBundle() {

        Bundle b =  getIntent().getExtras();
        if(b != null){
            this.signupOrForgot = b.getString("SignupOrForgot");
            this.sid = b.getString("SID");
            this.mobileNumber = b.getString("mobile");
        }
    }

    private void initializeObj() {

        aProgress = AlertProgress.getInstance(this);
        confrmOtpContrl = new ConfirmOTPControlr(this);
        // Created here so that pDialog is never null when onDestroy or a callback runs.
        pDialog = aProgress.getProgressDialog(getString(R.string.verifyingOtp));
        TextView tv_opt_verify = (TextView) findViewById(R.id.tv_otp_verify);
        tv_opt_resend = (TextView) findViewById(R.id.tv_opt_resend);
        TextView tvOTPHelp = (TextView)findViewById(R.id.tvConfirmOtpHlp);
        tvOTPHelp.setText(getString(R.string.otpmessage1)+" "+mobileNumber+getString(R.string.otpmessage2));
        tvTimerOtp = (TextView)findViewById(R.id.tvTimerOtp);

        tv_opt_verify.setTypeface(appTypeface.getHind_semiBold());
        tv_opt_resend.setTypeface(appTypeface.getHind_semiBold());
        tvOTPHelp.setTypeface(appTypeface.getHind_regular());
        tvTimerOtp.setTypeface(appTypeface.getHind_semiBold());

        tv_opt_verify.setOnClickListener(this);
        tv_opt_resend.setOnClickListener(this);
        tvTimerOtp.setOnClickListener(this);

        // The controller writes the countdown into tvTimerOtp. onClick compares that text with the
        // resend string to decide whether a resend is allowed.
        confrmOtpContrl.setTimerOntheTime(tvTimerOtp,this);
        // Starts disabled. sessionExpired enables it, and onSignUpSuccess disables it again.
        tv_opt_resend.setEnabled(false);
    }

    private void autoReadSms(){

        // Fills the four OTP fields from the first word of an incoming SMS
        readSms = new ReadSms(){
            @Override
            protected void onSmsReceived(String s) {

                Log.i("smsrecv ","sms received");

                // Only the first space-separated word is used. For example, "4821 is your code"
                // fills the fields with 4, 8, 2 and 1.
                String[] stringArray = s.split(" ");

                if(stringArray[0].length() == 4){

                    String str1 = stringArray[0].charAt(0)+"";
                    String str2 = stringArray[0].charAt(1)+"";
                    String str3 = stringArray[0].charAt(2)+"";
                    String str4 = stringArray[0].charAt(3)+"";
                    // Each setText fires afterTextChanged, so the focus moves along and the fourth
                    // digit starts verification just as typing would.
                    et_otp1.setText(str1);
                    et_otp2.setText(str2);
                    et_otp3.setText(str3);
                    et_otp4.setText(str4);
                }
            }
        };
        intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Priority 1000 asks to receive the SMS broadcast ahead of receivers with lower priority.
        intentFilter.setPriority(1000);
    }

    private void initializeEditText() {
        et_otp1 = (EditText)findViewById(R.id.et_otp1);
        et_otp2 = (EditText)findViewById(R.id.et_otp2);
        et_otp3 = (EditText)findViewById(R.id.et_otp3);
        et_otp4 = (EditText)findViewById(R.id.et_otp4);
        et_otp1.setTypeface(appTypeface.getHind_semiBold());
        et_otp2.setTypeface(appTypeface.getHind_semiBold());
        et_otp3.setTypeface(appTypeface.getHind_semiBold());
        et_otp4.setTypeface(appTypeface.getHind_semiBold());

        // All four fields share this activity as their focus and text listener, so the callbacks
        // tell the fields apart by the view or Editable they receive.
        et_otp1.setOnFocusChangeListener(this);
        et_otp2.setOnFocusChangeListener(this);
        et_otp3.setOnFocusChangeListener(this);
        et_otp4.setOnFocusChangeListener(this);

        et_otp1.addTextChangedListener(this);
        et_otp2.addTextChangedListener(this);
        et_otp3.addTextChangedListener(this);
        et_otp4.addTextChangedListener(this);
    }


    private void initializeToolBar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_otp);
        setSupportActionBar(toolbar);
        TextView mTitle = (TextView) findViewById(R.id.tv_center);
        getSupportActionBar().setTitle("");
        mTitle.setText(R.string.verifyYourNumber);
        mTitle.setTypeface(appTypeface.getHind_semiBold());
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
    protected void onResume() {
        super.onResume();
    }

    /**
     * Finds the changed field by comparing Editable references. A field holding one character
     * moves focus to the next field. The fourth field instead calls methodToVerifyOTP. A cleared
     * field has length 0, so it does nothing.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (editable==et_otp1.getEditableText()) {
            if(et_otp1.getText().toString().length()==1) {
                et_otp2.requestFocus();
            }
        }else if (editable==et_otp2.getEditableText()) {
            if(et_otp2.getText().toString().length()==1){
                et_otp3.requestFocus();
            }
        }else if (editable==et_otp3.getEditableText()) {
            if(et_otp3.getText().toString().length()==1){
                et_otp4.requestFocus();
            }
        } else if(editable == et_otp4.getEditableText()){
            if(et_otp4.getText().toString().length()==1){
                methodToVerifyOTP();
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Sends the code only when all four fields are non-empty and the network is available, and
     * otherwise shows the network alert.
     */
    private void methodToVerifyOTP() {
        if (!TextUtils.isEmpty(et_otp1.getText().toString())
                && !TextUtils.isEmpty(et_otp2.getText().toString())
                && !TextUtils.isEmpty(et_otp3.getText().toString())
                && !TextUtils.isEmpty(et_otp4.getText().toString())) {
            if (aProgress.isNetworkAvailable()) {
                verifyCode();
            } else {
                aProgress.showNetworkAlert();
            }
        }
    }

     /**
      * Joins the fields in order, so 5, 0, 3 and 9 give "5039". The verify button calls this
      * directly, without the emptiness and network checks of methodToVerifyOTP.
      */
     void verifyCode() {
         pDialog = aProgress.getProgressDialog(getString(R.string.verifyingOtp));
         pDialog.show();
         String otp = et_otp1.getText().toString()+et_otp2.getText().toString()
                 +et_otp3.getText().toString() +et_otp4.getText().toString();
         confrmOtpContrl.verifyOtp(this,otp,sid,signupOrForgot);
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_otp_verify:
                verifyCode();
                break;
             case R.id.tvTimerOtp:
                 // A tap on the timer counts only when its text is the resend string. Taps while
                 // the countdown text is showing are ignored.
                 if(tvTimerOtp.getText().toString().equals(getString(R.string.resendcode))) {
                     pDialog = aProgress.getProgressDialog(getString(R.string.resending));
                     pDialog.show();
                     confrmOtpContrl.resendOtp(this, sid, signupOrForgot);
                 }
                 break;
        }
    }

    @Override
    public void onOtpVerify(String msg) {
        pDialog.dismiss();

        // "SIGNUP" returns to SplashActivity with CLEAR_TOP. "PROFILE" stores the new mobile
        // number and closes this screen. Every other value opens NewPassword with the SID.
        switch (signupOrForgot){

            case "SIGNUP":
                Intent mIntent = new Intent(ConfirmOTP.this,SplashActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);
                finish();
                break;

            case "PROFILE":
                SharedPrefs.getInstance(this).setMobileNo(mobileNumber);
                finish();
                break;

            default:
                Intent intent = new Intent(ConfirmOTP.this, NewPassword.class);
                intent.putExtra("SID", sid);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Shows the error and empties all four fields for a fresh entry. Setting null leaves length 0,
     * so afterTextChanged neither moves focus nor verifies.
     */
    @Override
    public void onOtpError(String msg) {
        pDialog.dismiss();
        aProgress.alertinfo(msg);
        et_otp1.setText(null);
        et_otp2.setText(null);
        et_otp3.setText(null);
        et_otp4.setText(null);
    }

    /**
     * Disables the resend view again, sets it to the accent colour and restarts the countdown
     * before showing the message.
     */
    @Override
    public void onSignUpSuccess(String msg) {
        tv_opt_resend.setEnabled(false);
        tv_opt_resend.setTextColor(Utilities.getColor(this,R.color.colorAccent));
        confrmOtpContrl.setTimerOntheTime(tvTimerOtp,this);
        pDialog.dismiss();
        aProgress.alertinfo(msg);
    }

    @Override
    public void onPhoneNumError() {

    }

    /**
     * Dismissing the dialog here keeps it from outliving its destroyed window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(pDialog != null){
            pDialog.dismiss();
            pDialog.cancel();
        }
    }

    /**
     * Enables the resend view and shows it in black. Unlike the other callbacks, this one leaves
     * pDialog as it is.
     */
    @Override
    public void sessionExpired(String msg) {
        tv_opt_resend.setEnabled(true);
        tv_opt_resend.setTextColor(Utilities.getColor(this,R.color.black_john));
    }

    /**
     * A focused field shows no hint. An unfocused field shows the bullet hint.
     */
    @Override
    public void onFocusChange(View view, boolean b) {

        if(b) {
            EditText editText = (EditText) view;
            editText.setHint("");
        }else {
            EditText editText = (EditText) view;
            Log.d("CONFIRMOTP", "onFocusChange");
            editText.setHint(R.string.bullethint);
        }
    }

    @Override
    public void successUpdateUi() {

    }
}
