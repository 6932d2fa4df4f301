package com.ralritix.pojoResponce;

/**
 * Gson model of the sign-up and forgot-password answers: the keys and sid of the account.
 */
public class SignUpPojo {

    private String errMsg;
    /**
     * Only the keys and sid are filled here. The other SignUpData fields may be null.
     */
    private SignUpData data;

    public String getErrMsg() {
        return errMsg;
    }

    public SignUpData getData() {
        return data;
    }
}
