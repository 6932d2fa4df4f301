/*
 * Shows each cart item on the booking confirmation screen as a row with its name, price and
 * quantity, and turns taps on the row's add and remove controls into cart change requests. The
 * data comes from a CartModifiedPojo that the host replaces through setCartModifiedPojo, and the
 * adapter only reads it. Taps go to the UtilInterFace.ConfirmBook callback with operation 1 for
 * add and 2 for remove. The callback object is also cast to the Context used for strings, so it
 * has to be a Context. Binding and click handling both write the shared pojo field before they
 * read it.
 */
package com.ralritix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralritix.R;
import com.ralritix.interfaceMgr.UtilInterFace;
import com.ralritix.pojoResponce.CartModifiedPojo;
import com.ralritix.pojoResponce.Item;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;

public class ConfirmBookingServicesAdapter extends RecyclerView.Adapter<ConfirmBookingServicesAdapter.ConfirmPageServices> {
    CartModifiedPojo cartModifiedPojo;
    /**
     * Holds the last item looked up by either onBindViewHolder or onClick; each overwrites it
     * before use, so it carries no state between calls.
     */
    Item pojo;
    SharedPrefs prefs;
    private Context context;

    private static final String TAG = "ConfirmBookingServicesA";
    private final UtilInterFace.ConfirmBook callback;

    public ConfirmBookingServicesAdapter(CartModifiedPojo pojo, SharedPrefs prefs, UtilInterFace.ConfirmBook callback) {
        this.cartModifiedPojo = pojo;
        this.prefs = prefs;
        this.callback = callback;
        new Gson().toJson(this.cartModifiedPojo, CartModifiedPojo.class);
        // Constructing with a callback that is not a Context throws ClassCastException here; this
        // Context supplies the hourly label string in onBindViewHolder.
        context = (Context) callback;
    }

