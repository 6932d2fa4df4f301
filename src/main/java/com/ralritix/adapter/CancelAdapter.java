/*
 * Lists cancellation reasons, each with a radio-style icon that marks the selected reason. The
 * selected index comes from the hosting screen. When isPending is true it is
 * BookingPendingAccept's selectedpostion. Otherwise it is LiveStatus's selectedpostion if the
 * context is a LiveStatus, and failing that the static BookingStatusActivity.cancelSelectedPos.
 * The context passed in must therefore match the mode.
 */
package com.ralritix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralritix.R;
import com.ralritix.main.BookingPendingAccept;
import com.ralritix.main.LiveStatus;
import com.ralritix.main.booking_status.BookingStatusActivity;
import com.ralritix.pojoResponce.CancelReasonPojo;
import com.ralritix.utilities.AppTypeface;

import java.util.ArrayList;

public class CancelAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<CancelReasonPojo.CancelReasonData.Reason> provider = new ArrayList<>();
    /**
     * When true, getView casts the context to BookingPendingAccept, so the context must be that
     * activity or a ClassCastException is thrown.
     */
    private boolean isPending = false;
    private AppTypeface regular;

    public CancelAdapter(Context mContext, ArrayList<CancelReasonPojo.CancelReasonData.Reason> provider, boolean isPending) {
        this.mContext = mContext;
        this.provider = provider;
        this.isPending = isPending;
        regular = AppTypeface.getInstance(mContext);
    }


    @Override
    public int getCount() {
        return provider.size();
    }

    @Override
    public Object getItem(int position) {
        return provider.get(position);
    }

    @Override
    public long getItemId(int position) {
        return provider.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        // Icon and typeface are set only on this inflate path; the reason text is set afterwards
        // for both paths.
        if (row == null || row.getTag() == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = layoutInflater.inflate(R.layout.cancel_bookingadapter, parent, false);
            holder = new ViewHolder();
            holder.tvforcancel = row.findViewById(R.id.tvforcancel);
            holder.imageis = (ImageView) row.findViewById(R.id.imageis);
            if (isPending) {
                // A position equal to the host's selected index gets the green check icon; every
                // other position gets the unchecked radio icon.
                if (position == ((BookingPendingAccept) mContext).selectedpostion) {
                    holder.imageis.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_check_circle_pgreen_24dp));

                } else {
                    holder.imageis.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_radio_button_unchecked_24dp));
                }
                holder.tvforcancel.setTypeface(regular.getHind_regular());
            } else {
                if (mContext instanceof LiveStatus) {
                    if (position == ((LiveStatus) mContext).selectedpostion) {
                        holder.imageis.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_check_circle_pgreen_24dp));
                    } else {
                        holder.imageis.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_radio_button_unchecked_24dp));
                    }
                    holder.tvforcancel.setTypeface(regular.getHind_regular());

                } else {
                    // This index is static, so it is shared by every adapter instance that reaches
                    // this branch.
                    if (position == BookingStatusActivity.cancelSelectedPos) {
                        holder.imageis.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_check_circle_pgreen_24dp));
                    } else {
                        holder.imageis.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_radio_button_unchecked_24dp));
                    }
                    holder.tvforcancel.setTypeface(regular.getHind_regular());
                }
            }
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // The text is set on every call, so the row always shows the reason at its current
        // position.
        holder.tvforcancel.setText(provider.get(position).getReason());
        return row;
    }


    public class ViewHolder {
        TextView tvforcancel;
        ImageView imageis;
    }

}
