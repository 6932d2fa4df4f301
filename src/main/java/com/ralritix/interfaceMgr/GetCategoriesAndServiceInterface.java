/*
 * On success, gives categories and subcategories as two separate strings; on failure, an error
 * code and message.
 */
package com.ralritix.interfaceMgr;

public interface GetCategoriesAndServiceInterface {
    void onSuccessCategoriesAvailable(String categories, String subCategories);
    void onFailureCategoriesAvailable(String errorCode, String errMsg);
}
