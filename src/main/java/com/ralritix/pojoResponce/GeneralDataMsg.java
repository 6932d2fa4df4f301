package com.ralritix.pojoResponce;

/**
 * Gson model of the provider details answer.
 */
public class GeneralDataMsg {

    /**
     * Null when the answer has no data key, so check it before use.
     */
    private GeneralProviderData data;

    public GeneralProviderData getData() {
        return data;
    }
}
