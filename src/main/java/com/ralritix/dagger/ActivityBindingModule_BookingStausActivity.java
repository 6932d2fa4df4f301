/*
 * Declares the Dagger-Android subcomponent that injects BookingStatusActivity. Its Builder is
 * seeded with the activity instance and then builds the subcomponent.
 */
package com.ralritix.dagger;

import com.ralritix.main.booking_status.BookingStatusActivity;

import dagger.android.AndroidInjector;

/**
 * Holder of the subcomponent that injects BookingStatusActivity.
 */
public abstract class ActivityBindingModule_BookingStausActivity {
    private ActivityBindingModule_BookingStausActivity() {
    }

    public interface BookingStatusActivitySubcomponent extends AndroidInjector<BookingStatusActivity> {
        abstract class Builder extends AndroidInjector.Builder<BookingStatusActivity> {
        }
    }
}
