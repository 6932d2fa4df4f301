package com.ralritix.pojoResponce;

/**
 * Gson model of the profile update answer; errFlag "0" with errNum "200" means success.
 */
public class EmailValidator_pojo {

    /**
     * Both are strings, so compare with equals against "0" and "200", not as numbers.
     */
    private String errFlag;
    private String errNum;

    public String getErrFlag() {
        return errFlag;
    }

    public String getErrNum() {
        return errNum;
    }
}
