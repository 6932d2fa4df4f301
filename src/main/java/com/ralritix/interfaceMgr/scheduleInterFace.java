/*
 * Schedule callbacks. onSuccessGetSchedule is overloaded to take either a parsed ScheduleMonthPojo
 * or just a message, alongside errors, session errors, failures and progress.
 */
package com.ralritix.interfaceMgr;

import com.ralritix.pojoResponce.ScheduleMonthPojo;

public interface scheduleInterFace {
void onSuccessGetSchedule(ScheduleMonthPojo scheduleMonthPojo);
void onSuccessGetSchedule(String msg);
void onError(String msg);
void onSessionError(String msg);
void showProgress();
void hideProgress();
void onFailure(String msg);
}
