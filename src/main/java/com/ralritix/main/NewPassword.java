/*
 * Collects and confirms a new password after a reset; the SID extra from the launching intent goes
 * along with the request. Continue hands both input layouts to
 * NewPasswordControllr.checkPawwordValidty, with this activity as the network callback. When
 * networkAvalble(String, boolean) is called, it shows a progress dialog that cannot be dismissed
 * and calls chengePasswordService, which answers through onSuccess or onError. On success an alert
 * opens ActivityLogin over a cleared top and this activity finishes.
 */
package com.ralritix.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.ralritix.R;
import com.ralritix.controllers.NewPasswordControllr;
import com.ralritix.interfaceMgr.CheckNetworkAvailablity;
import com.ralritix.interfaceMgr.LoginResponceIntr;
import com.ralritix.pojoResponce.LoginPojo;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.DialogInterfaceListner;

public class NewPassword extends AppCompatActivity implements CheckNetworkAvailablity, LoginResponceIntr {

    private TextInputLayout reNwPassTxtLayout;
    private TextInputLayout nwPassTxtLayout;
    /**
     * Stays null when the intent has no extras; it is passed to the service as it is.
     */
    private String uSid;
    private AppTypeface appTypeface;
    ProgressDialog pDialog;
    AlertProgress aprogress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);
        appTypeface = AppTypeface.getInstance(this);
        initializeToolBar();
        initializeview();
        // uSid is only read when the network request starts, so reading it after view setup is
        // enough.
        getIntnet();


    }

    private void getIntnet() {

        if (getIntent().getExtras() != null) {
            uSid = getIntent().getStringExtra("SID");
        }
    }


    private void initializeview() {
        aprogress = AlertProgress.getInstance(this);
        // One progress dialog is created here and reused for every request.
        pDialog = aprogress.getProgressDialog(getString(R.string.progresPasswrod));
        reNwPassTxtLayout = (TextInputLayout) findViewById(R.id.reNwPassTxtLayout);
        nwPassTxtLayout = (TextInputLayout) findViewById(R.id.nwPassTxtLayout);
        TextView tvInfo = (TextView) findViewById(R.id.tvNewMobileInfo);
        TextView tvNewPaswrdContinue = (TextView) findViewById(R.id.tvNewPaswrdContinue);
        EditText etNewPassword = (EditText) findViewById(R.id.etNewPassword);
        EditText etRenewPassword = (EditText) findViewById(R.id.etRenewPassword);


        tvInfo.setTypeface(appTypeface.getHind_medium());
        tvNewPaswrdContinue.setTypeface(appTypeface.getHind_semiBold());
        etNewPassword.setTypeface(appTypeface.getHind_regular());
        etRenewPassword.setTypeface(appTypeface.getHind_regular());
    }

    private void initializeToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.nwPaswrdTool);
        setSupportActionBar(toolbar);
        TextView tv_center = (TextView) findViewById(R.id.tv_center);
        tv_center.setTypeface(appTypeface.getHind_semiBold());
        // Empty action-bar title, so only the centred TextView shows the screen title.
        getSupportActionBar().setTitle("");
        tv_center.setText(R.string.yourNewPasword);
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
    public void networkAvalble(String msg, boolean isNetwork) {
        pDialog.show();
        // Made non-cancelable so the user cannot dismiss it while the request runs; onSuccess and
        // onError(String) dismiss it.
        pDialog.setCancelable(false);
        // msg is forwarded as the first argument together with the SID; this activity receives the
        // result.
        new NewPasswordControllr(this).chengePasswordService(msg, uSid, this);
    }

    @Override
    public void notNetworkAvalble() {
        aprogress.showNetworkAlert();
    }

    /**
     * Its public View parameter fits an android:onClick binding.
     */
    public void onContinueClicked(View view) {

        new NewPasswordControllr(this).checkPawwordValidty(nwPassTxtLayout, reNwPassTxtLayout, this);


    }

    @Override
    public void onSuccess() {
        // Dismissed before the alert so the two dialogs do not overlap.
        pDialog.dismiss();

        aprogress.alertPostivionclick("You have successfully reset your password. Please login", new DialogInterfaceListner() {
            @Override
            public void dialogClick(boolean isClick) {
                Intent mainAct = new Intent(NewPassword.this, ActivityLogin.class);
                // If ActivityLogin is already in the task, the activities above it are cleared;
                // finish also removes this screen.
                mainAct.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainAct);
                finish();
            }
        });

    }

    /**
     * Required by LoginResponceIntr; it does nothing here.
     */
    @Override
    public void networkAvalble(LoginPojo loginPojo) {

    }

    @Override
    public void onError(String msg) {

        // Closes the progress dialog before the error text is shown in an info alert.
        pDialog.dismiss();

        aprogress.alertinfo(msg);


    }

    /**
     * Required by LoginResponceIntr; it does nothing here.
     */
    @Override
    public void onError(String errMessage, Bundle data) {

    }
}
