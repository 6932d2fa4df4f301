/*
 * Lists tax lines with a name and an amount, choosing how the amount is shown by which activity
 * hosts the list. The host is checked once in the constructor with instanceof on the context.
 * Under ConfirmBookingActivity with a positive VariableConstant.totalQuantity the stored temp
 * amount is shown to two decimals; under ConfirmBookActivity the tax share is taken out of a
 * tax-inclusive temp amount; in every other case getTaxAmount is shown as it is.
 */
package com.ralritix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralritix.R;
import com.ralritix.main.ConfirmBookActivity;
import com.ralritix.main.ConfirmBookingActivity;
import com.ralritix.pojoResponce.TaxData;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.VariableConstant;

import java.util.ArrayList;

public class VatAdapter extends RecyclerView.Adapter<VatAdapter.VatHolder> {

    private ArrayList<TaxData> taxData;
    private Context context;
    private SharedPrefs sharedPrefs;
    /**
     * Scratch value used within a single bind; nothing else reads it.
     */
    private double total;
    private boolean isFromConfirmBookingActivity = false;
    private boolean isFromConfirmBookActivity = false;

    public VatAdapter(ArrayList<TaxData> taxData, Context context) {
        this.taxData = taxData;
        this.context = context;
        sharedPrefs = SharedPrefs.getInstance(context);
        // The first matching check wins, so at most one of the two flags is true.
        if (context instanceof ConfirmBookingActivity) {
            isFromConfirmBookingActivity = true;
        } else if (context instanceof ConfirmBookActivity) {
            isFromConfirmBookActivity = true;
        }
    }

    @Override
    public VatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.vat_item, parent, false);
        return new VatHolder(view);

    }

    @Override
    public void onBindViewHolder(VatHolder holder, int position) {
        holder.tvVatName.setText(taxData.get(position).getTaxName());


        // totalQuantity is a static value read at each bind, so the chosen format can change
        // between binds; when it is zero here the row falls to the plain getTaxAmount text.
        // String.format with no locale follows the device locale's decimal separator.
        if (isFromConfirmBookingActivity && VariableConstant.totalQuantity > 0) {
            holder.tvVatAmount.setText(sharedPrefs.getCurrencySymbol() + " " + String.format("%.2f", taxData.get(position).getTempTaxAmount()));
        } else if (isFromConfirmBookActivity) {
            // Treats the temp amount as gross including tax at getTaxPrice percent: for 110 at
            // rate 10, net is 110 / 1.1 = 100 and the tax shown is 110 - 100 = 10.00.
            total = taxData.get(position).getTempTaxAmount() / ((taxData.get(position).getTaxPrice() / 100.0) + 1.0);
            total = taxData.get(position).getTempTaxAmount() - total;
            holder.tvVatAmount.setText(sharedPrefs.getCurrencySymbol() + " " + String.format("%.2f", total));
        } else {
            holder.tvVatAmount.setText(sharedPrefs.getCurrencySymbol() + " " + taxData.get(position).getTaxAmount());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return taxData == null ? 0 : taxData.size();
    }

    public class VatHolder extends RecyclerView.ViewHolder {
        private TextView tvVatName, tvVatAmount;

        public VatHolder(View itemView) {
            super(itemView);
            tvVatName = itemView.findViewById(R.id.tvVatName);
            tvVatAmount = itemView.findViewById(R.id.tvVatAmount);
        }
    }
}
