/*
 * Offers two booking choices in a bottom sheet and reports the pick to the callback given through
 * setCallBack. Book now calls onBook at once with the current time. Schedule opens a date-time
 * picker, whose selection calls onBook and then closes the sheet. The global
 * VariableConstant.BOOKINGTYPEAVAILABILITY decides which choices are visible. The picker is kept
 * in a field so it can be closed together with the sheet's view.
 */
package com.ralritix.Dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.florent37.singledateandtimepicker.dialog.SingleDateTimeDialogReturn;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralritix.R;
import com.ralritix.interfaceMgr.LaterBookingCallback;
import com.ralritix.pojoResponce.BookingTypeAction;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.VariableConstant;

import java.util.Date;

/**
 * Lets the user book now or pick a date and time for later. The choice goes to
 * LaterBookingCallback.onBook as booking type 1 (now) or 2 (scheduled) with the time in epoch
 * seconds. Options the selected category does not allow are hidden.
 */
public class FragmentLaterBookingSteps extends BottomSheetDialogFragment implements View.OnClickListener {

    private LaterBookingCallback callBack;
    /**
     * Held only so that onDestroyView can close a picker that is still on screen.
     */
    private SingleDateTimeDialogReturn.Builder dateTimePicker;

    public void setCallBack(LaterBookingCallback callBack) {
        this.callBack = callBack;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_later_booking_steps, container, false);
        AppTypeface appTypeface = AppTypeface.getInstance(getActivity());
        TextView tvLaterBookNow = view.findViewById(R.id.tvLaterBookNow);
        TextView tvLaterSchedule = view.findViewById(R.id.tvLaterSchedule);
        tvLaterBookNow.setTypeface(appTypeface.getHind_semiBold());
        tvLaterSchedule.setTypeface(appTypeface.getHind_semiBold());
        tvLaterBookNow.setOnClickListener(this);
        tvLaterSchedule.setOnClickListener(this);
        // When no availability has been set, both options stay visible as inflated.
        BookingTypeAction allowed = VariableConstant.BOOKINGTYPEAVAILABILITY;
        if (allowed != null) {
            tvLaterBookNow.setVisibility(allowed.getNow() ? View.VISIBLE : View.GONE);
            tvLaterSchedule.setVisibility(allowed.getSchedule() ? View.VISIBLE : View.GONE);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLaterBookNow:
                dismiss();
                // Dividing currentTimeMillis by 1000 gives epoch seconds: for example,
                // 1,700,000,000,123 ms becomes 1,700,000,000, because integer division drops the
                // milliseconds. The third argument is 0 in both branches.
                callBack.onBook(1, System.currentTimeMillis() / 1000, 0);
                break;
            case R.id.tvLaterSchedule:
                // Each tap builds a new picker and the field points at the latest one;
                // minDateRange(new Date()) makes times before the moment of the tap unselectable.
                dateTimePicker = new SingleDateTimeDialogReturn.Builder(getActivity())
                        .minDateRange(new Date())
                        .listener(new SingleDateTimeDialogReturn.Listener() {
                            @Override
                            public void onDateSelected(Date date) {
                                // The picked Date is converted to epoch seconds the same way as
                                // book now; here the callback runs before dismiss, the reverse of
                                // the book-now order.
                                callBack.onBook(2, date.getTime() / 1000, 0);
                                dismiss();
                            }
                        });
                dateTimePicker.display();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The picker is shown from the activity rather than inside the sheet's view, so it is
        // closed explicitly when that view goes away.
        if (dateTimePicker != null) dateTimePicker.dismiss();
    }
}
