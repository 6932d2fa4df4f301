/*
 * Lets the user set when a booking's shifts start and how long each lasts. onCreate reads the
 * launch extras and parses the start date, keeping the current time if that fails. It then bounds
 * the two duration pickers. Tapping the time grid opens DialogTimeFragment, whose callback
 * onFragmentInteraction replaces selectedDate. Done checks that the duration is not zero and sends
 * everything back as the result. selectedDate is the one piece of state that the dialog, the
 * callback and Done all share.
 */
package com.ralritix.main.bookingType;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.gridlayout.widget.GridLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralritix.R;
import com.ralritix.utilities.AppTypeface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Picks the start time and the duration of a booking's shifts. Started for result (154) with
 * param1 (date and time), param2 (isNow), param3 (isSchedule), isCustomSelected, selectedDays and
 * currentDay; returns isNow, isSchedule, durationHour, durationMin and SelectedTime.
 */
public class SelectTimeAndDuration extends AppCompatActivity implements DialogTimeFragment.OnFragmentInteractionListener {

    @BindView(R.id.toolBarDuration)
    Toolbar toolBarDuration;
    @BindView(R.id.tv_center)
    TextView tv_center;
    @BindView(R.id.tvDone)
    TextView tvDone;
    @BindView(R.id.glRepTimeGrid)
    GridLayout glRepTimeGrid;
    @BindView(R.id.tvRepSelTime)
    TextView tvRepSelTime;
    @BindView(R.id.tvRepTime)
    TextView tvRepTime;
    @BindView(R.id.tvTimeDurationInfo)
    TextView tvTimeDurationInfo;
    @BindView(R.id.llMainDuration)
    LinearLayout llMainDuration;

    /**
     * This pattern both parses the incoming param1 and formats SelectedTime and the dialog
     * argument, so all three must use the same text shape. Month names follow the device locale.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM d, yyyy',' h:mm a", Locale.getDefault());
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
    /**
     * Defaults to the moment the screen opens, and stays that way when param1 is missing or cannot
     * be parsed.
     */
    private Date selectedDate = new Date();
    private boolean isNow, isSchedule, isCustomSelected;
    private ArrayList<String> selectedDays;
    private String currentDay;
    private NumberPicker npHour, npMin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_time_and_duration);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isNow = bundle.getBoolean("param2", false);
            isSchedule = bundle.getBoolean("param3", false);
            isCustomSelected = bundle.getBoolean("isCustomSelected", false);
            selectedDays = bundle.getStringArrayList("selectedDays");
            currentDay = bundle.getString("currentDay");
            try {
                // A missing param1 gives null, which makes parse throw NullPointerException; that
                // case is caught together with ParseException, so selectedDate keeps its default.
                selectedDate = simpleDateFormat.parse(bundle.getString("param1"));
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
            }
        }
        AppTypeface appTypeface = AppTypeface.getInstance(this);
        setSupportActionBar(toolBarDuration);
        getSupportActionBar().setTitle("");
        toolBarDuration.setNavigationIcon(R.drawable.ic_login_back_icon_off);
        toolBarDuration.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_center.setText(R.string.selectTimeAndDuration);
        tv_center.setTypeface(appTypeface.getHind_semiBold());
        tvDone.setTypeface(appTypeface.getHind_semiBold());
        tvRepSelTime.setTypeface(appTypeface.getHind_regular());
        tvRepTime.setTypeface(appTypeface.getHind_semiBold());
        tvTimeDurationInfo.setTypeface(appTypeface.getHind_regular());
        tvRepTime.setText(timeFormat.format(selectedDate));

        npHour = llMainDuration.findViewById(R.id.npDurationHour);
        npMin = llMainDuration.findViewById(R.id.npDurationMin);
        // The hour picker runs from 0 to 23 and starts at 1, so the default duration is 1 h 0 min,
        // which already passes the Done check.
        npHour.setMinValue(0);
        npHour.setMaxValue(23);
        npHour.setValue(1);
        // The minute picker runs from 0 to 59 and starts at its minimum, 0.
        npMin.setMinValue(0);
        npMin.setMaxValue(59);
    }

    @OnClick({R.id.tvDone, R.id.glRepTimeGrid})
    public void onDoneClick(View view) {
        switch (view.getId()) {
            case R.id.glRepTimeGrid:
                // Opens the time dialog on the current selectedDate, formatted as above, and
                // passes on the repeat-day context exactly as it was received; the chosen time
                // comes back through onFragmentInteraction.
                DialogTimeFragment.newInstance(!isSchedule, simpleDateFormat.format(selectedDate), isCustomSelected, selectedDays, currentDay)
                        .show(getSupportFragmentManager(), "Timer");
                break;
            case R.id.tvDone:
                // A zero-length duration is refused: 0 h 0 min shows a toast and keeps the screen
                // open, while 0 h 30 min is accepted.
                if (npHour.getValue() == 0 && npMin.getValue() == 0) {
                    Toast.makeText(this, R.string.selectDuration, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("isNow", isNow);
                intent.putExtra("isSchedule", isSchedule);
                intent.putExtra("durationHour", npHour.getValue());
                intent.putExtra("durationMin", npMin.getValue());
                // Sent back in the same format that param1 arrived in, so the caller can parse it
                // the same way.
                intent.putExtra("SelectedTime", simpleDateFormat.format(selectedDate));
                setResult(RESULT_OK, intent);
                finish();
                // Called right after finish so that leaving with a result uses the same exit
                // animation as the back button.
                overridePendingTransition(R.anim.stay_still, R.anim.side_slide_in);
                break;
        }
    }

    @Override
    public void onFragmentInteraction(Date date, boolean isSchedule) {
        selectedDate = date;
        tvRepTime.setText(timeFormat.format(date));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has finished the activity, so the exit uses the
        // stay_still and side_slide_in animations.
        overridePendingTransition(R.anim.stay_still, R.anim.side_slide_in);
    }
}
