/*
 * Lists favourite providers, each with a name and a circle-cropped picture, plus one extra
 * trailing row labelled for any other taskers. A tap marks the tapped view selected and unmarks
 * the previously tapped view, which is kept in tempView. It then calls the OnFavoriteSelected
 * callback. The trailing row calls onOthersSelected, and a provider row passes a Bundle with its
 * id and image URL.
 */
package com.ralritix.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralritix.R;
import com.ralritix.interfaceMgr.OnFavoriteSelected;
import com.ralritix.pojoResponce.MqttProviderDetails;
import com.ralritix.utilities.AppTypeface;

import java.util.ArrayList;

public class Favorite_adapter extends RecyclerView.Adapter<Favorite_adapter.Favorite_VH> {
    private static final String TAG = "Favorite_adapter";
    ArrayList<MqttProviderDetails> favProviderList;
    private final OnFavoriteSelected callBackFavoriteSelected;
    /**
     * Holds the last tapped view so the next tap can clear its selected state, keeping at most one
     * view selected through this reference.
     */
    private View tempView;

    public Favorite_adapter(ArrayList<MqttProviderDetails> favProviderList, OnFavoriteSelected callBackFavoriteSelected) {
        this.favProviderList = favProviderList;
        this.callBackFavoriteSelected = callBackFavoriteSelected;
    }

    @Override
    public Favorite_VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_provider_item, null, false);
        Favorite_VH favorite_vh = new Favorite_VH(inflate);
        return favorite_vh;
    }

    @Override
    public void onBindViewHolder(Favorite_VH holder, int position) {
        // Cleared first on every bind, so a recycled row never keeps an earlier provider's
        // picture; the trailing row and rows with an empty image URL end up with no image.
        Glide.with(holder.iv_favoriteProvider.getContext()).clear(holder.iv_favoriteProvider);
        // With n providers the count is n+1, so position n is the extra row and has no list entry
        // to read; for example, 3 providers use positions 0 to 2 and the extra row is 3.
        if (position == favProviderList.size()) {
            holder.tv_favProvName.setText(R.string.any_other_taskers);
        } else {
            //set image circular in Highlighted item in top panel
            if (!favProviderList.get(position).getImage().isEmpty()) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.circleCrop();
                Glide.with(holder.iv_favoriteProvider.getContext()).load(favProviderList.get(position).getImage()).apply(requestOptions).into(holder.iv_favoriteProvider);
            }
            holder.tv_favProvName.setText(String.format("%s %s", favProviderList.get(position).getFirstName(), favProviderList.get(position).getLastName()));
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list size for the trailing row, so an empty list still shows that
        // single row.
        return favProviderList.size() + 1;
    }

    class Favorite_VH extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_favProvName;
        ImageView iv_favoriteProvider;

        public Favorite_VH(View itemView) {
            super(itemView);
            tv_favProvName = itemView.findViewById(R.id.tv_favProvName);
            iv_favoriteProvider = itemView.findViewById(R.id.iv_favoriteProvider);
            tv_favProvName.setTypeface(AppTypeface.getInstance(tv_favProvName.getContext()).getHind_regular());
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            //Get clicked position of item in top panel for favorite item
            if (getAdapterPosition() != -1) {
                if (tempView != null && tempView.isSelected()) {
                    tempView.setSelected(false);
                }
                v.setSelected(true);
                tempView = v;
                // Built before the branch, but filled and sent only for provider rows.
                Bundle bundle = new Bundle();
                if (getAdapterPosition() == favProviderList.size()) {
                    callBackFavoriteSelected.onOthersSelected();
                } else {

                    MqttProviderDetails favoriteList = favProviderList.get(getAdapterPosition());
                    bundle.putString("PROVIDERID", favoriteList.getId());
                    bundle.putString("IMAGEURL", favoriteList.getImage());
                    callBackFavoriteSelected.onFavoriteSelected(bundle);
                }
            }
        }
    }
}
