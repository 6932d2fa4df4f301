/*
 * Reports an access token result: the token, an error code with message, or session expiry.
 */
package com.ralritix.interfaceMgr;

public interface AccessTokenCallback {
        void onSuccessAccessToken(String token);

        void onFailureAccessToken(String errorCode, String errorMsg);

        void onSessionExpired();
}
