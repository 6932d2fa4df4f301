/*
 * Shows services with name, price, unit, description and image, and lets the user change how many
 * of each are in a cart. Each quantity tap first reports to
 * CategoriesAndServicesInterface.onCartModified, with 1 for add and 2 for remove. It then changes
 * the service's temporary count and rebinds the row so the visible buttons match the new count.
 * Which controls a row shows depends on the service's quantity field and its temporary count.
 * viewMore instead forwards the service's details to the callback.
 */
package com.ralritix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralritix.R;
import com.ralritix.interfaceMgr.CategoriesAndServicesInterface;
import com.ralritix.pojoResponce.ServicePojo;
import com.ralritix.pojoResponce.ServiceSelectedObservable;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.Utilities;

import java.util.ArrayList;

public class ServicesAdapter extends RecyclerView.Adapter<ServicesAdapter.ServiceViewHolder> {

    ArrayList<ServicePojo> servicesList;

    Context mContext;

    /**
     * Service of the most recently tapped row, reassigned at the start of every click.
     */
    ServicePojo pojo;

    ServiceSelectedObservable observable;

    CategoriesAndServicesInterface callback;

    public ServicesAdapter(Context mContext, ArrayList<ServicePojo> servicesList,CategoriesAndServicesInterface callback) {
        this.servicesList = servicesList;
        this.mContext = mContext;
        this.observable = ServiceSelectedObservable.getInstance();
        this.callback=callback;
    }

