/*
 * Reports a chosen item as its display text together with its id.
 */
package com.ralritix.interfaceMgr;

public interface CourierStuffCallback {
    void onStuffSelected(String stuff, String stuffId);
}
