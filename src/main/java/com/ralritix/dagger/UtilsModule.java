/*
 * Provides shared helpers to the dependency graph: a JSON parser, a country picker, two observers,
 * a location provider, typeface and progress helpers, two no-argument model objects and a layout
 * manager. Every binding except the layout manager is @Singleton, so one instance per component is
 * shared by all consumers. The location provider is built with the singleton RxLocationObserver,
 * so anything that injects that observer sees the same one the provider was given.
 */
package com.ralritix.dagger;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.ralritix.countrypic.CountryPicker;
import com.ralritix.main.add_dependent.AddDependentModel;
import com.ralritix.pojoResponce.CheckFlagForValidity;
import com.ralritix.pojoResponce.RxAddressObserver;
import com.ralritix.pojoResponce.RxLocationObserver;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.LocationProvider;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Utilites class
 */
@dagger.Module
public class UtilsModule {

    @Provides
    @Singleton
    CountryPicker countryPicker() {
        // The picker title is fixed here, so every injection site gets a picker with the same
        // title.
        return CountryPicker.newInstance("Select Country");
    }

    @Provides
    @Singleton
    Gson provideGSON() {
        return new Gson();
    }

    @Provides
    @Singleton
    AddDependentModel provideAddDependentModel() {
        return new AddDependentModel();
    }


    @Provides
    @Singleton
    CheckFlagForValidity checkFlagForValidity() {
        return new CheckFlagForValidity();
    }


    @Provides
    @Singleton
    AppTypeface provideAppTypeFace(Context mContext) {
        // Built through AppTypeface.getInstance rather than a constructor, using whatever Context
        // the graph binds.
        return AppTypeface.getInstance(mContext);
    }

    @Provides
    @Singleton
    AlertProgress provideAlertProgress(Context context) {
        // Like the typeface, this comes from a getInstance call fed the bound Context, and the
        // result is then held for the component's lifetime.
        return AlertProgress.getInstance(context);
    }

    @Provides
    @Singleton
    RxLocationObserver provideRxLocationObserver() {
        return new RxLocationObserver();
    }

    @Provides
    @Singleton
    LocationProvider provideLocation(Context mContext, RxLocationObserver locationObserver) {
        // Receives the same RxLocationObserver singleton that other consumers inject.
        return new LocationProvider(mContext, locationObserver);
    }

    @Provides
    @Singleton
    RxAddressObserver provideRxAddressObserver() {
        return new RxAddressObserver();
    }


    /**
     * A LayoutManager can be attached to only one RecyclerView at a time, so each injection gets
     * its own.
     */
    @Provides
    LinearLayoutManager provideLinearLayoutManager(Context mContext) {
        return new LinearLayoutManager(mContext);
    }

}
