/*
 * Shows favourite providers in a grid. Each cell holds a circle-cropped profile picture, the
 * provider's name and category name, and a favourite icon that works as an unfavourite button. The
 * adapter only reads the list it was given. A tap on the icon passes a status, the provider id and
 * the row position to the fragment callback, and the adapter itself does not change the list on
 * that tap.
 */
package com.ralritix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralritix.R;
import com.ralritix.pojoResponce.FavProRespData;
import com.ralritix.utilities.AppTypeface;

import java.util.ArrayList;

public class FavoriteProviderGridViewAdapter extends RecyclerView.Adapter<FavoriteProviderGridViewAdapter.FavoriteProvider> {
    private ArrayList<FavProRespData> favoriteProviderList;
    private final FavProviderFragmentCallback fragmentCallback;

    public FavoriteProviderGridViewAdapter(ArrayList<FavProRespData> favoriteProviderList, FavProviderFragmentCallback fragmentCallback) {
        this.favoriteProviderList = favoriteProviderList;
        this.fragmentCallback = fragmentCallback;
    }

    @Override
    public FavoriteProvider onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_provider_layout_grid, parent, false);
        FavoriteProvider favoriteProvider = new FavoriteProvider(inflate);
        return favoriteProvider;
    }

    @Override
    public void onBindViewHolder(FavoriteProvider holder, int position) {
        FavProRespData favProRespData = favoriteProviderList.get(position);
        //set image in grid view
        if (!favProRespData.getProfilePic().isEmpty()) {
            RequestOptions options = new RequestOptions();
            options.circleCrop();
            Glide.with(holder.itemView.getContext()).load(favProRespData.getProfilePic()).apply(options).into(holder.iv_favoriteProvider);
        } else {
            Glide.with(holder.itemView.getContext()).clear(holder.iv_favoriteProvider);
        }
        holder.tv_favProvName.setText(favProRespData.getName());
        holder.tv_fav_categories.setText(favProRespData.getCategoryName());
    }

    @Override
    public int getItemCount() {
        return favoriteProviderList.size();
    }

    class FavoriteProvider extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_favoriteProvider, iv_selected_icon, iv_favIcon;
        TextView tv_favProvName, tv_fav_categories;

        public FavoriteProvider(View itemView) {
            super(itemView);
            iv_favoriteProvider = itemView.findViewById(R.id.iv_favoriteProvider);
            iv_selected_icon = itemView.findViewById(R.id.iv_selected_icon);
            iv_favIcon = itemView.findViewById(R.id.iv_favIcon);
            // The icon and the category text are made visible once per holder, and binding never
            // hides them again.
            iv_favIcon.setVisibility(View.VISIBLE);
            tv_favProvName = itemView.findViewById(R.id.tv_favProvName);
            tv_fav_categories = itemView.findViewById(R.id.tv_fav_categories);
            tv_fav_categories.setVisibility(View.VISIBLE);

            tv_favProvName.setTypeface(AppTypeface.getInstance(tv_favProvName.getContext()).getHind_regular());
            tv_fav_categories.setTypeface(AppTypeface.getInstance(tv_fav_categories.getContext()).getHind_regular());
            // Only the favourite icon takes clicks; the cell itself has no listener.
            iv_favIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_favIcon) {
                // "0" is passed as the status for an unfavourite request. A tap during a layout
                // change, such as the removal after unfavouriting, gets -1 and is ignored.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                fragmentCallback.onUnFavoriting("0", favoriteProviderList.get(getAdapterPosition()).getProviderId(), getAdapterPosition());

            }
        }
    }

    /**
     * Implemented by the host to act on unfavourite taps; position is the adapter position at tap
     * time, so the host can remove that row and notify the adapter.
     */
    public interface FavProviderFragmentCallback {
        void onUnFavoriting(String status, String providerId, int position);
    }
}
