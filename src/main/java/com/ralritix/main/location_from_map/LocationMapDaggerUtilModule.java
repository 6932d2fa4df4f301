/*
 * Supplies a CompositeDisposable named location_map_activity, scoped with ActivityScoped and
 * created only when the method runs.
 */
package com.ralritix.main.location_from_map;

import com.ralritix.dagger.ActivityScoped;

import dagger.Provides;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Named;

@dagger.Module
public class LocationMapDaggerUtilModule {
    @Provides
    @ActivityScoped
    @Named("location_map_activity")
    CompositeDisposable provideCompositeDisposable() {
        return new CompositeDisposable();
    }

}
