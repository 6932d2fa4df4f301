package com.ralritix.pojoResponce;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of a category's services, grouped by sub-category.
 */
public class ServicesPojo {

    /**
     * Maps the key "data" to servicesData. Without the annotation, this field would stay null.
     */
    @SerializedName("data")
    private ArrayList<ServicesData> servicesData;

    public ArrayList<ServicesData> getServicesData() {
        return servicesData;
    }
}
