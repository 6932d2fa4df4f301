/*
 * Each row is a business group header, showing the name, the comma-joined category names, an image
 * loaded with Glide and a background chosen by business type. Under the header sits a nested
 * three-column grid of the group's categories, driven by a CategoryAdapter. The grid's visibility
 * follows the group's selected flag, but only for groups that have categories. Tapping a header
 * makes that group the only selected one in the shared list and reports the change to
 * BusinessAdapterClickListener; the adapter does not notify itself. mContext is captured in
 * onCreateViewHolder and then read by the holder constructor and by binding.
 */
package com.ralritix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralritix.R;
import com.ralritix.interfaceMgr.BusinessAdapterClickListener;
import com.ralritix.interfaceMgr.CategoryUpdateInterface;
import com.ralritix.main.HomeFragment;
import com.ralritix.pojoResponce.GroupDataPojo;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.HorizontalCatItemDecorator;

import java.util.ArrayList;

public class BusinessCategoriesLayoutAdapter extends RecyclerView.Adapter {
    private ArrayList<GroupDataPojo> groupDataPojos;
    private final BusinessAdapterClickListener businessAdapterClick;
    private final CategoryUpdateInterface categoryUpdateInterface;
    Context mContext;
    HorizontalCatItemDecorator decorator;
    private HomeFragment fragment;
    /**
     * Points at whichever holder was bound last; each call to onBindViewHolder overwrites it.
     */
    BusinessAdapterCategoriesVH mViewholder;
    GridLayoutManager gridLayoutManager;
    public BusinessCategoriesLayoutAdapter(ArrayList<GroupDataPojo> data, BusinessAdapterClickListener businessAdapterClick, CategoryUpdateInterface categoryUpdateInterface, HomeFragment fragment) {
        this.groupDataPojos = data;
        this.businessAdapterClick = businessAdapterClick;
        this.categoryUpdateInterface = categoryUpdateInterface;
        this.fragment = fragment;
        decorator = new HorizontalCatItemDecorator(20);
    }

    /**
     * Replaces the list reference without notifying, so rows refresh only when the caller triggers
     * a refresh.
     */
    public void setBusinessGroupData(ArrayList<GroupDataPojo> groupDataPojos) {
        this.groupDataPojos = groupDataPojos;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This must run before the holder is built, because the BusinessAdapterCategoriesVH
        // constructor reads mContext to get its typefaces.
        mContext=parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.business_group_item_new, parent, false);
        return new BusinessAdapterCategoriesVH(v);
    }


    class BusinessAdapterCategoriesVH extends RecyclerView.ViewHolder {
        TextView tv_business_grp, tv_categories_list;
        ImageView iv_businessgrp_Image;
        RecyclerView rv_categorylist_v;
        ConstraintLayout cl_header;
        public BusinessAdapterCategoriesVH(View itemView) {
            super(itemView);
            cl_header=itemView.findViewById(R.id.cl_header);
            tv_business_grp = (TextView) itemView.findViewById(R.id.tv_business_grp);
            tv_categories_list = (TextView) itemView.findViewById(R.id.tv_categories_list);
            iv_businessgrp_Image=(ImageView)itemView.findViewById(R.id.iv_businessgrp_Image);
            rv_categorylist_v=(RecyclerView) itemView.findViewById(R.id.rv_categorylist_v);
            tv_business_grp.setTypeface(AppTypeface.getInstance(mContext).getHind_bold());
            tv_categories_list.setTypeface(AppTypeface.getInstance(mContext).getHind_regular());


            // The tap updates the selected flags in the shared list and passes the list and
            // position on. It does not rebind rows, so any change to grid visibility depends on a
            // refresh started elsewhere.
            cl_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        for (int i=0; i<groupDataPojos.size();i++) {
                            if (i == getAdapterPosition()) {
                                groupDataPojos.get(i).setSelected(true);
                            } else {
                                groupDataPojos.get(i).setSelected(false);
                            }
                        }
                        businessAdapterClick.onBusinessChanged(groupDataPojos, pos);
                    }
                }

            });

        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final BusinessAdapterCategoriesVH viewHolder = (BusinessAdapterCategoriesVH) holder;
        mViewholder = viewHolder;

        // A new CategoryAdapter and GridLayoutManager are built on every bind. This lets a
        // recycled holder's grid always show this position's categories; the field keeps only the
        // most recent manager.
        CategoryAdapter categoryAdapter = new CategoryAdapter(mContext, groupDataPojos.get(position).getCategory(), false, fragment, categoryUpdateInterface);
        gridLayoutManager = new GridLayoutManager(mContext, 3);
        viewHolder.rv_categorylist_v.setLayoutManager(gridLayoutManager);
        viewHolder.rv_categorylist_v.setAdapter(categoryAdapter);
        // Fixed size is off because the grid's height depends on how many categories the group
        // has. Nested scrolling is off so that scrolling is handled by the outer list.
        viewHolder.rv_categorylist_v.setHasFixedSize(false);
        viewHolder.rv_categorylist_v.setNestedScrollingEnabled(false);
        viewHolder.tv_business_grp.setText(groupDataPojos.get(position).getGroupName());
        viewHolder.tv_categories_list.setText(getCategoriesName(position));
        if(!groupDataPojos.get(position).equals("")) {
            Glide.with(mContext).load(groupDataPojos.get(position).getSel_img()).into(viewHolder.iv_businessgrp_Image);
        }

        // Background and grid visibility are set only when the group has at least one category. A
        // first category with business type 1 gives the tasker drawable, 2 gives the rides
        // drawable, and any other value gives the courier drawable.
        if (groupDataPojos.get(position).getCategory().size() > 0) {

            // header background depends on the business type of the group's first category
            if (groupDataPojos.get(position).getCategory().get(0).getCategoryData().getBusinessType()==1) {
                viewHolder.cl_header.setBackgroundDrawable( mContext.getResources().getDrawable(R.drawable.business_group_drawable_tasker) );

            } else if(groupDataPojos.get(position).getCategory().get(0).getCategoryData().getBusinessType()==2) {
                viewHolder.cl_header.setBackgroundDrawable( mContext.getResources().getDrawable(R.drawable.business_group_background_rides) );


            } else {
                viewHolder.cl_header.setBackgroundDrawable( mContext.getResources().getDrawable(R.drawable.business_group_drawable_courier) );

            }
            // The category grid is shown only for the selected group; all other groups collapse it
            // with GONE.
            if (groupDataPojos.get(position).isSelected()) {
                viewHolder.rv_categorylist_v.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rv_categorylist_v.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return groupDataPojos.size();
    }


    /**
     * Joins the group's category names with commas and no spaces. For example, names Plumbing and
     * Cleaning produce "Plumbing,Cleaning", and a group with no categories produces an empty
     * string.
     */
    public String getCategoriesName(int pos) {
        String categoriesName = "";
        for (int i = 0; i < groupDataPojos.get(pos).getCategory().size(); i++) {
            // A comma is added only once the result is non-empty, so the first name is not
            // preceded by a comma.
            if (categoriesName.isEmpty())
                categoriesName = groupDataPojos.get(pos).getCategory().get(i).getCategoryName();
            else
                categoriesName = categoriesName + "," + groupDataPojos.get(pos).getCategory().get(i).getCategoryName();
        }
        return categoriesName;
    }

}
