package com.ralritix.pojoResponce;

/**
 * Gson model of the fare estimate answer.
 */
public class FareEstimateResponse {

    /**
     * Parsed but has no getter; callers read only data.
     */
    private String message;
    private FareEstimateData data;

    public FareEstimateData getData() {
        return data;
    }
}
