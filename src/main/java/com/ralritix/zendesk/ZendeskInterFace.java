/*
 * Callbacks through which ZendeskController reports ticket results, errors and expired sessions.
 */
package com.ralritix.zendesk;

public interface ZendeskInterFace {
    void onShowProgress();

    void onHideProgress();

    void onSuccess(String result);

    void onError(String message);

    void onSessionExpired(String message);

    void onZendexTicketAdded(String result);

}
