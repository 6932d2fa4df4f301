package com.ralritix.pojoResponce;

import java.util.ArrayList;

/**
 * Gson model of the saved-card list where "data" is the card array itself. Each card has the
 * JSON of CardGetResponse.CardDetail.
 */
public class CardDetailsResp {

    private String message;
    private ArrayList<CardDetail> data;

    public String getMessage() {
        return message;
    }

    public ArrayList<CardDetail> getData() {
        return data;
    }

    public static class CardDetail extends CardGetResponse.CardDetail {

        public CardDetail() {
            // CardGetResponse.CardDetail is an inner class, so constructing it needs an enclosing
            // instance. A throwaway CardGetResponse supplies it, and Gson can then use this
            // no-argument constructor.
            new CardGetResponse().super();
        }
    }
}
