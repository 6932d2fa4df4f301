package com.ralritix.main.bookingType;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.ralritix.R;
import com.ralritix.utilities.AppTypeface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time picker for a scheduled booking or for the start time of repeat shifts. The picked time is
 * put on the date passed in and handed to the host activity through OnFragmentInteractionListener.
 */
public class DialogTimeFragment extends DialogFragment {

    private static final String ARG_IS_SHIFT = "isShift";
    private static final String ARG_TIME = "time";
    private static final String ARG_IS_CUSTOM = "isCustomSelected";
    private static final String ARG_SELECTED_DAYS = "selectedDays";
    private static final String ARG_CURRENT_DAY = "currentDay";

    private OnFragmentInteractionListener mListener;
    /**
     * Must match the format the caller used for the "time" argument, including the default
     * locale's month names; a mismatch makes the parse fail.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM d, yyyy',' h:mm a", Locale.getDefault());

    /**
     * @param isShift true for the start time of repeat shifts, false for a scheduled booking
     * @param time the date (and initial time) in "MMMM d, yyyy, h:mm a"
     */
    public static DialogTimeFragment newInstance(boolean isShift, String time, boolean isCustomSelected, ArrayList<String> selectedDays, String currentDay) {
        DialogTimeFragment fragment = new DialogTimeFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_SHIFT, isShift);
        args.putString(ARG_TIME, time);
        args.putBoolean(ARG_IS_CUSTOM, isCustomSelected);
        args.putStringArrayList(ARG_SELECTED_DAYS, selectedDays);
        args.putString(ARG_CURRENT_DAY, currentDay);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_time, container, false);
        final Bundle args = getArguments();
        // Starts at the current date and time. It stays that way if the argument is missing or
        // cannot be parsed, so the picker then opens at now.
        final Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(args.getString(ARG_TIME)));
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        AppTypeface appTypeface = AppTypeface.getInstance(getActivity());
        final TimePicker timePicker = view.findViewById(R.id.tpDialogTime);
        // Takes the hour in 24-hour form, whatever clock style the picker shows.
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        TextView tvTitle = view.findViewById(R.id.tvDialogTimeTitle);
        TextView tvCancel = view.findViewById(R.id.tvDialogTimeCancel);
        TextView tvOk = view.findViewById(R.id.tvDialogTimeOk);
        tvTitle.setTypeface(appTypeface.getHind_semiBold());
        tvCancel.setTypeface(appTypeface.getHind_semiBold());
        tvOk.setTypeface(appTypeface.getHind_semiBold());
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hour and minute change; the date stays the one passed in, and seconds are
                // zeroed.
                calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                calendar.set(Calendar.SECOND, 0);
                // A rejected time keeps the dialog open so the user can pick again.
                if (isPast(calendar.getTime(), args)) {
                    Toast.makeText(getActivity(), R.string.selectFutureTime, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mListener != null) {
                    // The flag sent is the inverse of isShift: true means a scheduled booking.
                    mListener.onFragmentInteraction(calendar.getTime(), !args.getBoolean(ARG_IS_SHIFT));
                }
                dismiss();
            }
        });
        return view;
    }

    /**
     * A scheduled booking must lie ahead. For shifts this holds only when the range is not a
     * custom one and today is among the chosen days, because then the first shift is today.
     */
    static boolean isPast(Date date, Bundle args) {
        // A time equal to now or later is never past.
        if (!date.before(new Date())) {
            return false;
        }
        if (!args.getBoolean(ARG_IS_SHIFT)) {
            return true;
        }
        ArrayList<String> selectedDays = args.getStringArrayList(ARG_SELECTED_DAYS);
        // With no selected days, or a custom range, a shift start earlier than now is accepted.
        return !args.getBoolean(ARG_IS_CUSTOM) && selectedDays != null && selectedDays.contains(args.getString(ARG_CURRENT_DAY));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, or attaching fails at once.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, OK still dismisses but sends nothing.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        /**
         * @param isSchedule true for a scheduled booking, false for the start time of repeat shifts
         */
        void onFragmentInteraction(Date date, boolean isSchedule);
    }
}
