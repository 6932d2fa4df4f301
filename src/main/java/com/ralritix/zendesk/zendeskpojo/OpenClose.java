/*
 * Holds one row of the ticket list in a single type, so open and closed tickets can share one
 * list. Every field is fixed at construction except isFirst, which starts false and is set
 * afterwards through setFirst to show the group header.
 */
package com.ralritix.zendesk.zendeskpojo;

/**
 * One row of the ticket list, made from an open or a closed ticket. isFirst marks the first row
 * of its group.
 */
public class OpenClose {

    private int id;
    private long timeStamp;
    private String status;
    private String subject;
    private String type;
    private String priority;
    private String description;
    /**
     * Defaults to false, so only rows the caller marks show a header.
     */
    private boolean isFirst;

    public OpenClose(int id, long timeStamp, String status, String subject, String type, String priority,
                     String description) {
        this.id = id;
        this.timeStamp = timeStamp;
        this.status = status;
        this.subject = subject;
        this.type = type;
        this.priority = priority;
        this.description = description;
    }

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

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }
}
