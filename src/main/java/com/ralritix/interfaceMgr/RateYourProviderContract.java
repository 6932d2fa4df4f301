/*
 * Contract for rating a provider after a booking. The Presenter loads invoice details, submits the
 * rating and review, adds or removes favourites, and builds a star label list. It reports the
 * results to a ViewContract, which adds these callbacks to BaseView.
 */
package com.ralritix.interfaceMgr;

import android.content.Context;
import android.widget.TextView;

import com.ralritix.pojoResponce.InvoiceDetails;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.SharedPrefs;

import java.util.ArrayList;

public interface RateYourProviderContract {

    /**
     * BaseView is extended as a raw type, so its type parameter is left unset here.
     */
    interface ViewContract extends BaseView{

        void onGetInvoiceDetails(InvoiceDetails.InvoiceData invoiceData);

        void onRateProviderSuccess();

        void onGetStarList(ArrayList<String> arrayList);

        void onFavAdded(String msg);

        void onUnfavoritingSuccessful(String msg, String providerId);

        void onUnfavoritingError(String errorCode, String errMsg);
    }

    interface Presenter{

        void openDialog(Context context, AppTypeface appTypeFace, InvoiceDetails.InvoiceData invoiceData, String tag);

        /**
         * Invoice and review calls take the booking id as a long, plus the caller's SharedPrefs.
         */
        void onInvoiceDetailsCalled(long bookingId, SharedPrefs sharedPrefs);

        void timeMethod(TextView stateTV, long value);

        /**
         * The review carries a list of CustomerRating entries along with free text.
         */
        void onUpdateReview(long bookingId, ArrayList<InvoiceDetails.CustomerRating> arrayList, String review, SharedPrefs sharedPrefs);

        void getStringList();

        /**
         * Adding and removing a favourite both take the provider id, language and country code.
         */
        void onAddToFav(String providerId, String lang, String countryCode);

        void onRemoveFav(String providerId, String lang, String countryCode);
    }
}
