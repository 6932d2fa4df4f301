/*
 * Holds three parallel lists of the same transaction type under data; each list is null when its
 * key is missing.
 */
package com.ralritix.pojoResponce;

import java.util.ArrayList;

/**
 * Gson model of the wallet transaction lists: all, credits and debits.
 */
public class OldWalletTransPojo {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private ArrayList<CreditDebitTransctions> creditDebitArr;
        private ArrayList<CreditDebitTransctions> creditArr;
        private ArrayList<CreditDebitTransctions> debitArr;

        /**
         * Returns the list itself, not a copy, so any change a caller makes shows in this model.
         */
        public ArrayList<CreditDebitTransctions> getCreditDebitArr() {
            return creditDebitArr;
        }

        public ArrayList<CreditDebitTransctions> getCreditArr() {
            return creditArr;
        }

        public ArrayList<CreditDebitTransctions> getDebitArr() {
            return debitArr;
        }
    }
}
