// Stand-in for stripe-android's com.stripe.android.model.Token (Stripe can't be had here): the
// token Stripe.createToken answers, whose id the backend turns into a saved card.
package com.stripe.android.model;

public class Token {
    private final String id;

    public Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
