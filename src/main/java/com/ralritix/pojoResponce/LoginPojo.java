package com.ralritix.pojoResponce;

/**
 * Gson model of the sign-in answer; also filled locally to carry the sign-up form.
 */
public class LoginPojo {

    private String message;
    private SignUpData data;

    public SignUpData getData() {
        return data;
    }

    /**
     * Lets the sign-up form travel in the same type as the sign-in answer.
     */
    public void setData(SignUpData data) {
        this.data = data;
    }
}
