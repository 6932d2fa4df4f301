package com.ralritix.pojoResponce;

/**
 * Gson model of the answer to the sign-up OTP check: the new account.
 */
public class SignUpInPojo {

    private String errMsg;
    /**
     * Uses the same SignUpData type as sign-in, so both paths read the account the same way.
     */
    private SignUpData data;

    public String getErrMsg() {
        return errMsg;
    }

    public SignUpData getData() {
        return data;
    }
}
