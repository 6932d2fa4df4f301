/*
 * Callbacks the presenter uses to drive the add-dependent screen: errors, date and list display,
 * progress, navigation and restoring saved form values.
 */
package com.ralritix.main.add_dependent;

import com.ralritix.pojoResponce.SpecialRequirementsData;

import java.util.List;

public interface AddDependentView {

    void onError(String error);

    void setMobileError();

    void setDateOfBirth(String date);

    void setSpecialRequirements(List<SpecialRequirementsData> special_req_list);

    /**
     * The presenter passes a tag naming the request that started: "GET_SPECIAL_REQ",
     * "ADD_DEPENDENT" or "EDIT_DEPENDENT".
     */
    void showProgress(String method);

    void hideProgress();

    void navToDependentsList();

    void setValuesToFields(String dependentFname, String dependentLname, String dateOBirth, String mobileNo, String gender);

    /**
     * The presenter passes an empty string here to clear the mobile error once a number is
     * accepted.
     */
    void setMobileErrorMsg(String string);
}
