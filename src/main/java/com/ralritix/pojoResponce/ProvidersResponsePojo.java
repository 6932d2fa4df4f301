package com.ralritix.pojoResponce;

import java.util.ArrayList;

/**
 * Gson model of the business groups with their categories and providers.
 */
public class ProvidersResponsePojo {

    /**
     * Has the same group list shape as MqttProvidrResp.data, but without the error fields or
     * wallet.
     */
    private ArrayList<GroupDataPojo> data;

    public ArrayList<GroupDataPojo> getData() {
        return data;
    }
}
