/*
 * Single parameterless signal to add photos to a job.
 */
package com.ralritix.interfaceMgr;

public interface JobPhotosCallback {
    void onAddPhotos();
}
