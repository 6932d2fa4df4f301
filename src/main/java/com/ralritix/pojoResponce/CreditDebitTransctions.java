package com.ralritix.pojoResponce;

import java.io.Serializable;

/**
 * One wallet transaction: what triggered it, CREDIT or DEBIT, the amount and the epoch-second
 * time.
 */
public class CreditDebitTransctions implements Serializable {

    private String trigger;
    private String txnType;
    /**
     * A double, so amounts like 0.1 are not held exactly. Round before showing or comparing.
     */
    private double amount;
    private long timestamp;

    public String getTrigger() {
        return trigger;
    }

    public String getTxnType() {
        return txnType;
    }

    public double getAmount() {
        return amount;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
