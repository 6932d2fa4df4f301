/*
 * Reports whether a profile update succeeded or failed, with no details.
 */
package com.ralritix.interfaceMgr;

public interface ProfilePageCallback {
void onProfileUpdate();
void onProfileUpdateFailed();
}
