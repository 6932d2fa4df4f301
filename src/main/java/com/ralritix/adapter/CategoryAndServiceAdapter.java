/*
 * Renders a category's service groups as rows, each row holding a vertical RecyclerView. Binding a
 * row creates a fresh ServicesAdapter for that group's services and passes the shared callback
 * through. Cart changes made in any nested list therefore reach one listener.
 */
package com.ralritix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralritix.R;
import com.ralritix.interfaceMgr.CategoriesAndServicesInterface;
import com.ralritix.pojoResponce.ServicesData;

import java.util.ArrayList;

/**
 * One row per service group of the category, each holding its services in a nested
 * ServicesAdapter that reports cart changes to the callback. A refresh rebinds the nested lists,
 * so changed quantities show.
 */
public class CategoryAndServiceAdapter extends RecyclerView.Adapter<CategoryAndServiceAdapter.GroupViewHolder> {

    private Context mContext;
    private ArrayList<ServicesData> servicesData;
    private CategoriesAndServicesInterface callback;

    public CategoryAndServiceAdapter(Context mContext, ArrayList<ServicesData> servicesData, CategoriesAndServicesInterface callback) {
        this.mContext = mContext;
        this.servicesData = servicesData;
        this.callback = callback;
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(mContext).inflate(R.layout.category_service_group, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        // A new nested adapter on every bind means notifyDataSetChanged on this adapter rebuilds
        // each visible group from the current data, which is how changed quantities appear.
        holder.rvGroupServices.setAdapter(new ServicesAdapter(mContext, servicesData.get(position).getService(), callback));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return servicesData == null ? 0 : servicesData.size();
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rvGroupServices;

        GroupViewHolder(View itemView) {
            super(itemView);
            rvGroupServices = itemView.findViewById(R.id.rvGroupServices);
            // The layout manager is set once per holder, in the constructor, not on every bind;
            // nested scrolling is turned off so the outer list handles the scroll gestures.
            rvGroupServices.setLayoutManager(new LinearLayoutManager(mContext));
            rvGroupServices.setNestedScrollingEnabled(false);
        }
    }
}
