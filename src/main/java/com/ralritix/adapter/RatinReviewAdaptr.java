/*
 * Binds each RateReviews entry to a row with the reviewer's circular picture, name, review date,
 * text and rating bar. showRating is fixed at construction and only toggles the rating bar's
 * visibility. The rating value is set either way, so rows behave the same after recycling.
 */
package com.ralritix.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralritix.R;
import com.ralritix.pojoResponce.RateReviews;
import com.ralritix.utilities.AppTypeface;

import java.util.ArrayList;

/**
 * A provider's reviews: reviewer picture and name, review time (seconds), text and, when
 * showRating, the star rating.
 */
public class RatinReviewAdaptr extends RecyclerView.Adapter<RatinReviewAdaptr.ReviewViewHolder> {

    private Context mContext;
    private ArrayList<RateReviews> reviews;
    private boolean showRating;

    public RatinReviewAdaptr(Context mContext, ArrayList<RateReviews> reviews, boolean showRating) {
        this.mContext = mContext;
        this.reviews = reviews;
        this.showRating = showRating;
    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReviewViewHolder(LayoutInflater.from(mContext).inflate(R.layout.rating_review_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ReviewViewHolder holder, int position) {
        RateReviews review = reviews.get(position);
        holder.tvReviewerName.setText(review.getReviewBy());
        // getReviewAt is in epoch seconds; multiplying by 1000L gives milliseconds in long
        // arithmetic, and "dd MMM yyyy" shows the day, short month and year in the device's time
        // zone.
        holder.tvReviewTime.setText(DateFormat.format("dd MMM yyyy", review.getReviewAt() * 1000L));
        holder.tvReviewText.setText(review.getReview());
        holder.rbReviewRating.setVisibility(showRating ? View.VISIBLE : View.GONE);
        holder.rbReviewRating.setRating(review.getRating());
        // default_dependent is shown while the picture loads and circleCrop cuts it to a circle;
        // loading into a recycled view replaces that view's earlier request, so a row does not end
        // up with a previous reviewer's picture.
        Glide.with(mContext).load(review.getProfilePic())
                .apply(new RequestOptions().placeholder(R.drawable.default_dependent).circleCrop())
                .into(holder.ivReviewerPic);
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    class ReviewViewHolder extends RecyclerView.ViewHolder {
        ImageView ivReviewerPic;
        TextView tvReviewerName, tvReviewTime, tvReviewText;
        RatingBar rbReviewRating;

        ReviewViewHolder(View itemView) {
            super(itemView);
            ivReviewerPic = itemView.findViewById(R.id.ivReviewerPic);
            tvReviewerName = itemView.findViewById(R.id.tvReviewerName);
            tvReviewTime = itemView.findViewById(R.id.tvReviewTime);
            tvReviewText = itemView.findViewById(R.id.tvReviewText);
            rbReviewRating = itemView.findViewById(R.id.rbReviewRating);
            // Fonts are applied once per holder; the rating bar needs none.
            AppTypeface appTypeface = AppTypeface.getInstance(mContext);
            tvReviewerName.setTypeface(appTypeface.getHind_semiBold());
            tvReviewTime.setTypeface(appTypeface.getHind_regular());
            tvReviewText.setTypeface(appTypeface.getHind_regular());
        }
    }
}
