/*
 * selectedDays is the working selection. It is seeded from the intent, rebuilt by the adapter's
 * callbacks and returned when Done is tapped. The adapter gets a copy of it, so the adapter's list
 * and this field are never the same object. Leaving with back sets no result, so the caller gets
 * RESULT_CANCELED.
 */
package com.ralritix.main.bookingType;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralritix.R;
import com.ralritix.adapter.RepeatDaysAdapter;
import com.ralritix.utilities.AppTypeface;

import java.util.ArrayList;

/**
 * Picks the weekdays of a repeat booking out of the days in the chosen range
 * ("allDaysOfTheWeek"), starting from "SelectedDays"; returns them as "SELECTEDDAys".
 */
public class RepeatDays extends AppCompatActivity implements RepeatDaysAdapter.RepeatDaysSelected {

    private RecyclerView rvRepeatDays;
    /**
     * Held for the life of the screen; the callbacks clear and refill it rather than replace it.
     */
    private ArrayList<String> selectedDays = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat_days);
        AppTypeface appTypeface = AppTypeface.getInstance(this);
        ArrayList<String> allDays = new ArrayList<>();
        if (getIntent().getExtras() != null) {
            // The null check keeps addAll from failing when the caller passes no preselected days.
            if (getIntent().getStringArrayListExtra("SelectedDays") != null) {
                selectedDays.addAll(getIntent().getStringArrayListExtra("SelectedDays"));
            }
            // allDays can come back null here if the extras exist but lack this key; it stays an
            // empty list only when there are no extras at all.
            allDays = getIntent().getStringArrayListExtra("allDaysOfTheWeek");
        }
        Toolbar toolbar = findViewById(R.id.toolbarRepeatWeekDays);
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
        TextView tvDone = findViewById(R.id.tvRepeatDaysDone);
        tvTitle.setText(R.string.repeatOn);
        tvTitle.setTypeface(appTypeface.getHind_semiBold());
        tvDone.setTypeface(appTypeface.getHind_semiBold());
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Done returns the current selection even when it is empty.
                intent.putStringArrayListExtra("SELECTEDDAys", selectedDays);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        rvRepeatDays = findViewById(R.id.rvRepeatDays);
        rvRepeatDays.setLayoutManager(new LinearLayoutManager(this));
        // A copy is passed, so the adapter's changes to its own list do not touch selectedDays
        // directly.
        rvRepeatDays.setAdapter(new RepeatDaysAdapter(this, allDays, new ArrayList<>(selectedDays), this));
    }

    /**
     * The selection is read from the rows' checkboxes (at most seven rows, all on screen), so it
     * keeps the rows' order rather than the order of the clicks.
     */
    @Override
    public void onRepeatDaysList(ArrayList<String> selectedArrayList) {
        selectedDays.clear();
        // The selectedArrayList argument is not read; the list is rebuilt from the checked boxes'
        // labels.
        for (int i = 0; i < rvRepeatDays.getChildCount(); i++) {
            CheckBox checkBox = rvRepeatDays.getChildAt(i).findViewById(R.id.checkBoxDays);
            if (checkBox.isChecked()) {
                selectedDays.add(checkBox.getText().toString());
            }
        }
    }

    @Override
    public void onRepeatDays() {
        // After this clear, Done returns an empty list until another selection callback refills
        // it.
        selectedDays.clear();
    }
}
