/*
 * Registration callbacks: local validity results for name, email, phone, password, date of birth
 * and referral code; server checks of email, phone and referral; and OTP request and verification
 * outcomes.
 */
package com.ralritix.interfaceMgr;

import android.os.Bundle;

public interface RegisterOTPResponce {
    void onPhoneLocalValidity(String countryCode);

    void onEmailLocalValidity(String err1);

    void onReferralError(String errorMsg);

    void onEmailLocalSuccess(String email);

    void onMobLocalSuccess(String mobNum);

    void onPasswordLocalValidity(String err);

    void onOTPError(String msg);

    /**
     * onValidationError takes an int rather than a message string.
     */
    void onValidationError(int s);

    void onEmailValidate(String email);

    void onNameValidity(String firstName);

    /**
     * The OTP response carries a message and a Bundle.
     */
    void otpResponce(String message, Bundle b);

    void onOTPSuccess(String msg);

    void onDateOBirthLocalValidity(String dob);

    void onPhoneValidate(String countryCode);

    void onReferralValidate(String msg);
}
