/*
 * Lists the customer's favourite providers in a two-column grid and removes one after the user
 * confirms. Each resume reloads the list through FavFragmentController. A heart tap asks for
 * confirmation, then sends the removal and, on success, drops the cell at the stored position.
 * removingProviderId and removingPosition record which call is in flight, so that when the
 * controller reports a refreshed access token the same list or removal request is sent again.
 */
package com.ralritix.main;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralritix.R;
import com.ralritix.adapter.FavoriteProviderGridViewAdapter;
import com.ralritix.controllers.FavFragmentController;
import com.ralritix.interfaceMgr.AccessTokenCallback;
import com.ralritix.interfaceMgr.FavoriteProviderCallback;
import com.ralritix.pojoResponce.FavProRespData;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.DialogInterfaceListner;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Grid of the customer's favourite providers (FavFragmentController: GET / DELETE
 * customer/favouriteProvider). The heart on a cell asks to remove that provider.
 */
public class FavProviderFragment extends Fragment implements FavoriteProviderCallback,
        FavoriteProviderGridViewAdapter.FavProviderFragmentCallback, AccessTokenCallback {

    private final ArrayList<FavProRespData> favProviders = new ArrayList<>();
    private FavoriteProviderGridViewAdapter adapter;
    private FavFragmentController controller;
    private SharedPrefs sharedPrefs;
    private AlertProgress alertProgress;
    private ProgressDialog pDialog;
    private TextView tvNoFavProvider;
    // provider and position of a removal in progress; a null id means the last call was the list
    private String removingProviderId;
    /**
     * Adapter index of the cell to drop once the server confirms the removal; it only matters
     * while removingProviderId is set.
     */
    private int removingPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fav_provider, container, false);
        sharedPrefs = SharedPrefs.getInstance(getActivity());
        alertProgress = AlertProgress.getInstance(getActivity());
        pDialog = alertProgress.getProgressDialog(getString(R.string.wait));
        controller = new FavFragmentController(this, this);

        tvNoFavProvider = view.findViewById(R.id.tvNoFavProvider);
        tvNoFavProvider.setTypeface(AppTypeface.getInstance(getActivity()).getHind_regular());
        RecyclerView rvFavProviders = view.findViewById(R.id.rvFavProviders);
        rvFavProviders.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new FavoriteProviderGridViewAdapter(favProviders, this);
        rvFavProviders.setAdapter(adapter);
        return view;
    }

    /**
     * MenuActivity also calls this by hand when the fragment is shown again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the grid whenever the fragment comes back to the
        // foreground.
        loadFavorites();
    }

    private void loadFavorites() {
        if (alertProgress.isNetworkAvailable()) {
            // Clearing the id marks the list request as the one to repeat if the token has to be
            // refreshed.
            removingProviderId = null;
            pDialog.show();
            controller.getFavoriteProvider(sharedPrefs);
        } else {
            alertProgress.showNetworkAlert();
        }
    }

    /**
     * The list arrives as {"data": [provider, ...]}.
     */
    @Override
    public void onFavProvidersAvailable(String msg, String jsonString) {
        pDialog.dismiss();
        favProviders.clear();
        try {
            // optJSONArray gives null when "data" is absent or not an array; the list then stays
            // empty and the no-favourites label is shown.
            JSONArray data = new JSONObject(jsonString).optJSONArray("data");
            if (data != null) {
                // The TypeToken keeps the generic element type, so Gson builds FavProRespData
                // objects for each element.
                ArrayList<FavProRespData> list = new Gson().fromJson(data.toString(),
                        new TypeToken<ArrayList<FavProRespData>>() {
                        }.getType());
                favProviders.addAll(list);
            }
        } catch (Exception e) {
            // A malformed body is only logged; the already cleared list still drives the adapter
            // refresh and the empty label below.
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        tvNoFavProvider.setVisibility(favProviders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFavProvidersError(String errorCode, String errorMsg) {
        pDialog.dismiss();
        // An empty server message falls back to the generic server-problem text.
        alertProgress.alertinfo(errorMsg.isEmpty() ? getString(R.string.serverProblm) : errorMsg);
    }

    @Override
    public void onUnFavoriting(String status, final String providerId, final int position) {
        // Only asks; nothing is sent unless the user picks yes in the dialog.
        alertProgress.alertonclick(getString(R.string.favprovider_remove_title), getString(R.string.favprovider_remove_msg),
                getString(R.string.yes), getString(R.string.no), new DialogInterfaceListner() {
                    @Override
                    public void dialogClick(boolean isClick) {
                        if (isClick) removeFavorite(providerId, position);
                    }
                });
    }

    private void removeFavorite(String providerId, int position) {
        if (alertProgress.isNetworkAvailable()) {
            // Stored before the request so a token refresh can resend this removal and the success
            // callback knows which cell to drop.
            removingProviderId = providerId;
            removingPosition = position;
            pDialog.show();
            controller.unFavoriteProvider(sharedPrefs.getCustomerSid(), providerId, sharedPrefs);
        } else {
            alertProgress.showNetworkAlert();
        }
    }

    @Override
    public void onUnfavoritingSuccessful(String msg, String providerId) {
        pDialog.dismiss();
        // Removes by the stored position, not by the returned providerId; e.g. position 3 removes
        // the fourth cell, and notifyItemRemoved updates just that one.
        favProviders.remove(removingPosition);
        adapter.notifyItemRemoved(removingPosition);
        // Back to null so a later token refresh repeats the list request, not this removal.
        removingProviderId = null;
        tvNoFavProvider.setVisibility(favProviders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUnfavoritingError(String errorCode, String errMsg) {
        pDialog.dismiss();
        alertProgress.alertinfo(errMsg.isEmpty() ? getString(R.string.serverProblm) : errMsg);
    }

    // AccessTokenCallback: a refreshed token repeats the call that needed it

    @Override
    public void onSuccessAccessToken(String token) {
        // The new token is saved before either request is sent again.
        sharedPrefs.setSession(token);
        if (removingProviderId != null) {
            controller.unFavoriteProvider(sharedPrefs.getCustomerSid(), removingProviderId, sharedPrefs);
        } else {
            controller.getFavoriteProvider(sharedPrefs);
        }
    }

    @Override
    public void onFailureAccessToken(String errorCode, String errorMsg) {
        pDialog.dismiss();
        alertProgress.alertinfo(errorMsg);
    }

    @Override
    public void onSessionExpired() {
        pDialog.dismiss();
        // Closes the dialog the pending request left open before the session-expiry handling runs.
        Utilities.setMAnagerWithBID(getActivity(), sharedPrefs, "");
    }
}
