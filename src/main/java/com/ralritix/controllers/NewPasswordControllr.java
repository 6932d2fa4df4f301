/*
 * Validates a new password typed twice into two text inputs, shows an alert for the first rule
 * that fails, and hands the password on through a network callback only when both entries pass and
 * match. A second method builds the JSON body for the password change request. It passes that body
 * to the password help model together with the caller's response listener.
 */
package com.ralritix.controllers;

import android.content.Context;

import com.google.android.material.textfield.TextInputLayout;
import com.ralritix.R;
import com.ralritix.interfaceMgr.CheckNetworkAvailablity;
import com.ralritix.interfaceMgr.LoginResponceIntr;
import com.ralritix.models.PasswordHelpModel;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.Validator;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPasswordControllr {

    private Context    mcontext;
    private AlertProgress aprogress;
    public NewPasswordControllr(Context context) {
        this.mcontext=context;
        aprogress=AlertProgress.getInstance(context);
    }

    /**
     * Checks run in a fixed order: password not empty, retyped password not empty, retyped
     * password accepted by Validator.passStatus, then the two are equal. Each failure shows one
     * alert and stops the chain. Both values are trimmed first, so "abc1 " and "abc1" count as
     * equal. Only the retyped value goes through passStatus; the equality check that follows makes
     * the password meet the same rule.
     */
    public void checkPawwordValidty(TextInputLayout tfPassword, TextInputLayout tfPswrdRtype, CheckNetworkAvailablity networkAvailablity){

        Validator validator=new Validator();
        String password=tfPassword.getEditText().getText().toString().trim();
        String repaswd=tfPswrdRtype.getEditText().getText().toString().trim();
        if (!password.equals("")){
            if (!repaswd.equals("")){
          boolean passwordStatus=validator.passStatus(repaswd.trim());
          if (passwordStatus){
              if (password.equals(repaswd)){

                  AlertProgress alertProgress=AlertProgress.getInstance(mcontext);
                  if (alertProgress.isNetworkAvailable()){
                      // The boolean is fixed to true here. The password-help flow passes its
                      // email-or-phone flag in this same position of CheckNetworkAvailablity.
                      networkAvailablity.networkAvalble(password,true);

                  }else {
                      networkAvailablity.notNetworkAvalble();
                  }
              }else {
                  aprogress.alertinfo(mcontext.getString(R.string.passwordNotMatchin));
              }

          }else {
              aprogress.alertinfo(mcontext.getString(R.string.passwordcontain));
          }
        }else {

                aprogress.alertinfo(mcontext.getString(R.string.repasswordiaMandetory));}

        }else {
            aprogress.alertinfo(mcontext.getString(R.string.password_mandatory));
        }
    }

    /**
     * The email argument is sent under the "userId" key, and userType is always 1. A JSONException
     * is reported through responceIntr.onError instead of being thrown to the caller.
     */
    public void chengePasswordService(String password,String email,LoginResponceIntr responceIntr){
        JSONObject object=new JSONObject();
        try {
            object.put("password", password);
            object.put("userId", email);
            object.put("userType",1);
            PasswordHelpModel passwordHelpModel=new PasswordHelpModel();
            passwordHelpModel.newPassword(object,responceIntr);

        } catch (JSONException e) {
            e.printStackTrace();
            responceIntr.onError(String.valueOf(e));
        }

    }
}
