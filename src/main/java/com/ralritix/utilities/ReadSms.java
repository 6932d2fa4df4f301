/*
 * Turns an incoming SMS broadcast into calls of onSmsReceived, one per message part in the intent;
 * a null result from the platform ends the broadcast with no call.
 */
package com.ralritix.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * Receiver for "android.provider.Telephony.SMS_RECEIVED": hands the text of each received SMS to
 * onSmsReceived.
 */
public abstract class ReadSms extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null) return;
        for (SmsMessage message : messages) {
            // A long text arrives as several parts, so one SMS may give several calls, each with
            // only its part of the body.
            onSmsReceived(message.getMessageBody());
        }
    }

    protected abstract void onSmsReceived(String message);
}
