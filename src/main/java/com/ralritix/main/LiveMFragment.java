/*
 * Shows an about screen with a fixed version label and clickable rows. The rows open the legal
 * terms screen, the Play Store rating page, a Facebook page or the maker's website. One
 * OnClickListener, the fragment itself, serves every clickable view and dispatches on the view id.
 * Each outbound link first checks for a network and shows a network alert instead when none is
 * found.
 */
package com.ralritix.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralritix.R;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.Utilities;

public class LiveMFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in initializeView. The click handlers use it both for the network check and for the
     * no-network alert, so clicks rely on onCreateView having run.
     */
    AlertProgress aProgres;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.fragment_livem, container, false);
        initializeView(rootView);
        return rootView;
    }

    private void initializeView(View rootView) {
        AppTypeface appTypeface = AppTypeface.getInstance(getActivity());
        RelativeLayout rlLiveMLegal, rlLiveMRate, rlLiveMFaceBookLike;
        TextView tvLiveMRate, tvLiveMLike, tvLiveMLegal, tvLiveMMusic, tvLiveMWebLink, tvLiveMAppVersion;
        aProgres = AlertProgress.getInstance(getActivity());
        rlLiveMLegal = (RelativeLayout) rootView.findViewById(R.id.rlLiveMLegal);
        rlLiveMRate = (RelativeLayout) rootView.findViewById(R.id.rlLiveMRate);
        rlLiveMFaceBookLike = (RelativeLayout) rootView.findViewById(R.id.rlLiveMFaceBookLike);
        rlLiveMLegal.setOnClickListener(this);
        rlLiveMRate.setOnClickListener(this);
        rlLiveMFaceBookLike.setOnClickListener(this);

        tvLiveMRate = (TextView) rootView.findViewById(R.id.tvLiveMRate);
        tvLiveMLike = (TextView) rootView.findViewById(R.id.tvLiveMLike);
        tvLiveMLegal = (TextView) rootView.findViewById(R.id.tvLiveMLegal);
        tvLiveMMusic = (TextView) rootView.findViewById(R.id.tvLiveMMusic);
        tvLiveMWebLink = (TextView) rootView.findViewById(R.id.tvLiveMWebLink);
        tvLiveMAppVersion = (TextView) rootView.findViewById(R.id.tvLiveMAppVersion);
        tvLiveMRate.setTypeface(appTypeface.getHind_regular());
        tvLiveMLike.setTypeface(appTypeface.getHind_regular());
        tvLiveMLegal.setTypeface(appTypeface.getHind_regular());
        tvLiveMMusic.setTypeface(appTypeface.getHind_regular());
        tvLiveMWebLink.setTypeface(appTypeface.getHind_regular());
        tvLiveMAppVersion.setTypeface(appTypeface.getHind_regular());
        // The version label is a fixed string, not read from the installed package, so it does not
        // follow the package version.
        tvLiveMAppVersion.setText("1.0.19");
        tvLiveMWebLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only four views get this listener, so the default branch is reached only by
        // rlLiveMFaceBookLike. A listener added to any other view without its own case here would
        // also open the Facebook page.
        switch (v.getId()) {
            case R.id.rlLiveMLegal:
                legalTermsConditn();
                break;
            case R.id.rlLiveMRate:
                rateUsOnGoogle();
                break;
            case R.id.tvLiveMWebLink:
                // The web link checks connectivity through Utilities, while the other rows use
                // aProgres. Both show the same network alert on failure.
                if (Utilities.isNetworkAvailable(getActivity())) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.maker.example"));
                    startActivity(browserIntent);
                } else {
                    aProgres.showNetworkAlert();
                }
                break;
            default:
                likeusOnFb();
                break;
        }
    }

    private void likeusOnFb() {
        if (aProgres.isNetworkAvailable()) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/"));
            startActivity(browserIntent);
        } else {
            aProgres.showNetworkAlert();
        }
    }

    private void legalTermsConditn() {
        startActivity(new Intent(getActivity(), TermsActivity.class));
        getActivity().overridePendingTransition(R.anim.side_slide_in, R.anim.side_slide_out);
    }

    private void rateUsOnGoogle() {
        if (aProgres.isNetworkAvailable()) {
            // Tries the Play Store app through the market scheme first. If no app handles it,
            // startActivity throws ActivityNotFoundException and the web store page for the same
            // package id is opened instead.
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
            }
        } else {
            aProgres.showNetworkAlert();
        }
    }
}
