package com.ralritix.pojoResponce;

import java.util.ArrayList;

/**
 * Gson model of a booking's chat history.
 */
public class ChatResponseHistory {

    private String message;
    /**
     * Null when the answer has no data key, since Gson leaves absent fields null.
     */
    private ArrayList<ChatData> data;

    public String getMessage() {
        return message;
    }

    public ArrayList<ChatData> getData() {
        return data;
    }
}
