package com.ralritix.pojoResponce;

import java.io.Serializable;

/**
 * The receiver of a delivery booking; passed on as the "RECEIVERDETAILS" extra.
 */
public class ReceiverDetail implements Serializable {

    /**
     * Holds only Strings, so serializing it for the extra needs no other Serializable types.
     */
    private String receiverName;
    private String receiverCountryCode;
    private String receiverPhone;

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverCountryCode() {
        return receiverCountryCode;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }
}
