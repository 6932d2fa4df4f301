/*
 * Declares the Dagger-Android subcomponent that injects EditRelationshipActivity. Its Builder is
 * seeded with the activity instance and then builds the subcomponent.
 */
package com.ralritix.dagger;

import com.ralritix.main.edit_relationship.EditRelationshipActivity;

import dagger.android.AndroidInjector;

/**
 * Holder of the subcomponent that injects EditRelationshipActivity.
 */
public abstract class ActivityBindingModule_EditRelationship {
    private ActivityBindingModule_EditRelationship() {
    }

    public interface EditRelationshipActivitySubcomponent extends AndroidInjector<EditRelationshipActivity> {
        abstract class Builder extends AndroidInjector.Builder<EditRelationshipActivity> {
        }
    }
}
