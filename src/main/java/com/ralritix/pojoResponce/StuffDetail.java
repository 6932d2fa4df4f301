package com.ralritix.pojoResponce;

import java.io.Serializable;

/**
 * What a delivery booking carries; passed on as the "STUFFDETAILS" extra.
 */
public class StuffDetail implements Serializable {

    private String stuffTypeName;
    /**
     * A String, so parse it before doing any arithmetic.
     */
    private String quantity;

    public String getStuffTypeName() {
        return stuffTypeName;
    }

    public String getQuantity() {
        return quantity;
    }
}