    @NonNull
    @Override
    public ConfirmPageServices onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View confirm = LayoutInflater.from(parent.getContext()).inflate(R.layout.confirm_booking_service_item_layout, parent, false);
        return new ConfirmPageServices(confirm);
    }

    /**
     * Only swaps the reference; the caller must notify the adapter for rows to redraw with the new
     * data.
     */
    public void setCartModifiedPojo(CartModifiedPojo cartModifiedPojo) {
        this.cartModifiedPojo = cartModifiedPojo;
    }

    @Override
    public void onBindViewHolder(@NonNull ConfirmPageServices holder, int position) {
        // With no cart or no data the holder is left untouched; getItemCount returns 0 in the same
        // case.
        if (cartModifiedPojo != null && cartModifiedPojo.getData() != null) {
            pojo = this.cartModifiedPojo.getData().getItem().get(position);
            if (!pojo.getServiceName().trim().isEmpty()) {
                holder.tvServiceName.setText(pojo.getServiceName());
            } else {
                // A blank name is shown as an hourly booking: with symbol "$" and hourly price
                // "20" the row reads the hourly label followed by " @ $20".
                holder.tvServiceName.setText(context.getString(R.string.hourly) + " @ " + prefs.getCurrencySymbol() + prefs.getCategoryHourlyPrice());
            }
            // The amount is rounded to two places after the symbol, so 12.5 shows as "$ 12.50".
            holder.tvServicePrice.setText(String.format("%s %s", prefs.getCurrencySymbol(), String.format("%.2f", pojo.getAmount())));

            // Service type 2 counts hours, so quantity 3 reads "3 hr"; other types show the bare
            // number.
            if (this.cartModifiedPojo.getData().getServiceType() == 2) {
                holder.tv_quantity.setText(String.format("%d hr", pojo.getQuntity()));
            } else {
                holder.tv_quantity.setText("" + pojo.getQuntity());
            }
            String value = pojo.getQuantityAction();
            // Quantity action "0" selects fixed controls: quantity 0 shows only the add button and
            // quantity 1 only the remove text. Other quantities change none of the three views, so
            // a recycled holder keeps its previous visibility.
            if (value != null && value.equals("0")) {
                if (pojo.getQuntity() == 0) {
                    holder.ll_add_service.setVisibility(View.GONE);
                    holder.addbtn.setVisibility(View.VISIBLE);
                    holder.tv_removeService.setVisibility(View.GONE);
                } else if (pojo.getQuntity() == 1) {
                    holder.ll_add_service.setVisibility(View.GONE);
                    holder.addbtn.setVisibility(View.GONE);
                    holder.tv_removeService.setVisibility(View.VISIBLE);
                }
            } else {
                // Any other action shows the plus/minus stepper once the item is in the cart, and
                // the add button while its quantity is 0.
                if (pojo.getQuntity() == 0) {
                    holder.ll_add_service.setVisibility(View.GONE);
                    holder.addbtn.setVisibility(View.VISIBLE);
                    holder.tv_removeService.setVisibility(View.GONE);
                } else {
                    holder.ll_add_service.setVisibility(View.VISIBLE);
                    holder.addbtn.setVisibility(View.GONE);
                    holder.tv_removeService.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        // Assumes getItem() is non-null whenever data is; an empty list and missing data both give
        // 0 rows.
        return (cartModifiedPojo != null && cartModifiedPojo.getData() != null && this.cartModifiedPojo.getData().getItem().size() != 0) ? this.cartModifiedPojo.getData().getItem().size() : 0;
    }

    class ConfirmPageServices extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvServiceName;
        public LinearLayout ll_add_service, ll_parent_confirmBook;
        public TextView addbtn;
        public FrameLayout fl_service_update;
        public TextView tv_quantity;
        public TextView tv_removeService;
        public TextView tvServicePrice;
        public ImageView iv_remove, iv_add;

        public ConfirmPageServices(View confirmView) {
            super(confirmView);
            tvServiceName = confirmView.findViewById(R.id.tvServiceName);
            addbtn = confirmView.findViewById(R.id.addbtn);
            tv_quantity = confirmView.findViewById(R.id.tv_quantity);
            tv_removeService = confirmView.findViewById(R.id.tv_removeService);
            ll_add_service = confirmView.findViewById(R.id.ll_add_service);
            tvServicePrice = confirmView.findViewById(R.id.tvServicePrice);
            ll_parent_confirmBook = confirmView.findViewById(R.id.ll_parent_confirmBook);
            fl_service_update = confirmView.findViewById(R.id.fl_service_update);
            iv_add = confirmView.findViewById(R.id.iv_add);
            iv_remove = confirmView.findViewById(R.id.iv_remove);
            tv_removeService.setOnClickListener(this);
            addbtn.setOnClickListener(this);
            iv_remove.setOnClickListener(this);
            iv_add.setOnClickListener(this);
            tvServiceName.setTypeface(AppTypeface.getInstance(confirmView.getContext()).getHind_semiBold());
            tvServicePrice.setTypeface(AppTypeface.getInstance(confirmView.getContext()).getHind_regular());
        }

        @Override
        public void onClick(View v) {
            // Code passed to onCartModified: 1 for add taps, 2 for remove taps.
            int operation = 1;
            int position = getAdapterPosition();
            pojo = cartModifiedPojo.getData().getItem().get(position);
            int count = pojo.getQuntity();
            // Removal is gated on the whole cart's total, not on this item's count, so the last
            // unit in the cart cannot be removed from this screen.
            int cartTotalQuantity = cartModifiedPojo.getData().getTotalQuntity();

            // Without a network nothing is sent and the row is not refreshed.
            if (Utilities.isNetworkAvailable(addbtn.getContext())) {
                switch (v.getId()) {
                    // The add button sends without a limit check; in fixed-control mode it only
                    // shows at quantity 0.
                    case R.id.addbtn:
                        operation = 1;
                        callback.onCartModified(pojo.getServiceId(), operation);
                        break;
                    case R.id.iv_add:
                        operation = 1;
                        if (cartModifiedPojo.getData().getServiceType() == 2) {
                            callback.onCartModified(pojo.getServiceId(), operation);
                        } else {
                            // For non-hourly services the item's own maximum caps additions: with
                            // max 3 and count 3, a toast shows instead of a request.
                            if (count < pojo.getMaxquantity()) {
                                callback.onCartModified(pojo.getServiceId(), operation);
                            } else {
                                Toast.makeText(v.getContext(), R.string.max_limit_service, Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case R.id.iv_remove:
                    case R.id.tv_removeService:
                        operation = 2;
                        // With a cart total of 1, the remove tap asks the callback to show the
                        // minimum-cart message instead.
                        if (cartTotalQuantity > 1) {
                            callback.onCartModified(pojo.getServiceId(), operation);
                        } else
                            callback.minimumCartErrorMessage();
                        break;
                }
                // Rebinds this row from whatever data the adapter holds right now; new quantities
                // only appear once the host supplies updated data through setCartModifiedPojo.
                notifyItemChanged(position);
            } else
                Toast.makeText(v.getContext(), "Please check internet connectivity!", Toast.LENGTH_SHORT).show();
        }


    }
}
