package com.ralritix.countrypic;

/**
 * A country of the picker: ISO code, name, dial code (e.g. "+44"), flag drawable and the
 * maximum number of digits of a local phone number.
 */
public class Country {

    private String code;
    private String name;
    private String dialCode;
    private int flag;
    /**
     * Counts digits of the national number only, without the dial code; CountryPicker sets it to
     * 15 when it has no example number.
     */
    private int max_digits;

    /**
     * flag is a drawable resource id.
     */
    public Country(String code, String name, String dialCode, int flag, int max_digits) {
        this.code = code;
        this.name = name;
        this.dialCode = dialCode;
        this.flag = flag;
        this.max_digits = max_digits;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDialCode() {
        return dialCode;
    }

    public int getFlag() {
        return flag;
    }

    public int getMax_digits() {
        return max_digits;
    }
}
