/*
 * Reports which choice was made on an optional update prompt: update now or later.
 */
package com.ralritix.interfaceMgr;

public interface NonMandatoryUpdateCallback {
    void onUpdateClicked();
    void onLaterClicked();
}
