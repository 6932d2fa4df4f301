/*
 * Holds one message string read from an error response.
 */
package com.ralritix.models;

class ErrorHandleMsg {
    private String message;

    public String getMessage() {
        return message;
    }

}
