package com.ralritix.pojoResponce;

import android.location.Location;

/**
 * Carries the device locations that LocationProvider gets to the location-from-map presenter.
 * One instance is shared through Dagger.
 */
public class RxLocationObserver extends RxEventObservable<Location> {
}
