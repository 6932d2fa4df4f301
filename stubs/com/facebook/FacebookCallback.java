// Stand-in for Facebook's sign-in (com.facebook.FacebookCallback): how a log-in answers.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
