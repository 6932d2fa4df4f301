/*
 * Declares Dagger bindings that supply BookingStatusActivity wherever BookingStatusView is
 * requested and BookingStatusPresenterImpl wherever BookingStatusPresenter is requested, both
 * under the ActivityScoped scope.
 */
package com.ralritix.main.booking_status;

import com.ralritix.dagger.ActivityScoped;

import dagger.Binds;
import dagger.Module;

@Module()
public abstract class BookingStatusModule {
    @ActivityScoped
    @Binds
    abstract BookingStatusView bookingStatusView(BookingStatusActivity bookingStatusActivity);


    @ActivityScoped
    @Binds
    abstract BookingStatusPresenter bookingStatusPresenter(BookingStatusPresenterImpl bookingStatusPresenter);

}
