/*
 * Shows the favourite providers from the arguments in a horizontal list and relays the user's
 * pick. The sheet registers itself as the adapter's OnFavoriteSelected. Each choice first
 * dismisses the sheet and then forwards to the callback given through setCallBack. That callback
 * must be set before a pick is made, because both handlers use it without a null check.
 */
package com.ralritix.Dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralritix.R;
import com.ralritix.adapter.Favorite_adapter;
import com.ralritix.interfaceMgr.OnFavoriteSelected;
import com.ralritix.main.HomeFragment;
import com.ralritix.pojoResponce.MqttProviderDetails;
import com.ralritix.utilities.AppTypeface;

import java.util.ArrayList;

/**
 * Bottom sheet listing the favourite providers passed under HomeFragment.FAVPROVIDER, plus an
 * "any other" row. A pick closes the sheet and goes to the callback.
 */
public class BottomsheetFragmentFavProvider extends BottomSheetDialogFragment implements OnFavoriteSelected {

    /**
     * Receiver of the forwarded choices; the host sets it after creating the sheet.
     */
    private OnFavoriteSelected callBack;

    public void setCallBack(OnFavoriteSelected callBack) {
        this.callBack = callBack;
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottomsheet_fav_provider, container, false);
        TextView tvTitle = view.findViewById(R.id.tvFavProviderTitle);
        tvTitle.setTypeface(AppTypeface.getInstance(getActivity()).getHind_semiBold());
        // The list is read as a Serializable under HomeFragment.FAVPROVIDER, so the host must put
        // an ArrayList of MqttProviderDetails there; the cast is unchecked.
        ArrayList<MqttProviderDetails> favProviders = (ArrayList<MqttProviderDetails>) getArguments().getSerializable(HomeFragment.FAVPROVIDER);
        RecyclerView rvFavProviders = view.findViewById(R.id.rvFavProviders);
        rvFavProviders.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvFavProviders.setAdapter(new Favorite_adapter(favProviders, this));
        return view;
    }

    @Override
    public void onFavoriteSelected(Bundle bundle) {
        // The sheet is dismissed first, so the host's handler runs with the sheet already closing;
        // the same order holds for the other-provider row.
        dismiss();
        callBack.onFavoriteSelected(bundle);
    }

    @Override
    public void onOthersSelected() {
        dismiss();
        callBack.onOthersSelected();
    }
}
