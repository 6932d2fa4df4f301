package com.ralritix.utilities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ralritix.R;

/**
 * Alert and progress dialogs shown on the given screen, and the network check that decides
 * whether a request is sent. getInstance keeps one instance per screen: a call with another
 * Context replaces it, while holders of the earlier instance keep showing on their own screen.
 */
public class AlertProgress {

    /**
     * Holds the Context of the latest getInstance caller until a call with a different Context
     * replaces it.
     */
    private static AlertProgress alertProgress;
    private final Context mContext;

    private AlertProgress(Context context) {
        mContext = context;
    }

    public static AlertProgress getInstance(Context context) {
        // This is an identity check. A different Context object, even one of the same Activity
        // class, gets a new instance.
        if (alertProgress == null || alertProgress.mContext != context) {
            alertProgress = new AlertProgress(context);
        }
        return alertProgress;
    }

    /**
     * A non-cancelable progress dialog with the given message; the caller shows and dismisses it.
     */
    public ProgressDialog getProgressDialog(String message) {
        ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(message);
        // Back cannot dismiss this dialog, so every path that shows it must also dismiss it.
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    public void alertinfo(String message) {
        // A dialog needs a window from a live screen. Showing one after its Activity has finished
        // throws WindowManager.BadTokenException. The null OK listener only dismisses.
        new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void alertinfo(String title, String message) {
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * One OK button; the dialog cannot be dismissed otherwise, so dialogClick(true) always follows.
     */
    public void alertPostivionclick(String message, final DialogInterfaceListner listener) {
        new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissed before the callback, so the listener can finish the screen
                        // without leaving a dialog showing on it.
                        dialog.dismiss();
                        // listener must not be null, or the OK click throws a
                        // NullPointerException.
                        listener.dialogClick(true);
                    }
                })
                .show();
    }

    /**
     * Positive button gives dialogClick(true), negative dialogClick(false).
     */
    public void alertonclick(String title, String message, String positive, String negative, final DialogInterfaceListner listener) {
        // Not cancelable, so only the two buttons close it and each show gets exactly one
        // callback.
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.dialogClick(true);
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.dialogClick(false);
                    }
                })
                .show();
    }

    public boolean isNetworkAvailable() {
        // Checks the network through the Context this instance holds. Callers use the result to
        // decide whether to send a request.
        return Utilities.isNetworkAvailable(mContext);
    }

    public void showNetworkAlert() {
        // Title and message are read from mContext's resources, so they follow that screen's
        // locale.
        alertinfo(mContext.getString(R.string.util_no_network_title), mContext.getString(R.string.util_no_network_msg));
    }
}
