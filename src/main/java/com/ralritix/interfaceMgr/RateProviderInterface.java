/*
 * View callbacks for rating a provider: progress, invoice details, rating success, rating errors
 * with code and message, and session expiry.
 */
package com.ralritix.interfaceMgr;

import com.ralritix.pojoResponce.InvoiceDetails;

public interface RateProviderInterface
{
    void onShowProgress();

    void onHideProgress();

    void onGetInvoiceDetails(InvoiceDetails.InvoiceData data);

    void onRateProviderSuccess();

    void onRateProviderError(String errorCode, String errMsg);

    void onSessionExpired(String errMsg);

}
