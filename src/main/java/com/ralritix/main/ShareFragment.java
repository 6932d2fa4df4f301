/*
 * Shows the user's referral code beside styled share labels, filling it first from the saved value
 * and then from the server. onCreateView looks up the views and reads SharedPrefs. onResume, which
 * runs after it, requests the code with the saved session token and current language and replaces
 * the text when the request succeeds. A failed request is only logged.
 */
package com.ralritix.main;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.ralritix.R;
import com.ralritix.pojoResponce.ReferralCodeResponsePojo;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.OkHttpConnection;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.VariableConstant;

import org.json.JSONObject;

public class ShareFragment extends Fragment {
    TextView tvShareCodeShare;
    private SharedPrefs prefs;
    private static final String TAG = "ShareFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_share, container, false);
        initializeView(mView);
        return mView;
    }

    /**
     * The code shown at once comes from SharedPrefs, so the field is filled before the request
     * answers. The other labels only get fonts.
     */
    private void initializeView(View mView) {
        AppTypeface appTypeface = AppTypeface.getInstance(getActivity());
        tvShareCodeShare = (TextView) mView.findViewById(R.id.tvShareCodeShare);
        SharedPrefs sharedPrefs = SharedPrefs.getInstance(getActivity());
        tvShareCodeShare.setText(sharedPrefs.getReferral());
        tvShareCodeShare.setTypeface(appTypeface.getHind_regular());

        final TextView tvShare = (TextView) mView.findViewById(R.id.tvShare);
        tvShare.setTypeface(appTypeface.getHind_regular());

        final TextView tvShareCode = (TextView) mView.findViewById(R.id.tvShareCode);
        tvShareCode.setTypeface(appTypeface.getHind_regular());

        final TextView tvShareToFrndz = (TextView) mView.findViewById(R.id.tvShareToFrndz);
        tvShareToFrndz.setTypeface(appTypeface.getHind_regular());

        final TextView tvShareFb = (TextView) mView.findViewById(R.id.tvShareFb);
        tvShareFb.setTypeface(appTypeface.getHind_regular());

        final TextView tvShareEmail = (TextView) mView.findViewById(R.id.tvShareEmail);
        tvShareEmail.setTypeface(appTypeface.getHind_regular());

        final TextView tvShareMsg = (TextView) mView.findViewById(R.id.tvShareMsg);
        tvShareMsg.setTypeface(appTypeface.getHind_regular());

        final TextView tvShareWhatsApp = (TextView) mView.findViewById(R.id.tvShareWhatsApp);
        tvShareWhatsApp.setTypeface(appTypeface.getHind_regular());

        final TextView tvShareTwitter = (TextView) mView.findViewById(R.id.tvShareTwitter);
        tvShareTwitter.setTypeface(appTypeface.getHind_regular());

        // prefs is assigned here, in onCreateView, before onResume reads the session from it.
        prefs = SharedPrefs.getInstance(getActivity());
    }

    /**
     * Fetches on every resume, so the shown code follows the server's value.
     */
    @Override
    public void onResume() {
        super.onResume();
        getRefferalCode(prefs.getSession());
    }

    /**
     * Sends a GET with an empty JSON body. Only a "200" status is parsed; a body that fails to
     * parse leaves the earlier text and prints the stack trace.
     */
    private void getRefferalCode(String session_token) {
        OkHttpConnection.requestOkHttpConnection("https://api.backend.example/customer/referralCode", OkHttpConnection.Request_type.GET, new JSONObject(), session_token, VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String success, String result) {
                Gson gson = new Gson();
                if (success.equals("200")) {
                    try {
                        ReferralCodeResponsePojo referralCodeResponsePojo = gson.fromJson(result, ReferralCodeResponsePojo.class);
                        tvShareCodeShare.setText(referralCodeResponsePojo.getData().getReferralCode());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The body is logged whatever the status, including non-200 answers that were not
                // parsed.
                Log.d(TAG, "onSuccess: "+result);
            }

            @Override
            public void onError(String error, String result) {

                Log.d(TAG, "onError: "+result);


            }
        });
    }
}
