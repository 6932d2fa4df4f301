/*
 * Passes the list of SpecialRequirementsData chosen once a requirement selection is made.
 */
package com.ralritix.interfaceMgr;

import com.ralritix.pojoResponce.SpecialRequirementsData;

import java.util.List;

public interface SpecialRequirementCallback
{

    void onSpecialRequirementsSelected(List<SpecialRequirementsData> selectedRequirements);

}
