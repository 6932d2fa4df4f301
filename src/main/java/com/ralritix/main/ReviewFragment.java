/*
 * Shows the customer's average rating and review list. Each new view checks the network through
 * ReviewModel with this fragment as the callback; when the network is there, a progress dialog
 * opens and the first page of reviews is requested with the stored session. The answer replaces
 * the list the adapter shares, sets the average and toggles the empty text, while errors become an
 * info alert.
 */
package com.ralritix.main;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralritix.R;
import com.ralritix.adapter.RatinReviewAdaptr;
import com.ralritix.interfaceMgr.NetworkCheck;
import com.ralritix.interfaceMgr.UtilInterFace;
import com.ralritix.models.ReviewModel;
import com.ralritix.pojoResponce.AddressPojo;
import com.ralritix.pojoResponce.RateReviews;
import com.ralritix.pojoResponce.ValidatorPojo;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.SharedPrefs;

import java.util.ArrayList;

/**
 * The customer's ratings and reviews (ReviewModel.getReviewService, first page), with the average
 * rating on top. MenuActivity hosts it under "REVIEW".
 */
public class ReviewFragment extends Fragment implements UtilInterFace, NetworkCheck {

    /**
     * The adapter is given this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final ArrayList<RateReviews> reviews = new ArrayList<>();
    private final ReviewModel reviewModel = new ReviewModel();
    private RatinReviewAdaptr adapter;
    private SharedPrefs sharedPrefs;
    private AlertProgress alertProgress;
    private ProgressDialog pDialog;
    private TextView tvAvgRating, tvNoReviews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_review, container, false);
        AppTypeface appTypeface = AppTypeface.getInstance(getActivity());
        sharedPrefs = SharedPrefs.getInstance(getActivity());
        alertProgress = AlertProgress.getInstance(getActivity());
        pDialog = alertProgress.getProgressDialog(getString(R.string.wait));

        tvAvgRating = view.findViewById(R.id.tvReviewAvgRating);
        tvNoReviews = view.findViewById(R.id.tvNoReviews);
        TextView tvAvgLabel = view.findViewById(R.id.tvReviewAvgLabel);
        tvAvgLabel.setTypeface(appTypeface.getHind_regular());
        tvAvgRating.setTypeface(appTypeface.getHind_semiBold());
        tvNoReviews.setTypeface(appTypeface.getHind_regular());
        RecyclerView rvReviews = view.findViewById(R.id.rvReviews);
        rvReviews.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RatinReviewAdaptr(getActivity(), reviews, true);
        rvReviews.setAdapter(adapter);

        // Runs on every onCreateView, so returning to this screen with a fresh view fetches again.
        reviewModel.checkNetwork(alertProgress, this);
        return view;
    }

    @Override
    public void onNetworkAvailble() {
        showProgress();
        // Page 0 is the only page asked for; this screen never requests later ones.
        reviewModel.getReviewService(0, this, sharedPrefs.getSession());
    }

    @Override
    public void onNetworkNotAvailble() {
        alertProgress.showNetworkAlert();
    }

    @Override
    public void onSuccessReview(ValidatorPojo validatorPojo) {
        ValidatorPojo.SignUpDataSid sid = validatorPojo.getData();
        // String.valueOf prints the number exactly as received, without rounding or fixed
        // decimals.
        tvAvgRating.setText(String.valueOf(sid.getAverageRating()));
        reviews.clear();
        reviews.addAll(sid.getReviews());
        adapter.notifyDataSetChanged();
        // The empty text follows the list after each answer, so an empty reply shows it and a
        // later filled one hides it.
        tvNoReviews.setVisibility(reviews.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(String msg) {
        // Only an alert; the list keeps whatever it showed before.
        alertProgress.alertinfo(msg);
    }

    @Override
    public void showProgress() {
        pDialog.show();
    }

    @Override
    public void hideProgress() {
        pDialog.dismiss();
    }

    @Override
    public void onSuccess(ArrayList<AddressPojo.AddressData> addressList) {

    }

    @Override
    public void onSuccess(String msg) {

    }
}
