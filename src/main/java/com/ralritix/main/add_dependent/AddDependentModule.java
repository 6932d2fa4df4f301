/*
 * Bindings for the add-dependent screen: within the activity scope the presenter interface
 * resolves to AddDependentPresenterImpl, and both the view interface and Activity resolve to
 * AddDependent.
 */
package com.ralritix.main.add_dependent;

import android.app.Activity;

import com.ralritix.dagger.ActivityScoped;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class AddDependentModule {

    @ActivityScoped
    @Binds
    abstract AddDependentPresenter addDependentPresenter(AddDependentPresenterImpl mPresenterImpl);

    @ActivityScoped
    @Binds
    abstract AddDependentView addDependentView(AddDependent addDependent);

    @ActivityScoped
    @Binds
    abstract Activity addDependentActivity(AddDependent activity);
}
