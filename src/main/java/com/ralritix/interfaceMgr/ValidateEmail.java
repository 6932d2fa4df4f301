/*
 * Email validation returns the email with a phone on success; login results report success or a
 * failure message.
 */
package com.ralritix.interfaceMgr;

public interface ValidateEmail {
    void onSuccessEmailValidate(String email, String phone);

    void onFailureEmailValidate(String errorCode, String errMsg);

    void onLoginSuccess();

    void onLoginFailure(String errMsg);
}
