/*
 * Declares the Dagger-Android subcomponent that injects AddDependent. Its Builder is seeded with
 * the activity instance and then builds the subcomponent.
 */
package com.ralritix.dagger;

import com.ralritix.main.add_dependent.AddDependent;

import dagger.android.AndroidInjector;

/**
 * Holder of the subcomponent that injects AddDependent.
 */
public abstract class ActivityBindingModule_ProvideAddDependent {
    private ActivityBindingModule_ProvideAddDependent() {
    }

    public interface AddDependentSubcomponent extends AndroidInjector<AddDependent> {
        abstract class Builder extends AndroidInjector.Builder<AddDependent> {
        }
    }
}
