/*
 * Lets ArrayAdapter inflate and reuse the rows of both the closed spinner and its drop-down, then
 * restyles one TextView in each. That view shows the item's priority, in the colour from the
 * item's colour resource, with the regular typeface.
 */
package com.ralritix.zendesk.zendeskadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralritix.utilities.AppTypeface;
import com.ralritix.zendesk.zendeskpojo.SpinnerRowItem;

import java.util.ArrayList;

/**
 * Ticket priority choices, each title shown in its priority colour.
 */
public class SpinnerAdapter extends ArrayAdapter<SpinnerRowItem> {

    /**
     * Kept so bind can find the same TextView the superclass already filled.
     */
    private int textViewResourceId;

    public SpinnerAdapter(Context context, int resource, int textViewResourceId, ArrayList<SpinnerRowItem> rowItems) {
        super(context, resource, textViewResourceId, rowItems);
        this.textViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass first sets the item's toString text; bind then overwrites it with the
        // priority.
        return bind(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, super.getDropDownView(position, convertView, parent));
    }

    private View bind(int position, View row) {
        SpinnerRowItem item = getItem(position);
        TextView tvPriority = row.findViewById(textViewResourceId);
        tvPriority.setText(item.getPriority());
        // item.getColor() is used as a colour resource id, so ContextCompat resolves it to the
        // actual colour value.
        tvPriority.setTextColor(ContextCompat.getColor(getContext(), item.getColor()));
        tvPriority.setTypeface(AppTypeface.getInstance(getContext()).getHind_regular());
        return row;
    }
}
