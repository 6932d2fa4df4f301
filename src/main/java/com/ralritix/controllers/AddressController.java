/*
 * Runs one address request per call after a connectivity check. The caller names the request type,
 * AddressModel checks the network and calls back into this controller, and the matching
 * AddressModel request then runs with the stored arguments.
 */
package com.ralritix.controllers;

import com.ralritix.interfaceMgr.NetworkCheck;
import com.ralritix.interfaceMgr.UtilInterFace;
import com.ralritix.models.AddressModel;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.SharedPrefs;

public class AddressController implements NetworkCheck {
    private AddressModel aModel;
    private UtilInterFace uInterFace;
    private AlertProgress aProgress;
    private String addressType = "";
    private String addressId = "";
    private SharedPrefs sprefs;

    public AddressController(UtilInterFace utils, SharedPrefs sharedPrefs) {
        uInterFace = utils;
        sprefs = sharedPrefs;
    }

    /**
     * Must run before either callback, because it creates the AddressModel and stores the
     * AlertProgress that both callbacks use. Each call replaces the model and the remembered type
     * and id.
     */
    public void callNetworkCheck(AlertProgress alertProgress, String addressType, String addressId) {
        aModel = new AddressModel();
        aProgress = alertProgress;
        this.addressType = addressType;
        this.addressId = addressId;
        aModel.checkNetwork(alertProgress, this);
    }

    @Override
    public void onNetworkAvailble() {
        uInterFace.showProgress();
        // Only the exact strings GETADDRESS and DELETE are matched. Any other type, including the
        // initial empty string, falls through to adding an address.
        switch (addressType) {
            case "GETADDRESS":
                aModel.GetAddress(uInterFace, sprefs);
                break;
            case "DELETE":
                // addressId is read only on this branch; fetch and add ignore it.
                aModel.callDeleteAddress(uInterFace, addressId, sprefs);
                break;
            default:
                aModel.callAddAddress(uInterFace);
                break;
        }
    }

    @Override
    public void onNetworkNotAvailble() {
        // The progress started in onNetworkAvailble is not shown here, only the network alert from
        // the AlertProgress saved by callNetworkCheck.
        aProgress.showNetworkAlert();
    }
}
