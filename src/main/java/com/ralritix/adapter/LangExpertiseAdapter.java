/*
 * Lists strings one per row, taken either from a predefined list or from an array of multi-select
 * values, and trims each value when it is displayed.
 */
package com.ralritix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralritix.R;
import com.ralritix.utilities.AppTypeface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One row per value of a provider's list field: the split values of a multi-select field, or,
 * when isPreDefined, the field's predefined values.
 */
public class LangExpertiseAdapter extends RecyclerView.Adapter<LangExpertiseAdapter.ViewHolder> {

    private Context mContext;
    private List<String> values;

    public LangExpertiseAdapter(Context mContext, String[] multiSelect, boolean isPreDefined, ArrayList<String> preDefined) {
        this.mContext = mContext;
        // Only one source is used: the preDefined list when isPreDefined is true, otherwise the
        // array wrapped by Arrays.asList, which is fixed-size and backed by the array. A null
        // preDefined list gives zero rows through getItemCount.
        values = isPreDefined ? preDefined : Arrays.asList(multiSelect);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.lang_expertise_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // trim() strips surrounding spaces at display time, so for example " English" shows as
        // "English"; the stored values are left unchanged.
        holder.tvLangExpertise.setText(values.get(position).trim());
    }

    @Override
    public int getItemCount() {
        return values == null ? 0 : values.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvLangExpertise;

        ViewHolder(View itemView) {
            super(itemView);
            tvLangExpertise = itemView.findViewById(R.id.tvLangExpertise);
            tvLangExpertise.setTypeface(AppTypeface.getInstance(mContext).getHind_regular());
        }
    }
}
