package com.ralritix.controllers;

import com.ralritix.main.ScheduleActivity;
import com.ralritix.models.ScheduleModel;
import com.ralritix.utilities.SharedPrefs;

/**
 * Asks ScheduleModel for a provider's month schedule on behalf of ScheduleActivity, which gets the
 * result through its own callbacks.
 */
public class ScheduleController {

    private ScheduleModel scheduleModel;
    private SharedPrefs sharedPrefs;

    /**
     * The prefs are kept for every later request. The model reports its results to
     * scheduleActivity.
     */
    public ScheduleController(ScheduleActivity scheduleActivity, SharedPrefs sharedPrefs) {
        this.sharedPrefs = sharedPrefs;
        scheduleModel = new ScheduleModel(this, scheduleActivity);
    }

    /**
     * The month string goes into the request path as given.
     */
    public void getSchedule(String month) {
        scheduleModel.getShedule(month, sharedPrefs);
    }
}
