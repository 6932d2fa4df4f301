/*
 * The login runs in stages. facebook_login registers a callback on the shared LoginManager and
 * starts the login. On success, a Graph "me" request is sent asynchronously with the token just
 * obtained, and its JSON, or an error message, goes to the Facebook_callback. A cancel or a login
 * error reaches the same callback with no Graph request. createFacebook_requestData supplies a
 * default permission list to pass in.
 */
package com.ralritix.utilities;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ralritix.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Facebook sign-in: logs in with read permissions, then reads the user's profile
 * (id, first_name, last_name, email, birthday) from the Graph API and hands the JSON to the
 * callback. The activity must pass its results to the same CallbackManager.
 */
public class FacebookLogin {

    /**
     * Outcome of a login attempt, called from the SDK's callbacks.
     */
    public interface Facebook_callback {
        void sucess(JSONObject json);

        void error(String error);

        void cancel(String msg);
    }

    private final Activity mActivity;

    public FacebookLogin(Activity activity) {
        mActivity = activity;
    }

    /**
     * Renews the stored Facebook token, if there is one.
     */
    public void refreshToken() {
        AccessToken.refreshCurrentAccessTokenAsync();
    }

    /**
     * A new list is built on each call, so a caller may add permissions to it without changing
     * later logins.
     */
    public ArrayList<String> createFacebook_requestData() {
        return new ArrayList<>(Arrays.asList("public_profile", "email", "user_birthday"));
    }

    public void facebook_login(CallbackManager callbackManager, ArrayList<String> permissions, final Facebook_callback callback) {
        // The callback is registered before the login starts, so the result that arrives through
        // the CallbackManager finds it.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A null object means the Graph request failed. The response's error
                        // message is passed on when it has one, otherwise an empty string.
                        if (object != null) callback.sucess(object);
                        else callback.error(response.getError() != null ? response.getError().getErrorMessage() : "");
                    }
                });
                Bundle parameters = new Bundle();
                // The wanted profile fields are named explicitly; without this parameter the Graph
                // API returns only its default fields.
                parameters.putString("fields", "id,first_name,last_name,email,birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                callback.cancel(mActivity.getString(R.string.util_facebook_cancelled));
            }

            @Override
            public void onError(FacebookException error) {
                callback.error(error.getMessage());
            }
        });
        // The result comes back in the activity's onActivityResult, which must pass it to
        // callbackManager for the registered callback to run.
        LoginManager.getInstance().logInWithReadPermissions(mActivity, permissions);
    }
}
