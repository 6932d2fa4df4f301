/*
 * Mutable holder for one comment. HelpIndexRecyclerAdapter reads its name, body and timeStamp, and
 * the setters let it be filled field by field.
 */
package com.ralritix.zendesk.zendeskpojo;

/**
 * One comment of a ticket's history; timeStamp is in epoch seconds.
 */
public class ZendexDataEvent {

    private String body;
    /**
     * May be null; the adapter shows a null name as empty.
     */
    private String name;
    private long timeStamp;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
