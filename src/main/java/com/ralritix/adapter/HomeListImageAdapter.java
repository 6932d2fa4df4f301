/*
 * Shows a list of image strings in a RecyclerView, loading each into a center-cropped ImageView
 * through Glide. Every row reports taps to the one click listener the caller supplies, attached
 * when the row's holder is created.
 */
package com.ralritix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralritix.R;

import java.util.ArrayList;

class HomeListImageAdapter extends RecyclerView.Adapter {

    ArrayList<String> images;
    Context mContext;

    /**
     * The same listener goes on each row's root view, so the caller must work out which image was
     * tapped from the View it receives.
     */
    private final View.OnClickListener onClickCallback;

    public HomeListImageAdapter(ArrayList<String> images,
                                Context mContext,
                                View.OnClickListener onClickCallback) {
        this.images = images;
        this.mContext = mContext;
        this.onClickCallback = onClickCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_image_layout, null, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ImageView ivJobImages = ((HomeListImageAdapter.ImageViewHolder) holder).ivJobImages;

        RequestOptions options = new RequestOptions();
        options.centerCrop();

        // Glide is tied to the adapter's context rather than the row's view; loading into a
        // recycled ImageView replaces the earlier request for that view.
        Glide.with(mContext).load(images.get(position)).apply(options).into(ivJobImages);
    }

    @Override
    public int getItemCount() {
        // The list is stored as given, not copied, so the caller's later changes show up here and
        // need a notify call to redraw.
        return images.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivJobImages;

        public ImageViewHolder(View view) {
            super(view);
            view.setOnClickListener(onClickCallback);
            ivJobImages = view.findViewById(R.id.ivJobImages);
        }
    }
}
