/*
 * Callbacks for listing favourite providers, given as a message plus a raw JSON string, and for
 * unfavouriting one, which echoes back the provider id.
 */
package com.ralritix.interfaceMgr;

public interface FavoriteProviderCallback {
    void onFavProvidersError(String errorCode, String errorMsg);

    void onFavProvidersAvailable(String msg, String jsonString);

    void onUnfavoritingSuccessful(String msg, String providerId);

    void onUnfavoritingError(String errorCode, String errMsg);
}
