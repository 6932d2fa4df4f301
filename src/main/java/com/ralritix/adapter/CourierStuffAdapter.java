/*
 * Lists courier item types by name. When one is tapped, it passes the item's name and id to the
 * CourierStuffCallback and records its maximum quantity in VariableConstant.maxCourierquantity, a
 * static value shared with other code. The list passed to the constructor is held by reference and
 * read on every bind and click.
 */
package com.ralritix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralritix.R;
import com.ralritix.interfaceMgr.CourierStuffCallback;
import com.ralritix.pojoResponce.ServicePojo;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.VariableConstant;

import java.util.ArrayList;

public class CourierStuffAdapter extends RecyclerView.Adapter {

    ArrayList<ServicePojo> servicesPojo;
    private final CourierStuffCallback callBack;

    public CourierStuffAdapter(ArrayList<ServicePojo> servicesPojo, CourierStuffCallback callBack) {
        this.servicesPojo = servicesPojo;
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_row, parent, false);
        CourierStuffViewHolder cartHolder = new CourierStuffViewHolder(view);
        return cartHolder;


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CourierStuffViewHolder stuffHolder = (CourierStuffViewHolder) holder;
        stuffHolder.row_title.setText(servicesPojo.get(position).getSer_name());
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return servicesPojo != null ? servicesPojo.size() : 0;
    }

    class CourierStuffViewHolder extends RecyclerView.ViewHolder {
        TextView row_title;

        public CourierStuffViewHolder(View itemView) {
            super(itemView);
            row_title = (TextView) itemView.findViewById(R.id.row_title);
            row_title.setTypeface(AppTypeface.getInstance(itemView.getContext()).getHind_regular());
            // The listener is set once per holder and looks up the item by getAdapterPosition at
            // tap time, so it follows the row as holders are reused.
            row_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before the maximum quantity is stored, so code inside
                    // onStuffSelected that reads VariableConstant.maxCourierquantity still sees
                    // the value from the earlier selection.
                    callBack.onStuffSelected(servicesPojo.get(getAdapterPosition()).getSer_name(), servicesPojo.get(getAdapterPosition()).get_id());
                    VariableConstant.maxCourierquantity = servicesPojo.get(getAdapterPosition()).getMaxquantity();


                }
            });
        }
    }
}
