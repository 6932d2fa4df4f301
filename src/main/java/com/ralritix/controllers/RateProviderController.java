/*
 * Holds the state for rating a provider: preferences, context, a dialog, a total-amount text view
 * and a rating callback. It declares only these fields.
 */
package com.ralritix.controllers;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ralritix.interfaceMgr.RateProviderInterface;
import com.ralritix.utilities.SharedPrefs;

public class RateProviderController {
    public static final String TAG = "RATEPROVIDERCONTROLLER";
    private SharedPrefs sharedPrefs;
    private Context mContext;
    private Dialog indialog;
    public TextView tvInvoiceTotalAmt;
    private RateProviderInterface rateProviderInterface;
}
