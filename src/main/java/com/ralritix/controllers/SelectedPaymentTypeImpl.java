/*
 * Presenter for the card picker. onGetCards sends an authenticated GET carrying the session and
 * selected language. On success it parses the body into CardDetailsResp and passes the card list
 * to the view; on error it parses the message or signals an expired session. Both callbacks hide
 * the view's progress first, and any parse failure reaches the view as onError with the exception
 * message.
 */
package com.ralritix.controllers;

import com.google.gson.Gson;
import com.ralritix.interfaceMgr.SelectedCardInfoInterface;
import com.ralritix.pojoResponce.CardDetailsResp;
import com.ralritix.pojoResponce.CardGetResponse;
import com.ralritix.pojoResponce.ErrorHandel;
import com.ralritix.utilities.OkHttpConnection;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.VariableConstant;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the saved cards for the payment picker and hands them to the view.
 */
public class SelectedPaymentTypeImpl implements SelectedCardInfoInterface.SelectedPresenter {

    private SelectedCardInfoInterface.SelectedView selectedView;
    private SharedPrefs sharedPrefs;
    /**
     * One Gson instance serves both callbacks.
     */
    private Gson gson = new Gson();

    public SelectedPaymentTypeImpl(SelectedCardInfoInterface.SelectedView selectedView, SharedPrefs sharedPrefs) {
        this.selectedView = selectedView;
        this.sharedPrefs = sharedPrefs;
    }

    /**
     * The view shows its progress before calling; it is hidden on every outcome. 498 means the
     * session has expired.
     */
    @Override
    public void onGetCards() {
        OkHttpConnection.requestOkHttpConnection("https://api.app-host.example/card", OkHttpConnection.Request_type.GET,
                new JSONObject(), sharedPrefs.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
                    @Override
                    public void onSuccess(String statusCode, String result) {
                        selectedView.onHideProgress();
                        try {
                            // the same list as CardPaymentModel's: "data" is the card array
                            CardDetailsResp response = gson.fromJson(result, CardDetailsResp.class);
                            // The list is copied into a new ArrayList before it reaches the view,
                            // so the view gets its own list; a null data list makes that
                            // constructor throw, and the catch turns it into onError.
                            selectedView.addItems(new ArrayList<CardGetResponse.CardDetail>(response.getData()));
                        } catch (Exception e) {
                            selectedView.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(String statusCode, String result) {
                        selectedView.onHideProgress();
                        try {
                            // Parsing happens before the status check, so a body Gson cannot read
                            // ends in onError through the catch, even for status 498.
                            ErrorHandel errorHandel = gson.fromJson(result, ErrorHandel.class);
                            if ("498".equals(statusCode)) selectedView.onSessionExpired();
                            else selectedView.onError(errorHandel.getMessage());
                        } catch (Exception e) {
                            selectedView.onError(e.getMessage());
                        }
                    }
                });
    }
}
