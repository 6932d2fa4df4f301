// Stand-in for stripe-android's com.stripe.android.Stripe (Stripe, the card payment service, can't
// be had here): createToken checks the card and answers, on the main thread, a token whose id
// carries what the backend lists of a card: tok_<brand>_<last 4 digits>_<month>_<year>.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

public class Stripe {
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    /**
     * The key is ignored; the real Stripe rejects a blank or secret key.
     */
    public Stripe(Context context, String publishableKey) {
    }

    public void createToken(Card card, final ApiResultCallback<Token> callback) {
        String number = card.getNumber();
        Integer month = card.getExpMonth();
        final boolean complete = number.length() >= 12 && number.length() <= 19 && month != null && month >= 1
                && month <= 12 && card.getExpYear() != null && card.getCvc().matches("\\d{3,4}");
        final String id = complete ? "tok_" + brand(number) + "_" + number.substring(number.length() - 4) + "_" + month
                + "_" + card.getExpYear() : null;
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (complete) callback.onSuccess(new Token(id));
                else callback.onError(new IllegalArgumentException("Your card's details are incomplete."));
            }
        });
    }

    private static String brand(String number) {
        if (number.startsWith("4")) return "Visa";
        if (number.matches("5[1-5].*|2[2-7].*")) return "MasterCard";
        if (number.matches("3[47].*")) return "AmericanExpress";
        if (number.matches("6011.*|65.*")) return "Discover";
        return "Unknown";
    }
}
