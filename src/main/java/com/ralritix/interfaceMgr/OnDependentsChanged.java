/*
 * Passes the current list of selected SpecialRequirementsData whenever the dependents change.
 */
package com.ralritix.interfaceMgr;

import com.ralritix.pojoResponce.SpecialRequirementsData;

import java.util.List;

public interface OnDependentsChanged
{
    void onDependentsChanged(List<SpecialRequirementsData> selectedDependents);
}
