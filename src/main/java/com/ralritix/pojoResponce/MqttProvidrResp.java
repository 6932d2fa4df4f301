package com.ralritix.pojoResponce;

import java.util.ArrayList;

/**
 * Gson model of the MQTT provider snapshot: the business groups with their categories and
 * providers, and the customer's wallet. errFlag 0 with errNum 200 means data.
 */
public class MqttProvidrResp {

    /**
     * Ints default to 0, so an answer with no errFlag still reads as 0. errNum must also be 200
     * before data is used.
     */
    private int errFlag;
    private int errNum;
    private String errMsg;
    /**
     * Gson leaves this null when the answer omits it.
     */
    private ArrayList<GroupDataPojo> data;
    private WalletData wallet;

    public int getErrFlag() {
        return errFlag;
    }

    public int getErrNum() {
        return errNum;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public ArrayList<GroupDataPojo> getData() {
        return data;
    }

    public WalletData getWallet() {
        return wallet;
    }
}
