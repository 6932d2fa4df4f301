/*
 * Shows job photos, loading each source string with Glide. When editing is allowed, one extra tile
 * is added at the end; it shows a take-photo image and asks the callback for more photos when
 * tapped. Each photo tile's remove icon deletes that entry from the list in place. setPhotos
 * publishes the current list through a static field so other screens can read it.
 */
package com.ralritix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralritix.R;
import com.ralritix.interfaceMgr.JobPhotosCallback;
import com.ralritix.utilities.VariableConstant;

import java.util.ArrayList;

public class ServiceFlowJobPhotosAdapter extends RecyclerView.Adapter {

    private JobPhotosCallback callback;
    /**
     * The constructor replaces this default with the caller's list, so removals made here also
     * change the caller's list.
     */
    private ArrayList<String> imageSource=new ArrayList<>();
    private boolean canbeEdited=true;

    public ServiceFlowJobPhotosAdapter(ArrayList<String> imageSource,JobPhotosCallback callback,boolean canbeEdited) {
        this.imageSource = imageSource;
        this.callback = callback;
        this.canbeEdited=canbeEdited;
    }

    /**
     * Assigns the reference rather than a copy, so later removals through this adapter also show
     * in VariableConstant.STUFFIMAGES.
     */
    public void setPhotos() {
        VariableConstant.STUFFIMAGES = imageSource;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.job_photos_item, parent, false);
        return new JobPhotosViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(!canbeEdited){
            ((JobPhotosViewHolder) holder).iv_removeImage.setVisibility(View.GONE);
        }
        // The add tile sits at index size, one past the last photo; with two photos it is position
        // 2. In read-only mode the item count equals size, so this branch is never reached.
        if (position == imageSource.size()&&canbeEdited) {
            ((JobPhotosViewHolder) holder).iv_removeImage.setVisibility(View.GONE);
            ((JobPhotosViewHolder) holder).iv_jobImage.setImageResource(R.drawable.ic_invoice_take_photo_deafult_image);
        } else {
            // Re-shows the icon because a recycled holder may last have been the add tile, which
            // hid it.
            if (canbeEdited) ((JobPhotosViewHolder) holder).iv_removeImage.setVisibility(View.VISIBLE);
            Glide.with(((JobPhotosViewHolder) holder).iv_jobImage).load(imageSource.get(position)).into(((JobPhotosViewHolder) holder).iv_jobImage);
        }
    }

    @Override
    public int getItemCount() {
        if (imageSource == null) return 0;
        else {
            // Editable lists get one extra row for the add tile, so an empty editable list still
            // shows 1 item; an empty read-only list shows none.
            if(canbeEdited) return imageSource.size() + 1;
            else return imageSource.size();
        }
    }

    public class JobPhotosViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_jobImage, iv_removeImage;

        public JobPhotosViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_jobImage = itemView.findViewById(R.id.iv_jobImage);
            iv_removeImage = itemView.findViewById(R.id.iv_removeImage);
            iv_removeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The remove icon is not hidden on photo rows, and it is shown again when a
                    // photo row is bound. After remove, getAdapterPosition still reports the old position
                    // until the change is laid out, so the same index is passed to
                    // notifyItemRemoved. A quick second tap while the removal is pending gets -1
                    // and is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    imageSource.remove(getAdapterPosition());
                    notifyItemRemoved(getAdapterPosition());
                }
            });
            iv_jobImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the add tile reacts, and only when a callback was supplied; taps on
                    // photo tiles do nothing here.
                    if (getAdapterPosition() == imageSource.size() && callback !=null) {
                        callback.onAddPhotos();
                    }
                }
            });
        }
    }
}
