/*
 * Read-only holder of a ticket's fields: there are no setters or constructor arguments, so values
 * arrive only through reflective parsing, as in the AllTicket model that lists these. TicketOpen
 * reuses these fields unchanged.
 */
package com.ralritix.zendesk.zendeskpojo;

/**
 * A closed support ticket; timeStamp is in epoch seconds.
 */
public class TicketClose {

    private int id;
    private long timeStamp;
    private String status;
    private String subject;
    private String type;
    private String priority;
    private String description;

    public int getId() {
        return id;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public String getType() {
        return type;
    }

    public String getPriority() {
        return priority;
    }

    public String getDescription() {
        return description;
    }
}
