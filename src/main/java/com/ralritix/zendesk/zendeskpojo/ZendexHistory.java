/*
 * Wraps the ticket in a data object, as the JSON answer nests it. Callers go through getData,
 * which stays null if the answer has no data field, then read the subject, priority, time and the
 * event list that HelpIndexRecyclerAdapter shows.
 */
package com.ralritix.zendesk.zendeskpojo;

import java.util.ArrayList;

/**
 * Gson model of a ticket with its comments; timeStamp is in epoch seconds.
 */
public class ZendexHistory {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String subject;
        private String priority;
        private long timeStamp;
        private ArrayList<ZendexDataEvent> events;

        public String getSubject() {
            return subject;
        }

        public String getPriority() {
            return priority;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public ArrayList<ZendexDataEvent> getEvents() {
            return events;
        }
    }
}
