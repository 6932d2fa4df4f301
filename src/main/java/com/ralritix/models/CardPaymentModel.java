/*
 * Adds and lists the customer's payment cards through OkHttpConnection, and packs a chosen card
 * into a Bundle. addCardService posts the given JSON and reports success to its listener, or the
 * "message" of an ErrorHandel body on failure. getPaymentCard parses the card list with Gson,
 * clears the caller's list, then emits one CardInfoPojo per card with a brand logo bitmap from
 * Utilities.setCreditCardLogo. createBundle flattens such an item into string, boolean and PNG
 * byte entries under short keys.
 */
package com.ralritix.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.ralritix.interfaceMgr.UtilInterFace;
import com.ralritix.interfaceMgr.VerifyOtpIntrface;
import com.ralritix.pojoResponce.CardDetailsResp;
import com.ralritix.pojoResponce.CardInfoPojo;
import com.ralritix.pojoResponce.ErrorHandel;
import com.ralritix.pojoResponce.GetCard_pojo;
import com.ralritix.utilities.OkHttpConnection;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class CardPaymentModel {

    /**
     * Listener of the latest addCardService call, read by calladdcardresponce.
     */
    private UtilInterFace resListnr;


    public void addCardService(JSONObject parameter, SharedPrefs sharedPrefs, UtilInterFace listener) {
        Log.d("TAG", "addCardService: " + parameter);
        this.resListnr = listener;
        String URL = "https://api.app-host.example/card";
        OkHttpConnection.requestOkHttpConnection(URL, OkHttpConnection.Request_type.POST, parameter, sharedPrefs.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String headerResponse, String response) {
                Log.d("TAGCARD", "onSuccess: " + response + " headerResponse " + headerResponse);
                calladdcardresponce(response);

            }

            @Override
            public void onError(String headerResponse, String response) {
                // If the error body is not valid ErrorHandel JSON, the exception's own message is
                // reported instead, so the listener still hears of the failure.
                Gson g = new Gson();
                try {
                    ErrorHandel errorHandel = g.fromJson(response, ErrorHandel.class);
                    listener.onError(errorHandel.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onError(e.getMessage());

                }
            }
        });
    }


    private void calladdcardresponce(String response) {
        try {
            Gson g = new Gson();
            // Success is signalled with an empty string before the body is parsed, whatever the
            // body holds.
            resListnr.onSuccess("");
            GetCard_pojo getCard_pojo = g.fromJson(response, GetCard_pojo.class);
        } catch (Exception ignored) {

        }
    }


    public void getPaymentCard(VerifyOtpIntrface.PaymentInterFace cardInterface, SharedPrefs sharedPrefs, Context activity) {
        // One Gson instance serves both callbacks and the list parser.
        Gson g = new Gson();
        String URL = "https://api.app-host.example/card";
        OkHttpConnection.requestOkHttpConnection(URL, OkHttpConnection.Request_type.GET, new JSONObject(), sharedPrefs.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String headerResponse, String response) {

                Log.d("TAG", "onSuccessPAYMENT: " + response);
                callGetCardServiceResponse(response, g, activity, cardInterface);

            }

            @Override
            public void onError(String headerResponse, String response) {
                try {
                    ErrorHandel errorHandel = g.fromJson(response, ErrorHandel.class);
                    cardInterface.onError(errorHandel.getMessage());
                } catch (Exception e) {
                    cardInterface.onError(e.getMessage());
                }
            }
        });
    }

    private void callGetCardServiceResponse(String response, Gson g, Context activity, VerifyOtpIntrface.PaymentInterFace cardInterface) {
        try {
            CardDetailsResp cardDetailsResp = g.fromJson(response, CardDetailsResp.class);
            // With data present, the caller's list is cleared once and then filled item by item in
            // server order; empty data clears it and reports the server message. A parse failure
            // or null data reports the exception text through onError.
            if (cardDetailsResp.getData().size() > 0) {
                cardInterface.onClearList();
                for (int i = 0; i < cardDetailsResp.getData().size(); i++) {
                    CardDetailsResp.CardDetail myPojo = cardDetailsResp.getData().get(i);
                    Bitmap cardImage = Utilities.setCreditCardLogo(myPojo.getBrand(), activity);
                    cardInterface.onResponceItem(new CardInfoPojo(cardImage, myPojo.getName(), myPojo.getLast4(), myPojo.getId(), myPojo.getBrand(), myPojo.getFunding(), myPojo.getExpYear(), myPojo.getExpMonth(), myPojo.isDefault()));
                }

            } else {
                cardInterface.onClearList();
                cardInterface.onError(cardDetailsResp.getMessage());
            }
        } catch (Exception e) {
            cardInterface.onError(e.toString());
        }
    }

    public Bundle createBundle(CardInfoPojo cardItem) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap bitmap = cardItem.getCardImage();
        // PNG is lossless, so the quality value 100 has no effect on the bytes produced.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        String expMonte;
        // Months below 10 get a leading zero: month 3 with year value Y gives "03/Y", month 11
        // gives "11/Y"; the year is used exactly as stored.
        if (cardItem.getExpiryMonth() < 10) {
            expMonte = "0" + cardItem.getExpiryMonth() + "/" + cardItem.getExpiryYear();
        } else {
            expMonte = cardItem.getExpiryMonth() + "/" + cardItem.getExpiryYear();
        }
        Bundle bundle = new Bundle();
        // Receivers must read these same keys: NUM holds only the last four digits, EXP the
        // formatted expiry and IMG the PNG bytes.
        bundle.putString("NUM", cardItem.getLast4());
        bundle.putString("EXP", expMonte);
        bundle.putString("ID", cardItem.getId());
        bundle.putString("NAM", cardItem.getName());
        bundle.putBoolean("DFLT", cardItem.isDefault());
        bundle.putByteArray("IMG", byteArray);
        return bundle;
    }

}
