/*
 * Shows the booked slots of one month for a provider, one text row per slot. month holds the shown
 * month; loadMonth titles it, clears the rows and asks ScheduleController for that month, and the
 * prev and next buttons move month by one and load again. The controller answers through the
 * scheduleInterFace callbacks: a slot list, a message for an empty month, an error, or a session
 * error that is handed to Utilities.
 */
package com.ralritix.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralritix.R;
import com.ralritix.controllers.ScheduleController;
import com.ralritix.interfaceMgr.scheduleInterFace;
import com.ralritix.pojoResponce.ScheduleMonthPojo;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The month schedule of the provider in VariableConstant.providerId (opened from
 * ProviderDetails): the booked slots of the shown month, with previous / next month.
 */
public class ScheduleActivity extends AppCompatActivity implements scheduleInterFace, View.OnClickListener {

    /**
     * Starts at the current month and is changed only by onClick; the day and time inside it do
     * not affect the request.
     */
    private final Calendar month = Calendar.getInstance();
    /**
     * Locale.US keeps the request path in ASCII digits in year-month form, whatever the device
     * language.
     */
    private final SimpleDateFormat monthPath = new SimpleDateFormat("yyyy-MM", Locale.US);
    private final SimpleDateFormat monthTitle = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("EEE, d MMM", Locale.getDefault());
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
    private SharedPrefs sharedPrefs;
    private AlertProgress alertProgress;
    private ScheduleController scheduleController;
    private TextView tvScheduleMonth, tvScheduleEmpty;
    private ProgressBar pbSchedule;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        sharedPrefs = SharedPrefs.getInstance(this);
        alertProgress = AlertProgress.getInstance(this);
        AppTypeface appTypeface = AppTypeface.getInstance(this);
        Toolbar toolbar = findViewById(R.id.toolbarSchedule);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_login_back_icon_off);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tvTitle = findViewById(R.id.tv_center);
        tvTitle.setText(R.string.providerSchedule);
        tvTitle.setTypeface(appTypeface.getHind_semiBold());
        tvScheduleMonth = findViewById(R.id.tvScheduleMonth);
        tvScheduleMonth.setTypeface(appTypeface.getHind_semiBold());
        tvScheduleEmpty = findViewById(R.id.tvScheduleEmpty);
        tvScheduleEmpty.setTypeface(appTypeface.getHind_regular());
        pbSchedule = findViewById(R.id.pbSchedule);
        findViewById(R.id.tvSchedulePrev).setOnClickListener(this);
        findViewById(R.id.tvScheduleNext).setOnClickListener(this);
        // Backed by a plain string list; onSuccessGetSchedule builds the rows from each slot's
        // formatted times.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.lvSchedule)).setAdapter(adapter);
        scheduleController = new ScheduleController(this, sharedPrefs);
        loadMonth();
    }

    private void loadMonth() {
        tvScheduleMonth.setText(monthTitle.format(month.getTime()));
        // Old rows and the empty text are cleared first, so an offline month shows neither stale
        // slots nor a stale message.
        adapter.clear();
        tvScheduleEmpty.setVisibility(View.GONE);
        if (alertProgress.isNetworkAvailable()) {
            showProgress();
            scheduleController.getSchedule(monthPath.format(month.getTime()));
        } else {
            alertProgress.showNetworkAlert();
        }
    }

    @Override
    public void onClick(View v) {
        // Any view other than next steps back. Calendar carries the year, so one month before
        // January is December of the year before.
        month.add(Calendar.MONTH, v.getId() == R.id.tvScheduleNext ? 1 : -1);
        loadMonth();
    }

    @Override
    public void onSuccessGetSchedule(ScheduleMonthPojo scheduleMonthPojo) {
        hideProgress();
        adapter.clear();
        if (scheduleMonthPojo != null && scheduleMonthPojo.getData() != null) {
            for (ScheduleMonthPojo.ScheduleData slot : scheduleMonthPojo.getData()) {
                // Times arrive in seconds; the long multiply gives milliseconds without int
                // overflow, e.g. 3600 s becomes 3,600,000 ms, and formatting uses the device time
                // zone.
                Date start = new Date(slot.getStartTime() * 1000L);
                adapter.add(dayFormat.format(start) + "   " + timeFormat.format(start) + " - " + timeFormat.format(new Date(slot.getEndTime() * 1000L)));
            }
        }
        adapter.notifyDataSetChanged();
        // A reply with no slots is shown through the message overload, which hides the progress
        // again and shows the no-schedule text.
        if (adapter.getCount() == 0) {
            onSuccessGetSchedule(getString(R.string.noScheduleThisMonth));
        }
    }

    @Override
    public void onSuccessGetSchedule(String msg) {
        hideProgress();
        tvScheduleEmpty.setText(msg);
        tvScheduleEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String msg) {
        hideProgress();
        alertProgress.alertinfo(msg);
    }

    @Override
    public void onSessionError(String msg) {
        hideProgress();
        Utilities.setMAnagerWithBID(this, sharedPrefs, msg);
    }

    @Override
    public void showProgress() {
        pbSchedule.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        pbSchedule.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(String msg) {
        onError(msg);
    }
}
