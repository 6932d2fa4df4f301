/*
 * An ArrayAdapter over relationship labels: it inflates relationship_row, writes each label into
 * tvRelation, and applies the regular app font to it on every getView.
 */
package com.ralritix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralritix.R;
import com.ralritix.utilities.AppTypeface;

import java.util.ArrayList;

/**
 * One row per relationship label; the item at a position is the label itself.
 */
public class RelationshipAdapter extends ArrayAdapter<String> {

    private AppTypeface appTypeface;

    public RelationshipAdapter(Context context, ArrayList<String> relations) {
        super(context, R.layout.relationship_row, R.id.tvRelation, relations);
        appTypeface = AppTypeface.getInstance(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates or reuses the row and sets the label text; the font is applied
        // afterwards, so recycled rows get it too.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(R.id.tvRelation)).setTypeface(appTypeface.getHind_regular());
        return view;
    }
}
