package com.ralritix.pojoResponce;

import java.util.ArrayList;

/**
 * Gson model of the special requirement list.
 */
public class SpecialRequirementResponse {

    /**
     * Has no getter and is reached only through toString.
     */
    private String message;
    private ArrayList<SpecialRequirementsData> data;

    public ArrayList<SpecialRequirementsData> getData() {
        return data;
    }

    @Override
    public String toString() {
        // Elements print as class name and hash, because SpecialRequirementsData has no toString.
        return "SpecialRequirementResponse{message='" + message + "', data=" + data + '}';
    }
}
