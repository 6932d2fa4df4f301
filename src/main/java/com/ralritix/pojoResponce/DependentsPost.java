package com.ralritix.pojoResponce;

/**
 * Gson model of the plain message answer of the dependent and cancel-booking calls.
 */
public class DependentsPost {

    private String message;

    /**
     * Null when the answer has no message key, so check before showing.
     */
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DependentsPost{message='" + message + "'}";
    }
}
