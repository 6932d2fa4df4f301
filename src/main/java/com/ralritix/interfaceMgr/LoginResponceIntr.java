/*
 * Login result callbacks, with onError overloaded to take an optional Bundle. The nested
 * CheckValidty lists parameterless outcomes of local email, phone and password checks.
 */
package com.ralritix.interfaceMgr;

import android.os.Bundle;

public interface LoginResponceIntr {
    public interface CheckValidty {
        void onEnterEmailPhone();
        void inValidEmail();
        void emailEmpty();
        void onPhoneError();
        void emailValid();
        void passwordValid();
        void onEmailValidSuccess();
    }

    void onSuccess();
    void onError(String error, Bundle bundle);
    void onError(String error);

}
