/*
 * Reports removal of a special requirement identified by its string.
 */
package com.ralritix.interfaceMgr;

public interface SpecialChipAdapterRemoveCallback
{
    void onRemove(String spReq);
}
