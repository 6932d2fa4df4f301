/*
 * Returns the first and last name, Facebook id and email on success, or an error string.
 */
package com.ralritix.interfaceMgr;

public interface FaceBookSignupResponce {
    void onsuccess(String firstName, String lastName, String fbId, String email);
    void onError(String error);
}
