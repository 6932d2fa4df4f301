/*
 * Reports that location service is disabled, using a Play services Status. The nested View
 * receives that Status to prompt the user.
 */
package com.ralritix.interfaceMgr;

import com.google.android.gms.common.api.Status;

public interface LocationCallBack
{
    void onLocationServiceDisabled(Status status);

    interface View
    {
        void promptUserWithLocationAlert(Status status);
    }
}
