/*
 * Reports an IPServicePojo on success, or a failure with no detail.
 */
package com.ralritix.interfaceMgr;

import com.ralritix.pojoResponce.IPServicePojo;

public interface IPServiceListener {

    void onIPServiceSuccess(IPServicePojo ipServicePojo);

    void onIPServiceFailed();

}
