// Stand-in for stripe-android's com.stripe.android.ApiResultCallback (Stripe, the card payment
// service, can't be had here): the answer of Stripe.createToken.
package com.stripe.android;

public interface ApiResultCallback<ResultType> {
    void onSuccess(ResultType result);

    void onError(Exception e);
}
