/*
 * Builds a share intent for the tapped row, puts the referral text into it and starts it. If no
 * installed app can take the intent, the user gets an info alert instead of a crash.
 */
package com.ralritix.controllers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.ralritix.R;
import com.ralritix.utilities.AlertProgress;

/**
 * Shares the user's referral code through the channel picked on the share screen. The tag of each
 * share row in fragment_share: 1 Facebook, 2 e-mail, 3 text message, 4 WhatsApp, 5 Twitter; any
 * other tag opens the system chooser.
 */
public class ShareControllr {

    private Activity activity;
    private AlertProgress alertProgress;

    public ShareControllr(Activity activity, AlertProgress alertProgress) {
        this.activity = activity;
        this.alertProgress = alertProgress;
    }

    public void performOnClikdAction(int tag, String referralCode) {
        // The referral code fills the format argument of the shareReferralText string. Every
        // channel sends this same text.
        String text = activity.getString(R.string.shareReferralText, referralCode);
        Intent intent;
        switch (tag) {
            case 2:
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, text);
                break;
            case 3:
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                intent.putExtra("sms_body", text);
                break;
            default:
                intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
                // The index is the tag minus one, so tag 4 picks packages[3]. Tags 2 and 3 are
                // handled by their own cases, so their null slots are never read here.
                String[] packages = {"com.facebook.katana", null, null, "com.whatsapp", "com.twitter.android"};
                if (tag >= 1 && tag <= 5) intent.setPackage(packages[tag - 1]);
                else intent = Intent.createChooser(intent, activity.getString(R.string.shareFrag));
        }
        try {
            // A pinned package that is not installed, or a missing mail or SMS handler, throws
            // ActivityNotFoundException here.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            alertProgress.alertinfo(activity.getString(R.string.shareAppMissing));
        }
    }
}
