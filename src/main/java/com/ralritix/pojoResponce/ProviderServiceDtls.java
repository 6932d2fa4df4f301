package com.ralritix.pojoResponce;

import java.io.Serializable;

/**
 * A priced service of a provider, e.g. a price per unit of time.
 */
public class ProviderServiceDtls implements Serializable {

    private String id;
    private String name;
    /**
     * A double, so sums of prices can round. For example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double price;
    private String unit;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }
}
