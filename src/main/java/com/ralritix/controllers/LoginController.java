/*
 * Connects a login screen to LoginModel. It checks the email and password, runs Facebook login,
 * and turns the Facebook profile into a LoginPojo, which goes to the caller's
 * CheckNetworkAvailablity callback only when the network is up. The caller then passes that pojo
 * to serviceMethod, which hands it to the model's sign-in call. Facebook failures and
 * cancellations go to the LoginResponceIntr given at construction.
 */
package com.ralritix.controllers;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.CallbackManager;
import com.ralritix.interfaceMgr.CheckNetworkAvailablity;
import com.ralritix.interfaceMgr.LoginResponceIntr;
import com.ralritix.models.LoginModel;
import com.ralritix.models.SignupModel;
import com.ralritix.pojoResponce.LoginPojo;
import com.ralritix.pojoResponce.SignUpData;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.FacebookLogin;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Validator;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginController {

    private final static String TAG = "LoginController";
    /**
     * Created once per controller and shared by the email check and the sign-in call.
     */
    LoginModel lModel;
    private Activity mcontext;
    private Validator validator;
    /**
     * Receives Facebook errors, cancellations and JSON failures, not the sign-in result, which
     * goes to the interface passed to serviceMethod.
     */
    private LoginResponceIntr loginResponceIntr;

    public LoginController(Activity mContext, LoginResponceIntr validatorResponce) {
        this.mcontext = mContext;
        validator = new Validator();
        this.loginResponceIntr = validatorResponce;
        lModel = new LoginModel();
    }

    /**
     * The result comes from LoginModel, with the held activity passed along as context.
     */
    public boolean isEmailValid(String email,LoginResponceIntr.CheckValidty checkValidty){
      return   lModel.isEmailValid(email,checkValidty,mcontext);
    }


    //Facebook login
    public void facebook(CallbackManager callbackManager, final CheckNetworkAvailablity networkAvailablity, final AlertProgress aprogress) {

        // A new FacebookLogin is made on every call, and its token is refreshed before the login
        // request starts.
        final FacebookLogin fbLogin = new FacebookLogin(mcontext);
        fbLogin.refreshToken();
        fbLogin.facebook_login(callbackManager, fbLogin.createFacebook_requestData(), new FacebookLogin.Facebook_callback() {
            @Override
            public void sucess(JSONObject loginJson) {
                Log.d(TAG, "sucess: loginJson: "+loginJson);
                try {

                    // getString throws JSONException when a key is missing, so a response without
                    // "email" jumps to the catch and retries with the id alone. optString returns
                    // an empty string for missing name fields instead of throwing.
                    String fbId = loginJson.getString("id");
                    String email = loginJson.getString("email");
                    loginJson.optString("birthday");
                    String firstName = loginJson.optString("first_name");
                    String lastName = loginJson.optString("last_name");
                    // Facebook logins always use login type 2 and an empty date of birth here.
                    checkNetwork(aprogress, networkAvailablity, email, fbId,
                            2, "", firstName, lastName);
                } catch (JSONException e) {

                    // No email in the response: log in with the Facebook id only
                    try {
                        // Fallback path: if "id" is also missing, the inner catch ends the attempt
                        // through onError and no pojo is built.
                        String facebookId = loginJson.getString("id");

                        String birthday = loginJson.optString("birthday");
                        String firstName = loginJson.optString("first_name");
                        String lastName = loginJson.optString("last_name");
                        new SignupModel().getForMatedDOB(mcontext,birthday);

                        checkNetwork(aprogress, networkAvailablity, "", facebookId,
                                2, "", firstName, lastName);

                    } catch (JSONException e1) {
                        loginResponceIntr.onError(e.getMessage());
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String error) {
                loginResponceIntr.onError(error);
            }

            @Override
            public void cancel(String msg) {
                loginResponceIntr.onError(msg);
            }
        });
    }

    /**
     * Exactly one of the two callbacks fires. With a network, a pojo filled from the Facebook
     * fields is delivered. Without one, notNetworkAvalble is called and nothing is built.
     */
    private void checkNetwork(AlertProgress alertProgress, CheckNetworkAvailablity networkAvailablity, String email, String fbId,
                              int loginType, String dob, String firstName, String lastName) {

        LoginPojo loginPojoFromFb = new LoginPojo();
        if (alertProgress.isNetworkAvailable()) {

            loginPojoFromFb.setData(new SignUpData());
            loginPojoFromFb.getData().setFbId(fbId);
            loginPojoFromFb.getData().setEmail(email);
            loginPojoFromFb.getData().setLoginType(loginType);
            loginPojoFromFb.getData().setDatOB(dob);
            loginPojoFromFb.getData().setFirstName(firstName);
            loginPojoFromFb.getData().setLastName(lastName);
            networkAvailablity.networkAvalble(loginPojoFromFb);

        } else {
            networkAvailablity.notNetworkAvalble();
        }

    }


    /**
     * Same network gate as checkNetwork, but the caller chooses the login type and the pojo
     * carries a profile picture instead of a date of birth and names.
     */
    public void CheckNetworkAvailablity(AlertProgress aprogress, CheckNetworkAvailablity networkAvailablity,
                                        String email, String fbId, int signType, String profilePic) {

        LoginPojo loginPojoFromFb = new LoginPojo();
        if (aprogress.isNetworkAvailable()) {

            loginPojoFromFb.setData(new SignUpData());
            loginPojoFromFb.getData().setFbId(fbId);
            loginPojoFromFb.getData().setEmail(email);
            loginPojoFromFb.getData().setLoginType(signType);
            loginPojoFromFb.getData().setProfilePic(profilePic);

            networkAvailablity.networkAvalble(loginPojoFromFb);

        } else {
            networkAvailablity.notNetworkAvalble();
        }

    }




    public void serviceMethod(LoginPojo pojo, LoginResponceIntr loginInterface) {

        // The model gets the SharedPrefs instance for the held activity along with the pojo and
        // the caller's callback.
        lModel.signinService(pojo, loginInterface, SharedPrefs.getInstance(mcontext));

    }


    public void checkPassword(String loginPassword,LoginResponceIntr.CheckValidty checkValidty) {

        if (TextUtils.isEmpty(loginPassword)) {

            checkValidty.passwordValid();

        }

    }
    /**
     * TextUtils.isEmpty treats both null and "" as empty, so only non-empty input reaches the
     * model's format check. Empty input reports emailEmpty instead.
     */
    public void checkEmailValidity(String email,LoginResponceIntr.CheckValidty checkValidty){
        if (TextUtils.isEmpty(email)){
            checkValidty.emailEmpty();
        }else {
            isEmailValid(email,checkValidty);
        }
    }
}
