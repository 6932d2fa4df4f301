// Stand-in for Facebook's sign-in (com.facebook.AccessToken): Facebook's sign-in service is not
// rebuilt; this plain stand-in keeps the members the app calls. A token names the account that
// LoginManager signed in.
package com.facebook;

import org.json.JSONObject;

/**
 * The SDK's AccessToken holds a token string, app id and user id; this one holds only the
 * signed-in account.
 */
public class AccessToken {
    final JSONObject account;

    public AccessToken(JSONObject account) {
        this.account = account;
    }

    /** Nothing to renew: the stand-in keeps no token between log-ins. */
    public static void refreshCurrentAccessTokenAsync() {
    }
}
