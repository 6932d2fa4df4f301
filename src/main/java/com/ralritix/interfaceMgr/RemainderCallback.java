/*
 * Reports a created event with its list position and the selected time as a long.
 */
package com.ralritix.interfaceMgr;

public interface RemainderCallback {
    void onEventCreated(int position, long selectedTime);
}
