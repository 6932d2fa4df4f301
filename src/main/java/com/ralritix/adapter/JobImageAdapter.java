/*
 * Binds a list of image strings to rows inflated from job_photos, loading each into its ImageView
 * with Glide and no extra request options.
 */
package com.ralritix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralritix.R;

import java.util.ArrayList;

public class JobImageAdapter extends RecyclerView.Adapter<JobImageAdapter.JobImagesHolder> {

    private Context context;
    private ArrayList<String> workImage;

    public JobImageAdapter(Context context, ArrayList<String> workImage) {
        this.context = context;
        this.workImage = workImage;
    }

    @Override
    public JobImagesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row RecyclerView layout params
        // while leaving attachment to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.job_photos, parent, false);
        return new JobImagesHolder(view);
    }

    @Override
    public void onBindViewHolder(JobImagesHolder holder, int position) {
        // position indexes workImage directly, so shrinking the list without notifying the adapter
        // makes get throw IndexOutOfBoundsException.
        Glide.with(context).load(workImage.get(position)).into(holder.iv_jobImage);
    }

    @Override
    public int getItemCount() {
        // The stored list is the caller's own instance, so the count follows its current size.
        return workImage.size();
    }

    public class JobImagesHolder extends RecyclerView.ViewHolder {

        private ImageView iv_jobImage;

        public JobImagesHolder(View itemView) {
            super(itemView);

            iv_jobImage = itemView.findViewById(R.id.iv_jobImage);

        }
    }
}
