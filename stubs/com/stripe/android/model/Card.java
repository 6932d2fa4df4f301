// Stand-in for stripe-android's com.stripe.android.model.Card (Stripe can't be had here): the card
// as CardInputWidget reports it; expiry parts are null when not entered.
package com.stripe.android.model;

public class Card {
    private final String number, cvc;
    private final Integer expMonth, expYear;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc;
    }

    public String getNumber() {
        return number;
    }

    public Integer getExpMonth() {
        return expMonth;
    }

    public Integer getExpYear() {
        return expYear;
    }

    public String getCvc() {
        return cvc;
    }
}
