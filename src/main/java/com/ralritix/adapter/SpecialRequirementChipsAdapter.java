/*
 * Shows chosen special requirements as chips that can be removed through their clear icon when the
 * adapter is changeable. A removal first reports the item's id to the callback, then deletes the
 * item from the list the adapter holds and animates the row out. When not changeable the clear
 * icon is hidden and the chips are read-only. setList swaps the whole list and redraws every row.
 */
package com.ralritix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralritix.R;
import com.ralritix.interfaceMgr.SpecialChipAdapterRemoveCallback;
import com.ralritix.pojoResponce.SpecialRequirementsData;

import java.util.List;

public class SpecialRequirementChipsAdapter extends RecyclerView.Adapter {
    Context context;
    private List<SpecialRequirementsData> specialRequirementsDataList ;
    /**
     * Fixed at construction; each holder reads it once when created to decide between a working
     * clear icon and a hidden one.
     */
    private final boolean isChangeable ;
    private SpecialChipAdapterRemoveCallback callback ;

    public SpecialRequirementChipsAdapter(Context context, SpecialChipAdapterRemoveCallback callback,
                                          List<SpecialRequirementsData> specialRequirementsDataList,
                                          boolean isChangeable)
    {
        this.context = context;
        this.callback = callback;
        this.specialRequirementsDataList = specialRequirementsDataList;
        this.isChangeable = isChangeable;
    }

    public void setList(List<SpecialRequirementsData> specialRequirementsDataList)
    {
        this.specialRequirementsDataList = specialRequirementsDataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_special_req_chip, parent, false);
        return new ChipViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ChipViewHolder chipHolder = (ChipViewHolder) holder;
        // With an empty list getItemCount is zero, so this guard only protects the get call.
        if (specialRequirementsDataList.size()>0) {
            chipHolder.tv_special_req_name.setText(specialRequirementsDataList.get(position).getName());
        }
    }

    @Override
    public int getItemCount() {
        return specialRequirementsDataList.size();
    }

    /**
     * The id is read and sent to the callback before the item is removed, because afterwards the
     * same index holds the next item; removal edits the caller's list object in place, since the
     * adapter keeps that reference.
     */
    private void removeAt(int position)
    {
        callback.onRemove(specialRequirementsDataList.get(position).getId());
        // Removes by index, shifting every later item down by one.
        specialRequirementsDataList.remove(position);
        // Unlike a full refresh, notifyItemRemoved animates the gap closing and keeps later rows'
        // positions in step with the shortened list.
        notifyItemRemoved(position);
    }

    private class ChipViewHolder extends RecyclerView.ViewHolder
    {
        private TextView tv_special_req_name ;
        private ImageView iv_clear_special_req;
        private ChipViewHolder(View itemView)
        {
            super(itemView);
            iv_clear_special_req = itemView.findViewById(R.id.iv_clear_special_req);
            tv_special_req_name = itemView.findViewById(R.id.tvSpecialReqName);

            if (isChangeable)
            {
                iv_clear_special_req.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG", "onClick: Delete "+getAdapterPosition() );
                        // getAdapterPosition returns -1 while a removal is pending, and removeAt
                        // would then throw; a quick second tap in that state is ignored.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            removeAt(position);
                        }
                    }
                });
            } else
            {
                // Read-only chips hide the icon entirely instead of leaving an inert tappable
                // view.
                iv_clear_special_req.setVisibility(View.GONE);
            }
        }
    }
}
