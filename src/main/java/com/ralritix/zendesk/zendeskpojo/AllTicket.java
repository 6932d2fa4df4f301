package com.ralritix.zendesk.zendeskpojo;

import java.util.ArrayList;

/**
 * Gson model of the customer's support tickets, split into open and closed ones.
 */
public class AllTicket {

    /**
     * Gson fills this from the answer; it stays null if the answer has no data field, and so do
     * missing open or close lists.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private ArrayList<TicketOpen> open;
        private ArrayList<TicketClose> close;

        public ArrayList<TicketOpen> getOpen() {
            return open;
        }

        public ArrayList<TicketClose> getClose() {
            return close;
        }
    }
}
