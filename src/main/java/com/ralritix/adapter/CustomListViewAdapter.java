/*
 * Fills a ListView of saved payment cards, one card_list_row per CardInfoPojo, showing the card
 * image and last four digits. For the default card it also shows a tick and the card-in-use label.
 * Rows are recycled through a ViewHolder stored in each view's tag.
 */
package com.ralritix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralritix.R;
import com.ralritix.pojoResponce.CardInfoPojo;
import com.ralritix.utilities.AppTypeface;

import java.util.List;

public class CustomListViewAdapter extends ArrayAdapter<CardInfoPojo> {

    Context context;

    /**
     * resourceId is only handed to ArrayAdapter; getView inflates card_list_row itself and never
     * uses it.
     */
    public CustomListViewAdapter(Context context, int resourceId, List<CardInfoPojo> items) {
        super(context, resourceId, items);
        this.context = context;
    }

    /*private view holder class*/
    private class ViewHolder {
        TextView card_numb, tvCardUsedIn;
        ImageView card_image, iv_tick;
        RelativeLayout change_card_relative;
        /**
         * Each holder fetches the typeface helper once, using the adapter's context.
         */
        AppTypeface appTypeface = AppTypeface.getInstance(context);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CardInfoPojo rowItem = getItem(position);
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // Inflated without a parent, so the layout_ attributes on the row's root are not
            // applied.
            convertView = mInflater.inflate(R.layout.card_list_row, null);
            holder = new ViewHolder();
            holder.card_numb = (TextView) convertView.findViewById(R.id.card_numb_row_change);
            holder.card_image = (ImageView) convertView.findViewById(R.id.card_img_row_change);
            holder.tvCardUsedIn = (TextView) convertView.findViewById(R.id.tvCardUsedIn);
            holder.iv_tick = (ImageView) convertView.findViewById(R.id.iv_tick);
            holder.change_card_relative = (RelativeLayout) convertView.findViewById(R.id.change_card_relative);
            // The tag carries the holder, so a recycled view skips the findViewById lookups.
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        holder.card_image.setImageBitmap(rowItem.getCardImage());
        holder.card_numb.setText(rowItem.getLast4());
        // Both branches set the tick and the label, because a recycled view may still show the
        // previous card's default state.
        if (rowItem.isDefault()) {
            holder.iv_tick.setVisibility(View.VISIBLE);
            holder.tvCardUsedIn.setText(context.getString(R.string.cardInUse));
        } else {
            holder.iv_tick.setVisibility(View.GONE);
            holder.tvCardUsedIn.setText("");
        }
        // Typefaces are reapplied on every call, whether the view is new or recycled.
        holder.card_numb.setTypeface(holder.appTypeface.getHind_regular());
        holder.tvCardUsedIn.setTypeface(holder.appTypeface.getHind_regular());
        return convertView;
    }
}
