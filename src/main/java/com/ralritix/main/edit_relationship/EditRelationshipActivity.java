package com.ralritix.main.edit_relationship;

import com.ralritix.main.EditRelationship;

/**
 * The Dagger-injected name of the relationship / change-phone screen: the screen itself is
 * main.EditRelationship, whose appTypeface and mCountryPicker this class's injector fills.
 */
public class EditRelationshipActivity extends EditRelationship {
}
