/*
 * Shows the dependents attached to a live booking with no selection, reusing the choose screen's
 * row layout with its selection icon hidden. Each bind resets the circle background. The entry
 * whose dependent id is "1" is labelled as self and shows the user's stored photo. Every other
 * entry shows its name and its own picture.
 */
package com.ralritix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralritix.R;
import com.ralritix.pojoResponce.DependentsLiveBookingResponse;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.CircleTransform;
import com.ralritix.utilities.Scaler;
import com.ralritix.utilities.SharedPrefs;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DependentsLiveBookingAdapter extends RecyclerView.Adapter {
    private Context mContext;

    /**
     * Replaced as a whole by setData, which then refreshes every row.
     */
    private List<DependentsLiveBookingResponse> dependentsDataList;

    public DependentsLiveBookingAdapter(Context context, ArrayList<DependentsLiveBookingResponse> dataList) {
        super();
        this.mContext = context;
        this.dependentsDataList = dataList;
    }

    public void setData(ArrayList<DependentsLiveBookingResponse> dataList) {
        this.dependentsDataList = dataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dependent_choose_row, parent, false);
        return new DependentsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        DependentsViewHolder viewHolder = (DependentsViewHolder) holder;


        viewHolder.dependent_image.setBackgroundResource(R.drawable.camera_signup_circleordr);


        // A dependent id of "1" stands for the user themself
        if (dependentsDataList.get(position).getDependentId().equals("1")) {
            viewHolder.tvName.setText(mContext.getString(R.string.self));
        } else {
            viewHolder.tvName.setText(dependentsDataList.get(position).getFirstName() + " " + dependentsDataList.get(position).getLastName());
        }

        // Picasso is used only for rows that are not self and whose picture URL is not exactly "".
        // The self row never uses its own profile picture field.
        if (!"".equals(dependentsDataList.get(position).getProfilePic()) && !dependentsDataList.get(position).getDependentId().equals("1")) {
            Picasso.get()
                    .load(dependentsDataList.get(position).getProfilePic())
                    .placeholder(R.drawable.default_dependent)
                    .transform(new CircleTransform())
                    .into(viewHolder.dependent_image);
        } else {
            // Cancelling first stops an earlier Picasso load for a recycled view from replacing
            // the image chosen below.
            Picasso.get().cancelRequest(viewHolder.dependent_image);
            if (!dependentsDataList.get(position).getDependentId().equals("1")) {
                viewHolder.dependent_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_dependent));
            } else {
                // The self photo comes from the stored user image URL and is loaded by Glide with
                // a circle crop; an empty URL falls back to the default drawable.
                if (!SharedPrefs.getInstance(mContext).getImageUrl().isEmpty()) {
                    Glide.with(viewHolder.dependent_image.getContext())
                            .load(SharedPrefs.getInstance(mContext).getImageUrl())
                            .apply(new RequestOptions().circleCrop())
                            .into(viewHolder.dependent_image);
                } else {
                    viewHolder.dependent_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_dependent));
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return dependentsDataList.size();
    }

    class DependentsViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivSelectedDependent;
        private TextView tvName;
        private double[] size;
        private double width;
        private double height;
        private ImageView dependent_image;


        public DependentsViewHolder(@NonNull View itemView) {
            super(itemView);
            // The scaled width and height are only logged; nothing in the row is sized with them.
            size = Scaler.getScalingFactor(mContext);
            width = size[0] * 60;
            height = size[1] * 60;
            Log.e("TAG_SELECT", "ViewHolder: " + width + "  ss " + height);
            ivSelectedDependent = (ImageView) itemView.findViewById(R.id.ivSelectedDependent);
            // Hidden once when the holder is created, because this list offers no selection and
            // onBindViewHolder never makes the icon visible again.
            ivSelectedDependent.setVisibility(View.GONE);
            dependent_image = (ImageView) itemView.findViewById(R.id.ivDependentChoose);
            tvName = (TextView) itemView.findViewById(R.id.tvChooseDepName);
            tvName.setTypeface(AppTypeface.getInstance(mContext).getHind_regular());


        }


    }

}
