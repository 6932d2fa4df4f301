package com.ralritix.pojoResponce;

import java.util.ArrayList;

/**
 * Gson model of the support topics list.
 */
public class Support_pojo {

    /**
     * Gson leaves this null when the answer has no data.
     */
    private ArrayList<Support_Data_pojo> data;

    public ArrayList<Support_Data_pojo> getData() {
        return data;
    }
}
