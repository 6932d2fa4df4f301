/*
 * Serializable holder exposing one ProviderLocation through a getter, with no setter or
 * constructor.
 */
package com.ralritix.addressbean;

import com.ralritix.pojoResponce.ProviderLocation;

import java.io.Serializable;

public class GoemetryCordinate implements Serializable {

    private ProviderLocation location;

    public ProviderLocation getLocation() {
        return location;
    }

}
