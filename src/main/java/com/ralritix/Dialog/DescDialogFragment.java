/*
 * Fills a dialog with one service's name, formatted price and description from its arguments, and
 * closes it when the close label is tapped. The price is a double that Utilities.getAmtForRecept
 * turns into display text, using the currency symbol stored in SharedPrefs.
 */
package com.ralritix.Dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralritix.R;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;

/**
 * Shows one service's name, price and description, read from the arguments "ServiceName",
 * "Price" and "Description".
 */
public class DescDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_service_desc, container, false);
        AppTypeface appTypeface = AppTypeface.getInstance(getActivity());
        TextView tvName = view.findViewById(R.id.tvDescServiceName);
        TextView tvPrice = view.findViewById(R.id.tvDescServicePrice);
        TextView tvDescription = view.findViewById(R.id.tvDescription);
        TextView tvClose = view.findViewById(R.id.tvDescClose);
        // The caller must set the arguments. getDouble gives 0.0 when "Price" is absent, and
        // getString gives null for a missing name or description, which TextView shows as empty
        // text.
        Bundle args = getArguments();
        tvName.setText(args.getString("ServiceName"));
        tvPrice.setText(Utilities.getAmtForRecept(args.getDouble("Price"), SharedPrefs.getInstance(getActivity()).getCurrencySymbol()));
        tvDescription.setText(args.getString("Description"));
        tvName.setTypeface(appTypeface.getHind_semiBold());
        tvPrice.setTypeface(appTypeface.getHind_regular());
        tvDescription.setTypeface(appTypeface.getHind_regular());
        tvClose.setTypeface(appTypeface.getHind_semiBold());
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close label dismisses the dialog from code; DialogFragment's usual back
                // handling is left as it is.
                dismiss();
            }
        });
        return view;
    }
}
