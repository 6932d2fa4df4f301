package com.ralritix.pojoResponce;

import java.util.ArrayList;

/**
 * A group of services (a sub-category) of a category.
 */
public class ServicesData {

    private ArrayList<ServicePojo> service;

    public ArrayList<ServicePojo> getService() {
        return service;
    }
}
