/*
 * Books for later, with month and year as ints and time as a long.
 */
package com.ralritix.interfaceMgr;

public interface LaterBookingCallback
{
    void onBook(int month, long time, int year);
}
