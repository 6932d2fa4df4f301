/*
 * Lists a provider's time and price options and, in confirm-booking mode, lets the user pick one.
 * selectedPosition marks the highlighted row: in confirm mode it starts at 0 and row taps move it;
 * otherwise it stays -1 and rows get no click listener. Binding the selected row shows its timer
 * view and reports that option to the ConfirmBook callback, so the report repeats whenever that
 * row is bound, not only on taps. The currency symbol comes from shared preferences when a holder
 * is created and is used during binding.
 */
package com.ralritix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralritix.R;
import com.ralritix.interfaceMgr.UtilInterFace;
import com.ralritix.pojoResponce.ProviderServiceDtls;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.SharedPrefs;

import java.util.ArrayList;

public class TimeAdapter extends RecyclerView.Adapter {

    private Context mcontext;
    private ArrayList<ProviderServiceDtls> mArrylist;
    private String currencySymbol;
    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    private int selectedPosition = -1;
    private boolean isConfirmBooking ;
    private UtilInterFace.ConfirmBook confirmBook;

    public TimeAdapter(Context context, ArrayList<ProviderServiceDtls> mArrylist,boolean isConfirmBooking,UtilInterFace.ConfirmBook confirmBook) {
        mcontext = context;
        this.mArrylist = mArrylist;
        // In confirm mode the first option starts selected, and binding it reports it to the
        // callback.
        if (isConfirmBooking) {
            selectedPosition = 0;
        }
        this.confirmBook = confirmBook;
        this.isConfirmBooking = isConfirmBooking;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(mcontext).inflate(R.layout.single_provider_timer, parent, false);

        return new ViewHldr(v);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewHldr vHolder = (ViewHldr) holder;
        String s = mArrylist.get(position).getName() + " " + mArrylist.get(position).getUnit() ;
        vHolder.tvProSingleTime.setText(s);
        // currencySymbol is set in the holder constructor, which runs in onCreateViewHolder before
        // any bind; with symbol "$" and price 20 this shows "$ 20".
        vHolder.tvProSingleamount.setText(currencySymbol+" "+mArrylist.get(position).getPrice());

        // Both states are set because holders are recycled and would otherwise keep an earlier
        // row's highlight.
        if (position == selectedPosition)
        {
            if (confirmBook != null)
            {
                ProviderServiceDtls providerServiceDtls = mArrylist.get(position);
            }
            // Called on every bind of the selected row, so scrolling that row back into view
            // reports the same option again.
            confirmBook.onGigTime(mArrylist.get(position));
            vHolder.tvProSingleTime.setSelected(true);
            vHolder.tvProSingleamount.setSelected(true);
            vHolder.timerView.setVisibility(View.VISIBLE);

        } else {
            vHolder.tvProSingleTime.setSelected(false);
            vHolder.tvProSingleamount.setSelected(false);
            vHolder.timerView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mArrylist.size();
    }


    private class ViewHldr extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvProSingleTime;
        LinearLayout llProSingleTimer;
        TextView tvProSingleamount;
        AppTypeface apptypeFace;
        View timerView;

        private ViewHldr(View v) {
            super(v);
            // Only rows in confirm mode respond to taps.
            if (isConfirmBooking) {
                v.setOnClickListener(this);
            }
            SharedPrefs sharedPrefs = SharedPrefs.getInstance(mcontext);

            apptypeFace = AppTypeface.getInstance(mcontext);
            timerView = v.findViewById(R.id.timerView);
            tvProSingleTime = (TextView) v.findViewById(R.id.tvProSingleTime);
            llProSingleTimer = (LinearLayout) v.findViewById(R.id.llProSingleTimer);
            tvProSingleamount = (TextView) v.findViewById(R.id.tvProSingleamount);


            AppTypeface typeface = AppTypeface.getInstance(mcontext);
            tvProSingleTime.setTypeface(typeface.getHind_regular());
            tvProSingleamount.setTypeface(typeface.getHind_regular());

            tvProSingleTime.setTypeface(apptypeFace.getHind_regular());
            tvProSingleamount.setTypeface(apptypeFace.getHind_regular());
            currencySymbol = sharedPrefs.getCurrencySymbol();
        }

        @Override
        public void onClick(View view) {
            // -1 is RecyclerView.NO_POSITION, returned while the holder's position is pending in
            // an update; such a tap is ignored.
            if (getAdapterPosition() == -1)return;
            // The old row is rebound first so it loses its highlight, then the new one is rebound
            // and reported; e.g. with row 0 selected, tapping row 2 redraws row 0 plain and row 2
            // highlighted.
            notifyItemChanged(selectedPosition);
            selectedPosition = getAdapterPosition();
            notifyItemChanged(selectedPosition);
        }
    }
}
