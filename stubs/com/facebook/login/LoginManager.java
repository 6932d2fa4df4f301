// Stand-in for Facebook's sign-in (com.facebook.login.LoginManager): Facebook's sign-in service is
// not rebuilt. A log-in answers, on the main thread, with the Facebook account that a test or try
// has set through setAccount, and is cancelled when none is set.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;
    private JSONObject account;

    public static LoginManager getInstance() {
        return instance;
    }

    /** Sets the Facebook account the next log-ins answer with; a null id leaves none (cancel). */
    public void setAccount(String id, String firstName, String lastName, String email) {
        try {
            account = id == null ? null : new JSONObject().put("id", id).put("first_name", firstName)
                    .put("last_name", lastName).put("email", email);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Shows no Facebook screen and ignores the activity and permissions, unlike the SDK.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> answer = callback;
        final JSONObject signedIn = account;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer == null) return;
                if (signedIn == null) answer.onCancel();
                else answer.onSuccess(new LoginResult(new AccessToken(signedIn)));
            }
        });
    }
}
