/*
 * Offers preset date ranges and a custom range for a repeat booking. onCreate sets up the screen
 * and, when editing, shows the range saved earlier. A preset click works out the end date from the
 * current moment and returns at once. The custom choice runs pickDate twice, once for the start
 * and once for the end, which is limited to days from the start onward. Every path ends in
 * sendResult, which formats both dates, sets the result and finishes with a slide-down animation.
 */
package com.ralritix.main.repeatDays;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralritix.R;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.VariableConstant;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Chooses the date range of a repeat booking: this week, this month, the next days or a custom
 * range. Started for result (152) with "isEditTrue"; returns StartDate and EndDate as
 * "MMMM d, yyyy, h:mm a" and isCustomSelected.
 */
public class RepeatDateTime extends AppCompatActivity {

    /**
     * Used both in the label and as the length of the range, counting today: the end date is
     * NEXT_DAYS - 1 days after today.
     */
    private static final int NEXT_DAYS = 14;

    @BindView(R.id.tvRepeatThisWeek)
    TextView tvRepeatThisWeek;
    @BindView(R.id.tvRepeatThisMonth)
    TextView tvRepeatThisMonth;
    @BindView(R.id.tvRepeatCustomDays)
    TextView tvRepeatCustomDays;
    @BindView(R.id.tvNextDays)
    TextView tvNextDays;
    @BindView(R.id.tvSelectedDatesToEnd)
    TextView tvSelectedDatesToEnd;
    @BindView(R.id.tv_center)
    TextView tv_center;
    @BindView(R.id.toolbarRepeatDays)
    Toolbar toolbarRepeatDays;

    /**
     * The same pattern that SelectTimeAndDuration uses to parse its date, so the dates returned
     * here can be read there.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM d, yyyy',' h:mm a", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat_date_time);
        ButterKnife.bind(this);
        AppTypeface appTypeface = AppTypeface.getInstance(this);
        setSupportActionBar(toolbarRepeatDays);
        getSupportActionBar().setTitle("");
        toolbarRepeatDays.setNavigationIcon(R.drawable.ic_login_back_icon_off);
        toolbarRepeatDays.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_center.setText(R.string.repeatBooking);
        tv_center.setTypeface(appTypeface.getHind_semiBold());
        tvRepeatThisWeek.setTypeface(appTypeface.getHind_regular());
        tvRepeatThisMonth.setTypeface(appTypeface.getHind_regular());
        tvRepeatCustomDays.setTypeface(appTypeface.getHind_regular());
        tvNextDays.setTypeface(appTypeface.getHind_regular());
        tvNextDays.setText(getString(R.string.nextDays, NEXT_DAYS));
        tvSelectedDatesToEnd.setTypeface(appTypeface.getHind_regular());
        // When editing, the range chosen before is shown (the VariableConstant values are seconds).
        if (getIntent().getBooleanExtra("isEditTrue", false) && VariableConstant.SCHEDULE_BOOK_REPEAT_START_DATE > 0) {
            SimpleDateFormat dayFormat = new SimpleDateFormat("MMMM d, yyyy", Locale.getDefault());
            // The L suffix keeps the seconds-to-milliseconds product in long arithmetic.
            tvSelectedDatesToEnd.setText(dayFormat.format(new Date(VariableConstant.SCHEDULE_BOOK_REPEAT_START_DATE * 1000L))
                    + " - " + dayFormat.format(new Date(VariableConstant.SCHEDULE_BOOK_REPEAT_END_DATE * 1000L)));
            tvSelectedDatesToEnd.setVisibility(View.VISIBLE);
        } else {
            tvSelectedDatesToEnd.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tvRepeatThisWeek, R.id.tvRepeatThisMonth, R.id.tvRepeatCustomDays, R.id.tvNextDays})
    public void onClick(View view) {
        // Starts at the current moment, so every preset end date keeps today's clock time; the
        // start is the current moment as well.
        Calendar end = Calendar.getInstance();
        switch (view.getId()) {
            // Worked example: with Sunday (1) as the first day and today Wednesday (4), (1 + 6 -
            // 4) % 7 = 3 gives Saturday. With Monday (2) as the first day and today Sunday (1),
            // the result is 0, so the end is today.
            case R.id.tvRepeatThisWeek:
                // the last day of the current week
                end.add(Calendar.DAY_OF_MONTH, (end.getFirstDayOfWeek() + 6 - end.get(Calendar.DAY_OF_WEEK)) % 7);
                sendResult(new Date(), end.getTime(), false);
                break;
            case R.id.tvRepeatThisMonth:
                // Moves to the last day of the current month, for example the 29th in a leap-year
                // February.
                end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
                sendResult(new Date(), end.getTime(), false);
                break;
            case R.id.tvNextDays:
                // Example: from the 10th, adding 13 gives the 23rd, which is 14 days counting both
                // ends.
                end.add(Calendar.DAY_OF_MONTH, NEXT_DAYS - 1);
                sendResult(new Date(), end.getTime(), false);
                break;
            case R.id.tvRepeatCustomDays:
                // The start can be no earlier than today.
                pickDate(Calendar.getInstance(), null);
                break;
        }
    }

    /**
     * Asks for the start day and then for the end day, which may not lie before the start.
     */
    private void pickDate(final Calendar min, final Date start) {
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // The Calendar keeps the current clock time and changes only the date, so custom
                // dates carry the time at which they were picked.
                picked.set(year, month, dayOfMonth);
                if (start == null) {
                    // The first choice opens a second dialog whose earliest selectable day is the
                    // chosen start.
                    pickDate(picked, picked.getTime());
                } else {
                    sendResult(start, picked.getTime(), true);
                }
            }
        }, min.get(Calendar.YEAR), min.get(Calendar.MONTH), min.get(Calendar.DAY_OF_MONTH));
        // The bound is set one second before min, so the day of min itself can still be chosen.
        dialog.getDatePicker().setMinDate(min.getTimeInMillis() - 1000);
        dialog.setTitle(start == null ? R.string.repeatStartDate : R.string.repeatEndDate);
        dialog.show();
    }

    private void sendResult(Date start, Date end, boolean isCustomSelected) {
        Intent intent = new Intent();
        intent.putExtra("StartDate", simpleDateFormat.format(start));
        intent.putExtra("EndDate", simpleDateFormat.format(end));
        // True only on the custom path, so the caller can tell a hand-picked range from a preset
        // one.
        intent.putExtra("isCustomSelected", isCustomSelected);
        setResult(RESULT_OK, intent);
        finish();
        // Called right after finish so that leaving with a result slides down, the same as the
        // back button.
        overridePendingTransition(R.anim.stay_still, R.anim.slide_down_acvtivity);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the activity has been finished by super.onBackPressed.
        overridePendingTransition(R.anim.stay_still, R.anim.slide_down_acvtivity);
    }
}
