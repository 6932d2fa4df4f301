/*
 * OTP verification and signup callbacks. The nested PaymentInterFace separately delivers
 * CardInfoPojo items, a list clear signal and errors.
 */
package com.ralritix.interfaceMgr;

import com.ralritix.pojoResponce.CardInfoPojo;

public interface VerifyOtpIntrface {
    void onSignUpSuccess(String msg);
    void onOtpVerify(String msg);
    void onOtpError(String msg);
    void onPhoneNumError();

    interface PaymentInterFace {
        void onResponceItem(CardInfoPojo data);

        void onClearList();

        void onError(String msg);
    }
}
