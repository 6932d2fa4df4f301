/*
 * Callbacks for address lists, messages, review validation and progress. The nested ConfirmBook
 * gathers the booking confirmation events: cart reads and changes, schedule checks, payment
 * intents, card and promo code results, live booking outcome, date selection and dues.
 */
package com.ralritix.interfaceMgr;

import com.ralritix.pojoResponce.AddressPojo;
import com.ralritix.pojoResponce.PromocodePojo;
import com.ralritix.pojoResponce.ProviderServiceDtls;
import com.ralritix.pojoResponce.ValidatorPojo;

import java.util.ArrayList;
import java.util.Date;

public interface UtilInterFace {


    /**
     * onSuccess is overloaded: one form carries a list of AddressData, the other a plain message.
     */
    void onSuccess(ArrayList<AddressPojo.AddressData> addressList);

    void onError(String msg);

    void onSuccess(String msg);

    void onSuccessReview(ValidatorPojo validatorPojo);
    void showProgress();
    void hideProgress();


    /**
     * ConfirmBook does not extend the outer interface, so it declares its own onSuccess, onError,
     * showProgress and hideProgress.
     */
    interface ConfirmBook {
        void onSuccess();

        void onCartModified(String msg, int size);

        void onError(String msg);

        void onGigTime(ProviderServiceDtls result);


        /**
         * The success callbacks for reading the cart and for adding to it share the same amount
         * and last dues parameters.
         */
        void onSuccessGetCart(String amount, String lastDues);

        void onFailureGetCart(String errorCode, String errMsg);

        void onFailureScheduleCheck(String errorCode, String errMsg);

        /**
         * A passed schedule check yields a UTC time string and an in-or-past time string.
         */
        void onSuccessScheduleCheck(String utcTime, String inOrPastTime);

        void onSessionError(String msg);

        void hideProgress();

        void onSuccessCartDataAdd(String amount, String lastDues);

        void onFailureCartDataAdd(String errorCode, String errMsg);

        void onFailurePaymentIntentDetails(String errorCode, String errMsg);

        void onSuccessLiveBooking(String bookingId, String src);

        void onFailureLiveBooking(String errorCode, String errMsg);

        /**
         * A card result gives the card number string and type on success, or an error code and
         * message on failure.
         */
        void onCardFailure(String errorCode, String errMsg);

        void onCardSuccess(String ccNumber, String type);

        void showProgress();


        void onSuccessPromocode(PromocodePojo promocodePojo);

        void onErrorPromocode(String errMsg);

        void onEventSelected(String year);

        /**
         * Date selection has separate callbacks for a single date and a repeat date.
         */
        void onDateSelected(Date date);

        void onRepeatDateSelected(Date date);

        void onLastDues(String amount, String msg);
        void minimumCartErrorMessage();
        void setDateOnMap(ArrayList<Integer> arrayList);
    }
}
