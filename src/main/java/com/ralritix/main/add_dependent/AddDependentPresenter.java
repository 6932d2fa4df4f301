/*
 * Contract between the add-dependent screen and its presenter. It covers field checks, the date
 * picker, loading special requirements, the add and edit network calls, and saving or restoring
 * draft form values.
 */
package com.ralritix.main.add_dependent;

import com.ralritix.pojoResponce.DependentsAddPojo;

public interface AddDependentPresenter {

    boolean validateFirstName(String text);

    void validatePhoneNumber(AddDependent activity, String mCountryCode, String mEdtPhoneNo);

    void openCalendar();

    void getSpecialRequirements();

    void addDependent(DependentsAddPojo dependentsAddPojo);

    /**
     * The argument order matches the implementation's editDependent, which passes the arguments
     * unchanged to the service call.
     */
    void editDependent(String s, String s1, String s2, String s3, double v, String phone, String countryCode, String s4, String bsrelation_data, String k, String s5);

    void clearDependentValues();

    void setValuesToSessionMgr(String trim, String trim1, String dateOfBirth, String countryCode, String trim2);

    void setValuesToViews();

    void setDependentImageUrl(String url);

    String getDependentImageUrl();

    boolean checkDobValidity();

    boolean validateFields(String trim, String trim1, String dateOfBirth, int ageLimit, String countryCode, String phoneNumber, String email);
}
