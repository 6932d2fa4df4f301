package com.ralritix.countrypic;

/**
 * Told which country was picked in CountryPicker.
 */
public interface CountryPickerListener {
    /**
     * flagDrawableResID is a drawable id, and maxDigits is the national number length.
     */
    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID, int maxDigits);
}
