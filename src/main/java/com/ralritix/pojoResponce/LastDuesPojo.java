/*
 * The dues arrive as a string inside Data, so callers must parse them before any arithmetic.
 * getData() is null when the answer has no "data" key.
 */
package com.ralritix.pojoResponce;

/**
 * Gson model of the customer's unpaid dues.
 */
public class LastDuesPojo {

    private String message;
    private Data data;

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String lastDues;

        public String getLastDues() {
            return lastDues;
        }
    }
}
