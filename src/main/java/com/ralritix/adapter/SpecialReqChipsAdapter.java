/*
 * Lists special requirements as rows with a name and an icon, and lets the user toggle each row on
 * or off. The on/off state lives in a boolean array indexed by adapter position, created once in
 * the constructor from the list's size. Clicks write to that array and binds read it back, so
 * recycled rows show the right state.
 */
package com.ralritix.adapter;

import android.content.Context;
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

import java.util.List;

public class SpecialReqChipsAdapter extends RecyclerView.Adapter {

    private List<SpecialRequirementsData> requirements_list;
    private Context mContext;
    /**
     * Each adapter holds its own array, sized to its own list.
     */
    private boolean[] check_flags;

    public SpecialReqChipsAdapter(Context mContext, List<SpecialRequirementsData> list) {
        this.mContext = mContext;
        this.requirements_list = list;
        // Sizing happens only here, so any items added to the list later have no slot and bind as
        // unselected.
        check_flags = new boolean[requirements_list.size()];
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_special_req, parent, false);
        return new ViewHoldr(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHoldr holder1 = (ViewHoldr) holder;
        holder1.tvReqName.setText(requirements_list.get(position).getName());
        // Binding always loads the unselected icon and restores ivSelectReq from check_flags.
        holder1.ivSelectReq.setSelected(position < check_flags.length && check_flags[position]);
        Glide.with(mContext).load(requirements_list.get(position).getUnSelectedIcon())
                .apply(new RequestOptions().override(80, 80)).into(holder1.ivReqImage);
    }

    @Override
    public int getItemCount() {
        return requirements_list.size();
    }

    private class ViewHoldr extends RecyclerView.ViewHolder {
        private TextView tvReqName;
        private ImageView ivReqImage,ivSelectReq;
        private RelativeLayout reqRow;

        private ViewHoldr(View itemView) {
            super(itemView);
            tvReqName = itemView.findViewById(R.id.tv_special_req_title);
            ivReqImage = itemView.findViewById(R.id.iv_special_req_icon);
            ivSelectReq = itemView.findViewById(R.id.iv_select_req_icon);
            reqRow = itemView.findViewById(R.id.rl_special_req_layout);
            tvReqName.setTypeface(AppTypeface.getInstance(mContext).getHind_medium());

            // Tapping anywhere on the row flips the flag at the row's current position. It also
            // sets ivSelectReq's selected state directly, so the row updates without a rebind.
            reqRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(check_flags[getAdapterPosition()]) {
                        check_flags[getAdapterPosition()] = false;
                        ivSelectReq.setSelected(false);
                    } else {
                        check_flags[getAdapterPosition()] = true;
                        ivSelectReq.setSelected(true);
                    }
                }
            });

        }
    }
}
