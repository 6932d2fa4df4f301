package com.ralritix.utilities;

import android.util.Patterns;

/**
 * Local input checks run before anything is sent to the server.
 */
public class Validator {

    /**
     * The whole string must match, so leading or trailing spaces fail; a null email throws instead
     * of returning false.
     */
    public boolean emailValidation(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A password needs at least 6 characters, with at least one letter and one digit.
     */
    public boolean passStatus(String password) {
        return password.matches("^(?=.*[A-Za-z])(?=.*[0-9]).{6,}$");
    }

    /**
     * A phone number without country code: 7 to 15 digits.
     */
    public boolean contactStatus(String phone) {
        // Whole-string match, so a plus sign, spaces or dashes make it fail.
        return phone.matches("[0-9]{7,15}");
    }
}
