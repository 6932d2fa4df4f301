package com.ralritix.pojoResponce;

/**
 * One chat message (JSON keys as sent in ChattingActivity: type, timestamp, content, fromID,
 * targetId). custProType is set locally: 1 for the customer's own messages, 2 for the provider's.
 */
public class ChatData {

    private int type;
    /**
     * Kept as a long, so large epoch values fit without overflowing an int.
     */
    private long timestamp;
    private String content;
    private String fromID;
    /**
     * Has a setter only; nothing in this class reads it back.
     */
    private String targetId;
    /**
     * Reads 0 until setCustProType is called, and 0 is neither the customer's 1 nor the provider's
     * 2.
     */
    private int custProType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFromID() {
        return fromID;
    }

    public void setFromID(String fromID) {
        this.fromID = fromID;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getCustProType() {
        return custProType;
    }

    public void setCustProType(int custProType) {
        this.custProType = custProType;
    }
}
