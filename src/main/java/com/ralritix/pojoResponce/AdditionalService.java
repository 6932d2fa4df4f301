package com.ralritix.pojoResponce;

import java.io.Serializable;

/**
 * An extra service billed on a booking, listed in the invoice.
 */
public class AdditionalService implements Serializable {

    private String serviceName;
    /**
     * The price is kept as the server's text, not as a number.
     */
    private String price;

    public String getServiceName() {
        return serviceName;
    }

    public String getPrice() {
        return price;
    }
}
