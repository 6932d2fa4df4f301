/*
 * Delivers a DistanceMatrixPojo result to whoever waits on ETA updates.
 */
package com.ralritix.interfaceMgr;

import com.ralritix.pojoResponce.DistanceMatrixPojo;

public interface ETAResultInterface {
    void onEtaUpdates(DistanceMatrixPojo result);
}
