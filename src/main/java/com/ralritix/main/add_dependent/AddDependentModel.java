/*
 * Holds the empty-field and format checks for the add-dependent form; each method returns true
 * when the input fails the check, not when it passes.
 */
package com.ralritix.main.add_dependent;

import android.util.Patterns;

public class AddDependentModel {

    boolean validateFirstName(String firstName) {
        return firstName == null || "".equals(firstName);
    }

    boolean validateLastName(String lastName) {
        return lastName == null || "".equals(lastName);
    }

    boolean emptyPhone(String phoneNo) {
        return phoneNo == null || phoneNo.length() == 0 || "".equals(phoneNo);
    }

    boolean validatePhone(String phoneNo) {
        // The matcher throws on null, so call this only after emptyPhone returns false.
        return !Patterns.PHONE.matcher(phoneNo).matches();
    }

    boolean irregularPhone(String phoneNo, int phoneLength) {
        // Example: "12345" with phoneLength 10 gives true.
        return (phoneNo.length() < phoneLength);
    }
    boolean emptyDateOfBirth(String date){
        return date == null  || date.length() == 0 || "".equals(date);
    }
}
