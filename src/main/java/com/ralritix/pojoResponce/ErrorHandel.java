package com.ralritix.pojoResponce;

/**
 * Gson model of the backend's error body: a message, and in "data" the token that
 * Utilities.getAccessToken renews the session with when the server answers 440.
 */
public class ErrorHandel {

    private String message;
    /**
     * A plain string. A JSON object under data would make parsing this class fail.
     */
    private String data;

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
