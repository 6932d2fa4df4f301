/*
 * Binds saved addresses into list rows that show the tag label, the first address line and an icon
 * chosen from the tag. The constructor that takes an AddressConfirm sets flag from its argument.
 * The other constructor takes an AddressFragment and leaves flag false. getView reads flag to
 * decide which of the two receives row clicks. On the confirm path a tap on the whole entry
 * returns its position through backaddress, and a tap on delete goes to that screen's
 * deletefromdb. onItemClick has an empty body, so all click handling is done by the listeners set
 * inside getView.
 */
package com.ralritix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralritix.R;
import com.ralritix.main.AddressConfirm;
import com.ralritix.main.AddressFragment;
import com.ralritix.pojoResponce.AddressPojo;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.Utilities;

import java.util.ArrayList;

public class Address_Adaptor extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Activity mContext;
    /**
     * Holds the caller's list object itself, not a copy, so getCount and getView read whatever
     * that list contains when they are called.
     */
    private ArrayList<AddressPojo.AddressData> adrListData = new ArrayList<>();
    /**
     * Chooses the click target in getView: true routes clicks to addressConfirm, false routes
     * deletes to addressFragment.
     */
    private boolean flag;
    AppTypeface appTypeface;
    private AddressConfirm addressConfirm;
    private AddressFragment addressFragment;
    public Address_Adaptor(Activity mContext, ArrayList<AddressPojo.AddressData> adrListData, AddressConfirm addressConfirm, boolean flag) {
        this.adrListData = adrListData;
        this.mContext = mContext;
        this.addressConfirm=addressConfirm;
        appTypeface = AppTypeface.getInstance(mContext);
        this.flag=flag;
    }
    /**
     * Leaves flag false and addressConfirm null, so getView always takes the fragment branch for
     * adapters built here.
     */
    public Address_Adaptor(Activity mContext, ArrayList<AddressPojo.AddressData> adrListData, AddressFragment addressFragment) {
        this.adrListData = adrListData;
        this.mContext = mContext;
        this.addressFragment= addressFragment;
        appTypeface = AppTypeface.getInstance(mContext);
    }

    @Override
    public AddressPojo.AddressData getItem(int position) {
        return adrListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public int getCount() {
        return adrListData.size();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AddressPojo.AddressData addressData = adrListData.get(position);
        View row = convertView;
        ViewHolder holder;
        // A view is reused only when it already carries a ViewHolder tag; otherwise a new row is
        // inflated, its views are looked up and its click listeners are attached.
        if (row != null && row.getTag() != null) {
            holder = (ViewHolder) row.getTag();
        } else {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.view_address_entry, parent, false);
            holder.tv_addrs_typ = row.findViewById(R.id.tv_addrs_typ);
            holder.tv_addrs_loc = row.findViewById(R.id.tv_addrs_loc);
            holder.tv_addrs_del = row.findViewById(R.id.tv_addrs_del);
            holder.iv_addrs_typ = row.findViewById(R.id.iv_addrs_typ);
            holder.address1st = row.findViewById(R.id.address1st);

            // Fragment mode wires only the delete label; address1st gets no listener, so tapping
            // the entry itself does nothing here.
            if (!flag) {
                holder.tv_addrs_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addressFragment.deletefromdb(position);
                    }
                });
            } else {
                holder.address1st.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addressConfirm.backaddress(position);
                    }
                });

                holder.tv_addrs_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addressConfirm.deletefromdb(position);
                    }
                });
            }
        }
        // Text, typefaces and icon are set on every call, on both the reuse and the inflate path,
        // so each row shows the data for its current position.
        holder.tv_addrs_typ.setText(addressData.getTaggedAs());

        holder.tv_addrs_typ.setTypeface(appTypeface.getHind_semiBold());
        holder.tv_addrs_loc.setText(addressData.getAddLine1());
        holder.tv_addrs_loc.setTypeface(appTypeface.getHind_light());
        holder.tv_addrs_del.setTypeface(appTypeface.getHind_regular());
        // The tag is compared with the localized home and office strings; any other tag, including
        // a custom one, gets the heart icon.
        if (addressData.getTaggedAs().equals(mContext.getResources().getString(R.string.homeaddress))) {
            holder.iv_addrs_typ.setImageBitmap(Utilities.getBitmapFromVectorDrawable(mContext, R.drawable.ic_address_home_icon));
        } else if (addressData.getTaggedAs().equals(mContext.getResources().getString(R.string.officeaddress))) {
            holder.iv_addrs_typ.setImageBitmap(Utilities.getBitmapFromVectorDrawable(mContext, R.drawable.ic_address_briefcasae_icon));
        } else {
            holder.iv_addrs_typ.setImageBitmap(Utilities.getBitmapFromVectorDrawable(mContext, R.drawable.ic_address_heart_icon));
        }
        return row;

    }


    private class ViewHolder {
        TextView tv_addrs_typ, tv_addrs_loc, tv_addrs_del;
        ImageView iv_addrs_typ;
        RelativeLayout address1st;

    }
}
