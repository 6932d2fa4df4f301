/*
 * Reports a business selection as the whole GroupDataPojo list plus the chosen index.
 */
package com.ralritix.interfaceMgr;

import com.ralritix.pojoResponce.GroupDataPojo;

import java.util.ArrayList;

public interface BusinessAdapterClickListener
{void onBusinessChanged(ArrayList<GroupDataPojo> arrayList, int pos);}
