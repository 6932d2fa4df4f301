/*
 * Reports the resulting URL after an image upload, or an error string.
 */
package com.ralritix.interfaceMgr;

public interface ImageUploadedAmazon {

    void onSuccessAdded(String url);
    void onerror(String error);
}
