/*
 * Card selection contract. The presenter fetches cards, and the view, which extends BaseView,
 * receives CardDetail items, the chosen adapter position and a payment option code.
 */
package com.ralritix.interfaceMgr;

import com.ralritix.pojoResponce.CardGetResponse;

import java.util.ArrayList;

public interface SelectedCardInfoInterface {

    interface SelectedPresenter{
        void onGetCards();
    }

    interface SelectedView extends BaseView {

        void addItems(ArrayList<CardGetResponse.CardDetail> cardDetails);

        void onVisibilitySet();

        void onToCallIntent();

        void selectedCardAdapterPosition(int adapterPosition);

        void selectedPaymentOption(int code);
    }
}
