/*
 * Callbacks for access tokens, adding to and reading a cart, session and general errors, and cart
 * changes.
 */
package com.ralritix.interfaceMgr;

public interface CategoriesAndServicesInterface {
    void onSuccessAccessToken(String token);
    void onSuccessCartDataAdd(String cartId, String msg);
    void onFailureCartDataAdd(String erroeCode, String errMsg);
    void onSuccessGetCart(String amount, String msg);
    void onFailureGetCart(String errorCode, String errMsg);
    void onSessionError(String msg);
    void onError(String msg);
    void onCartModified(String msg, int size, boolean isInitialModify);
    /**
     * onViewMore carries only a latitude, with no longitude, plus the subcategory and category
     * ids.
     */
    void onViewMore(double lat, String subCatId, String catId);
}
