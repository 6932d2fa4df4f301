/*
 * Runs a change-password screen. On submit it checks the old, new and confirm fields in a fixed
 * order and shows the message for the first rule that fails in a dialog. Only when every check
 * passes does it send a PATCH request with the old and new passwords and the stored session. A
 * successful reply shows a dialog whose click closes the screen. A failed reply shows the message
 * taken from the callback's second argument. The validator, dialog helper and preferences are
 * created in onCreate, before any click handler can use them.
 */
package com.ralritix.main;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralritix.R;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.DialogInterfaceListner;
import com.ralritix.utilities.OkHttpConnection;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Validator;
import com.ralritix.utilities.VariableConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends AppCompatActivity {
    private Validator validator;
    private AlertProgress alertProgress;
    /**
     * Supplies the session token sent with the PATCH request in submitPass.
     */
    SharedPrefs sharedPrefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        validator=new Validator();
        // Must run after setContentView, because intialize looks up the layout's views by id.
        intialize();
    }

    private void intialize() {
        AppTypeface appTypeface=AppTypeface.getInstance(this);
        alertProgress=AlertProgress.getInstance(this);
        sharedPrefs=SharedPrefs.getInstance(this);
        TextView tvHeader=(TextView) findViewById(R.id.tvHeader);
        EditText etConfirmPass=(EditText) findViewById(R.id.etConfirmPass);
        EditText etPassword=(EditText) findViewById(R.id.etPassword);
        EditText etoldpass=(EditText) findViewById(R.id.etoldpass);
        TextView submitButton=(TextView) findViewById(R.id.submit);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarChange);
        setSupportActionBar(toolbar);
        // The action bar title is cleared so that only the centred tv_center text shows as the
        // screen title.
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_login_back_icon_off);
            getSupportActionBar().setTitle("");
            TextView tv = (TextView) findViewById(R.id.tv_center);
            tv.setText(R.string.changePasswrd);
            tv.setTypeface(appTypeface.getHind_semiBold());
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The server checks the old password; the app keeps no copy of it.
                if (!etoldpass.getText().toString().isEmpty()) {
                       if (!etPassword.getText().toString().isEmpty()) {
                           // The emptiness test above uses untrimmed text, but passStatus gets
                           // trimmed text. So a whitespace-only entry passes the first test and is
                           // left to the validator to judge.
                           final Boolean password = validator.passStatus(etPassword.getText().toString().trim());
                           if (password) {
                               if (!etConfirmPass.getText().toString().trim().isEmpty()) {
                                   final Boolean confirmpassword = validator.passStatus(etConfirmPass.getText().toString().trim());
                                   if (confirmpassword) {
                                       // This compares the raw, untrimmed text. For example,
                                       // "Abc12345 " and "Abc12345" can both pass passStatus, yet
                                       // they are reported as not matching.
                                       if (etPassword.getText().toString().equals(etConfirmPass.getText().toString())) {
                                           // The confirm field is sent as the new password. At
                                           // this point it is known to equal etPassword.
                                           submitPass(sharedPrefs,etoldpass,etConfirmPass);

                                       } else {
                                           alertProgress.alertinfo(getResources().getString(R.string.pasNotMatch));
                                       }
                                   }
                                   else {
                                       alertProgress.alertinfo(getResources().getString(R.string.passwordcontain));

                                   }
                               } else {
                                   alertProgress.alertinfo(getResources().getString(R.string.reEnteredpass));
                               }
                           } else {
                               alertProgress.alertinfo(getResources().getString(R.string.passwordcontain));
                           }
                       }
                       else {
                           alertProgress.alertinfo(getResources().getString(R.string.passwordShouldNotBeEmpty));
                       }
                }
                else {
                    // A missing old password reuses the same empty-password message as the
                    // new-password field.
                    alertProgress.alertinfo(getResources().getString(R.string.passwordShouldNotBeEmpty));
                }
            }
        });

        tvHeader.setTypeface(appTypeface.getHind_light());
        etPassword.setTypeface(appTypeface.getHind_regular());
        etConfirmPass.setTypeface(appTypeface.getHind_regular());
        etoldpass.setTypeface(appTypeface.getHind_regular());
        submitButton.setTypeface(appTypeface.getHind_semiBold());


    }

    private void submitPass(SharedPrefs sharedPrefs, EditText etoldpass, EditText etNewPassword) {
        // Builds the body {"oldPassword": ..., "newPassword": ...} from the untrimmed field text.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("oldPassword", etoldpass.getText().toString());
            jsonObject.put("newPassword", etNewPassword.getText().toString());

            Log.i("TAG", "params to login prepared");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as a PATCH request with the stored session token and the currently selected
        // language, VariableConstant.SelLang.
        OkHttpConnection.requestOkHttpConnection("https://api.home-services.example/customer/password/me", OkHttpConnection.Request_type.PATCH, jsonObject, sharedPrefs.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String response,String status) {
                // The screen stays open until the user clicks the success dialog, which then
                // closes it through onBackPressed.
                alertProgress.alertPostivionclick(getString(R.string.passwordreset), new DialogInterfaceListner() {
                    @Override
                    public void dialogClick(boolean value) {
                        onBackPressed();
                    }
                });
            }

            @Override
            public void onError(String response,String status) {
                // The body's message says what the server refused, such as a wrong old password.
                try {
                    // Parses the second callback argument as JSON and reads its "message". If it
                    // is not JSON or has no such key, the exception is printed and no dialog
                    // appears.
                    alertProgress.alertinfo(new JSONObject(status).getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key, the toolbar arrow and the success dialog all end here. The transition set
        // right after finish replaces the default close animation.
        finish();
        overridePendingTransition(R.anim.mainfadein, R.anim.slide_down_acvtivity);

    }
}
