/*
 * Shows special requirements as rows that toggle a selected flag when tapped, and reads the
 * selections back out. Each row binds its name, an icon loaded through Glide at 80x80, and a
 * selected state taken from the item's own flag. A tap flips that flag on the shared item object
 * and rebinds only that row. Selection state therefore lives in the SpecialRequirementsData
 * objects the caller passed in, not in the adapter, so the id string, the selected-items list and
 * clearSelections all read or write those same objects.
 */
package com.ralritix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralritix.R;
import com.ralritix.pojoResponce.SpecialRequirementsData;
import com.ralritix.utilities.AppTypeface;

import java.util.ArrayList;
import java.util.List;

public class SpecialRequirementAdapter extends RecyclerView.Adapter {
private static final String TAG = "SpecialRequirementAdapt";
    /**
     * The caller's list; the selected flags of its items are changed in place by taps and
     * clearSelections.
     */
    private List<SpecialRequirementsData> requirements_list ;
    private Context mContext ;


    public  SpecialRequirementAdapter (Context context ,List<SpecialRequirementsData> requirements_list)
    {
        mContext = context ;
        this.requirements_list =requirements_list;
    }

    /**
     * Only swaps the list reference and issues no notify call, so rows already on screen keep
     * their current binding until the RecyclerView is told of a change.
     */
    public void setSpecialRequirementList(List<SpecialRequirementsData>requirements_list)
    {
        this.requirements_list = requirements_list ;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_special_req, parent, false);
        return new ViewHoldr(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {




        ViewHoldr vHolder = (ViewHoldr)holder;
        vHolder.tvReqName.setText(requirements_list.get(position).getName());
        // The unselected icon is loaded whatever the item's state; selection is shown only through
        // setSelected on the row below.
        Glide.with(mContext).load(requirements_list.get(position).getUnSelectedIcon()).apply(new RequestOptions().override(80, 80)) .into(vHolder.ivReqImage);

        // Both branches set the state because holders are recycled, so a row that showed a
        // selected item must be cleared when rebound to an unselected one.
        if (requirements_list.get(position).isSelected())
        {
            vHolder.reqRow.setSelected(true);
        } else {
            vHolder.reqRow.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return requirements_list.size();
    }

    /**
     * Joins the ids of selected items in list order with commas, e.g. selected items with ids a
     * and c give "a,c", and gives an empty string when nothing is selected.
     */
    public String getSelectedRequirementsIds()
    {
        String selectedRequirementsIds = "";
        for (SpecialRequirementsData specialReq : requirements_list)
        {
            if (specialReq.isSelected())
            {
                selectedRequirementsIds += specialReq.getId() + ",";
            }
        }

        // check if empty
        if (!selectedRequirementsIds.isEmpty())
        {
            // remove extra ','
            selectedRequirementsIds = selectedRequirementsIds.substring(0, selectedRequirementsIds.length() - 1);
        }
        Log.d(TAG, "getSelectedRequirementsIds: selectedids: " + selectedRequirementsIds);
        return selectedRequirementsIds;
    }

    /**
     * The returned list is new but holds the same item objects, so later flag changes on them show
     * through it.
     */
    public ArrayList<SpecialRequirementsData> getSelectedRequirements()
    {
      ArrayList<SpecialRequirementsData> selectedRequirements=new ArrayList<>();
        for (SpecialRequirementsData specialReq : requirements_list)
        {
            if (specialReq.isSelected())
            {
                selectedRequirements.add(specialReq);
                Log.d(TAG, "getSelectedRequirementsIds: selectedids: " + specialReq.getName());
            }
        }

        return selectedRequirements ;
    }

    /**
     * Resets every item's flag but issues no notify call, so rows already drawn keep their
     * selected look until they are rebound.
     */
    public void clearSelections()
    {
        for (SpecialRequirementsData specialReq : requirements_list)
        {
            specialReq.setSelected(false);
        }
    }

    /**
     * Finds the row views once per holder, sets the title typeface, and installs the toggle
     * listener on the row layout.
     */
    private class ViewHoldr extends RecyclerView.ViewHolder
    {
        private RelativeLayout reqRow ;
        private TextView tvReqName ;
        private ImageView ivReqImage,ivSelectReq;
        private ViewHoldr(View itemView) {
            super(itemView);

            tvReqName = (TextView)itemView.findViewById(R.id.tv_special_req_title);
            ivReqImage = (ImageView)itemView.findViewById(R.id.iv_special_req_icon);
            ivSelectReq =(ImageView)itemView.findViewById(R.id.iv_select_req_icon);
            reqRow = (RelativeLayout)itemView.findViewById(R.id.rl_special_req_layout);
            tvReqName.setTypeface(AppTypeface.getInstance(mContext).getHind_regular());

            reqRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it points at the item the row currently shows.
                    SpecialRequirementsData specRequirment = requirements_list.get(getAdapterPosition());
                    specRequirment.setSelected(!specRequirment.isSelected());
                    // Rebinds just this row so its selected state matches the flipped flag.
                    notifyItemChanged(getAdapterPosition());
                }
            });
        }
    }
}
