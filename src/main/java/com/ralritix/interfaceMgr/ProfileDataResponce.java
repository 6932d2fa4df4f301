/*
 * Profile callbacks. The outer interface signals a UI update or session expiry,
 * ProProfileDataResponce covers provider service updates and details, and proProfileSelectedMusic
 * reports a music selection.
 */
package com.ralritix.interfaceMgr;

import com.ralritix.pojoResponce.GeneralProviderData;

public interface ProfileDataResponce {

    /**
     * Service update failures carry an error code and message, while a successful update returns a
     * subcategory URL and where the request came from.
     */
    public interface ProProfileDataResponce{
        void onSuccessServicesUpdate(String subCatUrl,String comingFrom);
        void onFailureServicesUpdate(String errCode, String msg);
        void onSessionExpired(String msg);
        void onProSuccessDtls(GeneralProviderData generalProviderDataPojo);
        void onError(String msg);
    }

    public interface proProfileSelectedMusic{
        void onSelectedMusic(String msg);
    }
    void successUpdateUi();
    void sessionExpired(String errorMsg);
}
