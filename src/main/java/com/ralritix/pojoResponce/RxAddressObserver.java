package com.ralritix.pojoResponce;

import android.location.Address;

/**
 * Carries addresses resolved for the location-from-map screen to its presenter. One instance is
 * shared through Dagger.
 */
public class RxAddressObserver extends RxEventObservable<Address> {
}
