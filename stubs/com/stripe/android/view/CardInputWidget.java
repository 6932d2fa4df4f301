// Stand-in for stripe-android's com.stripe.android.view.CardInputWidget (Stripe can't be had
// here): three plain fields, card number, expiry (MM/YY) and CVC.
package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.Card;

public class CardInputWidget extends LinearLayout {
    private final EditText number, expiry, cvc;

    public CardInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        number = field("Card number", InputType.TYPE_CLASS_NUMBER, 2f);
        expiry = field("MM/YY", InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE, 1f);
        cvc = field("CVC", InputType.TYPE_CLASS_NUMBER, 1f);
    }

    private EditText field(String hint, int inputType, float weight) {
        EditText field = new EditText(getContext());
        field.setHint(hint);
        field.setInputType(inputType);
        addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return field;
    }

    /** The card as entered, null while no number is entered; Stripe.createToken checks the rest. */
    public Card getCard() {
        String digits = number.getText().toString().replaceAll("\\D", "");
        if (digits.isEmpty()) return null;
        String[] parts = expiry.getText().toString().split("/");
        Integer month = parts.length == 2 && parts[0].trim().matches("\\d{1,2}") ? Integer.valueOf(parts[0].trim()) : null;
        // A year typed with four digits, as in 12/2027, gives a null year here rather than the
        // library's null card, while 12/27 gives 2027.
        Integer year = parts.length == 2 && parts[1].trim().matches("\\d{2}") ? 2000 + Integer.parseInt(parts[1].trim()) : null;
        return new Card(digits, month, year, cvc.getText().toString().trim());
    }
}