    @NonNull
    @Override
    public ServicesAdapter.ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_item, parent, false);
        return new ServiceViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ServicesAdapter.ServiceViewHolder holder, int position) {


            holder.serviceName.setText(servicesList.get(position).getSer_name());
            // The price text is built from getIs_unit by a shared helper, together with the
            // currency symbol.
            Utilities.setAmtOnRecept(servicesList.get(position).getIs_unit(), holder.totalCost, servicesList.get(position).getCurrencySymbol());
            holder.tv_quantity.setText(servicesList.get(position).getTempQuant() + "");
            // Rows without a banner clear any Glide load on the view so a recycled holder does not
            // keep another service's image.
            if (servicesList.get(position).getBannerImageApp() != null && !servicesList.get(position).getBannerImageApp().equals(""))
                Glide.with(mContext).load(servicesList.get(position).getBannerImageApp()).apply(new RequestOptions()
                        .placeholder(R.drawable.default_dependent).circleCrop()).into(holder.ivServiceImage);
            else
                Glide.with(mContext).clear(holder.ivServiceImage);


            // A quantity of the string "1" picks the stepper layout: the add button at count 0,
            // and ll_add_service above 0. Any other value shows the add button at 0 and
            // iv_removeService at exactly 1. Larger counts leave the visibilities as last set.
            if (servicesList.get(position).getQuantity().equals("1")) {
                if (servicesList.get(position).getTempQuant()==0) {
                    holder.ll_add_service.setVisibility(View.GONE);
                    holder.addbtn.setVisibility(View.VISIBLE);
                    holder.iv_removeService.setVisibility(View.GONE);
                }else{
                    holder.ll_add_service.setVisibility(View.VISIBLE);
                    holder.addbtn.setVisibility(View.GONE);
                    holder.iv_removeService.setVisibility(View.GONE);
                }

                // getPlusOneCost and getAdditionalPrice must hold numeric text, since
                // Double.parseDouble throws on null or non-numbers. A zero plus-one cost shows the
                // plain description. Otherwise the line reads "+ ", then the formatted additional
                // price, then " After that".
                if (Double.parseDouble(servicesList.get(position).getPlusOneCost()) == 0) {
                    holder.serviceDisc.setText(servicesList.get(position).getSer_desc());
                } else {
                    holder.serviceDisc.setText("+ " + Utilities.getAmtForRecept(Double.parseDouble(servicesList.get(position).getAdditionalPrice()), servicesList.get(position).getCurrencySymbol()) + " After that");
                }
            } else {
                if (servicesList.get(position).getTempQuant()==0) {
                    holder.ll_add_service.setVisibility(View.GONE);
                    holder.addbtn.setVisibility(View.VISIBLE);
                    holder.iv_removeService.setVisibility(View.GONE);
                }else if(servicesList.get(position).getTempQuant()==1){
                    holder.ll_add_service.setVisibility(View.GONE);
                    holder.addbtn.setVisibility(View.GONE);
                    holder.iv_removeService.setVisibility(View.VISIBLE);
                }
                holder.serviceDisc.setText(servicesList.get(position).getSer_desc());
            }

            holder.tvPerSignature.setText(servicesList.get(position).getUnit());


    }


    @Override
    public int getItemCount() {
        return servicesList.size();
    }

    /**
     * One holder handles all five clickable views through the shared onClick, told apart by view
     * id.
     */
    class ServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout ll_add_service;
        ImageView ivServiceImage, iv_remove, iv_add;
        TextView tv_quantity, serviceName, totalCost, tvPerSignature, serviceDisc, viewMore,iv_removeService,addbtn;

        public ServiceViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_add_service = itemView.findViewById(R.id.ll_add_service);
            ivServiceImage = itemView.findViewById(R.id.ivServiceImage);
            iv_remove = itemView.findViewById(R.id.iv_remove);
            iv_add = itemView.findViewById(R.id.iv_add);
            tv_quantity = itemView.findViewById(R.id.tv_quantity);
            serviceName = itemView.findViewById(R.id.serviceName);
            totalCost = itemView.findViewById(R.id.totalCost);
            tvPerSignature = itemView.findViewById(R.id.tvPerSignature);
            serviceDisc = itemView.findViewById(R.id.serviceDisc);
            viewMore = itemView.findViewById(R.id.viewMore);
            iv_removeService = itemView.findViewById(R.id.iv_removeService);
            iv_removeService.setOnClickListener(this);
            viewMore.setOnClickListener(this);
            addbtn= itemView.findViewById(R.id.addbtn);
            serviceName.setTypeface(AppTypeface.getInstance(itemView.getContext()).getHind_semiBold());
            totalCost.setTypeface(AppTypeface.getInstance(itemView.getContext()).getHind_regular());
            tvPerSignature.setTypeface(AppTypeface.getInstance(itemView.getContext()).getHind_regular());
            serviceDisc.setTypeface(AppTypeface.getInstance(itemView.getContext()).getHind_regular());
            viewMore.setTypeface(AppTypeface.getInstance(itemView.getContext()).getHind_regular());
            addbtn.setTypeface(AppTypeface.getInstance(itemView.getContext()).getHind_regular());
            tv_quantity.setTypeface(AppTypeface.getInstance(itemView.getContext()).getHind_regular());
            addbtn.setOnClickListener(this);
            iv_remove.setOnClickListener(this);
            iv_add.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Read once so the list lookup, the id sent to the callback and notifyItemChanged all
            // use the same index.
            int position = getAdapterPosition();
            pojo = servicesList.get(position);
            int quantity = pojo.getTempQuant();

            // Debug log of every service's name and temporary count, written on each tap.
            for (ServicePojo pojoPrintReceipt : servicesList) {
                Log.d("Shijen", "onClick: " + pojoPrintReceipt.getSer_name() + " " + pojoPrintReceipt.getTempQuant());
            }

            switch (v.getId()) {
                case R.id.iv_add:
                    // Adding is capped at getMaxquantity. With a max of 3 and a count of 3, only
                    // the toast appears, and neither the callback nor the count changes.
                    if(pojo.getTempQuant()<pojo.getMaxquantity()) {
                        // The callback is told before the local count changes, so it sees the cart
                        // change while getTempQuant still holds the old value.
                        callback.onCartModified(servicesList.get(position).get_id(),1, false);
                        pojo.setTempQuant(pojo.getTempQuant() + 1);
                    }
                    else Toast.makeText(mContext, R.string.max_limit_service, Toast.LENGTH_SHORT).show();
                    break;
                case R.id.iv_remove:
                    // Removal stops at zero, so a count of 0 sends nothing to the callback.
                    if (pojo.getTempQuant() > 0) {
                        callback.onCartModified(servicesList.get(position).get_id(),2, false);
                        pojo.setTempQuant(pojo.getTempQuant() - 1);
                    }
                    break;
                case R.id.viewMore:
                    callback.onViewMore(pojo.getIs_unit(),pojo.getSer_name(),pojo.getSer_desc());

                    break;
                case R.id.iv_removeService:

                    // Same rule as iv_remove: nothing is sent once the count is 0.
                    if (pojo.getTempQuant() > 0) {
                        callback.onCartModified(servicesList.get(position).get_id(),2, false);
                        pojo.setTempQuant(pojo.getTempQuant() - 1);
                    }
                    break;
                case R.id.addbtn:

                    // addbtn has no max check and builds the new count from the value read before
                    // the switch; from 0 it becomes 1.
                    callback.onCartModified(servicesList.get(position).get_id(),1, false);
                    pojo.setTempQuant(quantity + 1);

                    break;
            }
            // Rebinding reapplies the visibilities and quantity text for the new count. It runs
            // after every button, viewMore included.
            notifyItemChanged(position);

        }



    }
}
