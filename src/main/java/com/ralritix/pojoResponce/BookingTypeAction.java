package com.ralritix.pojoResponce;

import java.io.Serializable;

/**
 * Which booking types (now, schedule, repeat) a category allows.
 */
public class BookingTypeAction implements Serializable {

    /**
     * Gson leaves a missing key false, so a type the server omits counts as not allowed.
     */
    private boolean now;
    private boolean schedule;
    private boolean repeat;

    public boolean getNow() {
        return now;
    }

    public boolean getSchedule() {
        return schedule;
    }

    public boolean getRepeat() {
        return repeat;
    }
}
