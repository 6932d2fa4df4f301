/*
 * Maps a card reply into nested objects: the top level holds status, message and data, data holds
 * a single card, and the card holds its last four digits, type and a list of token entries. A
 * token is reached by chaining getData().getCard().getCard_tokens().get(i).getEmbedtoken(), where
 * any link is null if its key is missing.
 */
package com.ralritix.pojoResponce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CardDetails implements Serializable {

    /**
     * Filled from JSON but has no getter here.
     */
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private Data data;
    @Expose
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public class Data implements Serializable {
        @Expose
        @SerializedName("card")
        private Card card;

        public Card getCard() {
            return card;
        }
    }

    public class Card implements Serializable {

        @Expose
        @SerializedName("card_tokens")
        private ArrayList<CardTokens> card_tokens;
        @Expose
        @SerializedName("last4digits")
        private String last4digits;
        @Expose
        @SerializedName("type")
        private String type;

        public String getLast4digits() {
            return last4digits;
        }

        public String getType() {
            return type;
        }

        public ArrayList<CardTokens> getCard_tokens() {
            return card_tokens;
        }

    }

    /**
     * Each entry carries a single embedtoken string.
     */
    public class CardTokens implements Serializable {
        @Expose
        @SerializedName("embedtoken")
        private String embedtoken;


        public String getEmbedtoken() {
            return embedtoken;
        }
    }
}
