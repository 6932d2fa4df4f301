package com.ralritix.pojoResponce;

import java.util.ArrayList;

/**
 * Gson model of a month of the customer's schedule: booked slots in epoch seconds.
 */
public class ScheduleMonthPojo {

    private ArrayList<ScheduleData> data;

    public ArrayList<ScheduleData> getData() {
        return data;
    }

    public static class ScheduleData {

        /**
         * Both values are epoch seconds. For example, a one-hour slot has endTime - startTime =
         * 3600.
         */
        private long startTime;
        private long endTime;

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }
    }
}
