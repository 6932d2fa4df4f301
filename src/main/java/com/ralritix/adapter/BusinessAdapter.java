/*
 * Lists business groups, showing each group's capitalized name and its description, and marks one
 * group as selected through the row's selected state. Selection is stored in the GroupDataPojo
 * objects themselves. Tapping a row sets that group's flag and clears every other group's flag in
 * the shared list. It then rebinds all rows and hands the whole list and the tapped position to
 * the BusinessAdapterClickListener. setBusinessArray swaps the list without refreshing the rows.
 */
package com.ralritix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralritix.R;
import com.ralritix.interfaceMgr.BusinessAdapterClickListener;
import com.ralritix.pojoResponce.GroupDataPojo;
import com.ralritix.utilities.Utilities;

import java.util.ArrayList;

public class BusinessAdapter extends RecyclerView.Adapter<BusinessAdapter.BusinessAdapterVH> {
    private ArrayList<GroupDataPojo> groupDataPojos;
    private final BusinessAdapterClickListener businessAdapterClick;

    public BusinessAdapter(ArrayList<GroupDataPojo> data, BusinessAdapterClickListener businessAdapterClick) {
        this.groupDataPojos = data;
        this.businessAdapterClick = businessAdapterClick;
    }

    /**
     * Only replaces the reference; it does not call notifyDataSetChanged, so rows show the new
     * list only after a later refresh.
     */
    public void setBusinessArray(ArrayList<GroupDataPojo> data) {
        this.groupDataPojos = data;
    }

    @Override
    public BusinessAdapterVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.business_group_item, parent, false);
        return new BusinessAdapterVH(v);
    }

    @Override
    public void onBindViewHolder(final BusinessAdapterVH holder, final int position) {
        holder.tv_business_item.setText(Utilities.capitalizeWord(groupDataPojos.get(position).getGroupName()));
        holder.tv_business_description.setText(groupDataPojos.get(position).getGroupDescription());
        // Both branches set the state, because a recycled holder may still carry the selected
        // state of the row it showed before.
        if (groupDataPojos.get(position).isSelected()) {
            holder.rl_root.setSelected(true);
        } else {
            holder.rl_root.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return groupDataPojos.size();
    }

    class BusinessAdapterVH extends RecyclerView.ViewHolder {
        public RelativeLayout rl_root;
        public TextView tv_business_item, tv_business_description;

        public BusinessAdapterVH(View itemView) {
            super(itemView);
            rl_root = itemView.findViewById(R.id.rl_root);
            tv_business_item = itemView.findViewById(R.id.tv_business_item);
            tv_business_description = itemView.findViewById(R.id.tv_business_description);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // NO_POSITION means the holder is no longer tied to an adapter position, so
                    // the tap is ignored.
                    if (pos != RecyclerView.NO_POSITION) {
                        // Exactly one group ends up selected. For example, tapping position 2 of 4
                        // leaves only index 2 set to true.
                        for (int i=0; i<groupDataPojos.size();i++) {
                            if (i == getAdapterPosition()) {
                                groupDataPojos.get(i).setSelected(true);
                            } else {
                                groupDataPojos.get(i).setSelected(false);
                            }
                        }
                        // The listener is called after the flags are updated and the rows are
                        // redrawn, so it receives the list with the new selection already in
                        // place.
                        notifyDataSetChanged();
                        businessAdapterClick.onBusinessChanged(groupDataPojos, pos);
                    }
                }
            });

        }


    }
}
