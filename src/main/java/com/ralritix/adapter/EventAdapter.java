/*
 * Shows a list of events, each row holding its name and an image, and tracks one selected row by
 * adapter position. Binding draws the selected row with its text selected and its selected image,
 * and draws every other row with its unselected image. It also reports the selected row's id to
 * the confirm-booking callback. Only in confirm-booking mode do rows take clicks, and that mode
 * also preselects the first row; otherwise no row is ever selected.
 */
package com.ralritix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralritix.R;
import com.ralritix.interfaceMgr.UtilInterFace;
import com.ralritix.pojoResponce.ProviderEvents;
import com.ralritix.utilities.AppTypeface;

import java.util.ArrayList;

public class EventAdapter extends RecyclerView.Adapter {
    private Context mcontext;
    /**
     * -1 matches no adapter position, so no row draws as selected until confirm-booking mode or a
     * click sets it.
     */
    private int selectedPosition = -1;
    private boolean isConfirmBooking;
    private UtilInterFace.ConfirmBook confirmBook;
    private ArrayList<ProviderEvents> eventses;

    public EventAdapter(Context mcontext, ArrayList<ProviderEvents> eventses, boolean isConfirmBooking, UtilInterFace.ConfirmBook confirmBook) {
        this.mcontext = mcontext;
        this.isConfirmBooking = isConfirmBooking;
        if (isConfirmBooking) {
            selectedPosition = 0;
        }
        this.confirmBook = confirmBook;
        this.eventses = eventses;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mcontext).inflate(R.layout.event_adapter, parent, false);
        ViewHoldr holdr = new ViewHoldr(inflate);
        return holdr;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHoldr hldr = (ViewHoldr) holder;
        hldr.tvEventService.setText(eventses.get(position).getName());
        // isFirstTIme belongs to the holder, so these two loads run only on that holder's first
        // bind; the branch below then loads the image that matches the row's state.
        if (hldr.isFirstTIme) {
            downloadImage(hldr.ivEventService, eventses.get(position).getSelectImage());
            downloadImage(hldr.ivEventService, eventses.get(position).getUnselectImage());
            hldr.isFirstTIme = false;
        }
        // The callback fires on each bind of the selected row, not only on the click, so it
        // repeats whenever that row is rebound.
        if (position == selectedPosition) {
            if (confirmBook != null)
                confirmBook.onEventSelected(eventses.get(position).get_id());
            hldr.tvEventService.setSelected(true);
            downloadImage(hldr.ivEventService, eventses.get(position).getSelectImage());

        } else {
            hldr.tvEventService.setSelected(false);
            downloadImage(hldr.ivEventService, eventses.get(position).getUnselectImage());
        }
    }

    private void downloadImage(ImageView imageView, String imageUrl) {
        // Empty URLs clear the view so it doesn't keep a previous image; a null URL would throw
        // here.
        if (!imageUrl.equals("")) {
            Glide.with(mcontext).load(imageUrl).into(imageView);
        } else {
            Glide.with(mcontext).clear(imageView);
        }
    }

    @Override
    public int getItemCount() {
        return eventses.size();
    }

    private class ViewHoldr extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivEventService;
        private TextView tvEventService;
        private boolean isFirstTIme;

        public ViewHoldr(View itemView) {
            super(itemView);
            // Clicks are wired only in confirm-booking mode; in the other mode rows are display
            // only.
            if (isConfirmBooking) {
                itemView.setOnClickListener(this);
            }
            isFirstTIme = true;
            ivEventService = itemView.findViewById(R.id.ivEventService);
            tvEventService = itemView.findViewById(R.id.tvEventService);
            tvEventService.setTypeface(AppTypeface.getInstance(mcontext).getHind_regular());
        }


        @Override
        public void onClick(View v) {
            // -1 is RecyclerView.NO_POSITION, given while the row is being laid out or removed, so
            // such taps are dropped.
            if (getAdapterPosition() == -1) {
                return;

            }
            // The previous row is notified before selectedPosition moves, so it rebinds as
            // unselected while the new row rebinds as selected and fires the callback.
            notifyItemChanged(selectedPosition);
            selectedPosition = getAdapterPosition();
            notifyItemChanged(selectedPosition);
        }
    }
}
