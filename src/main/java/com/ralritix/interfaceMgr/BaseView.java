/*
 * Common view callbacks for progress, session expiry, logout and errors; no method uses the type
 * parameter T.
 */
package com.ralritix.interfaceMgr;

public interface BaseView<T> {

    void onShowProgress();

    void onHideProgress();

    void onSessionExpired();

    void onLogout(String message);

    void onError(String msg);

}
