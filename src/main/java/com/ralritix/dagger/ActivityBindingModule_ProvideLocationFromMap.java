/*
 * Declares the Dagger-Android subcomponent that injects LocationFromMapActivity. Its Builder is
 * seeded with the activity instance and then builds the subcomponent that injects it.
 */
package com.ralritix.dagger;

import com.ralritix.main.location_from_map.LocationFromMapActivity;

import dagger.android.AndroidInjector;

/**
 * Holder of the subcomponent that injects LocationFromMapActivity.
 */
public abstract class ActivityBindingModule_ProvideLocationFromMap {
    private ActivityBindingModule_ProvideLocationFromMap() {
    }

    public interface LocationFromMapActivitySubcomponent extends AndroidInjector<LocationFromMapActivity> {
        abstract class Builder extends AndroidInjector.Builder<LocationFromMapActivity> {
        }
    }
}
