/*
 * Delivers a Support_pojo on success, or an error message.
 */
package com.ralritix.interfaceMgr;

import com.ralritix.pojoResponce.Support_pojo;

public interface SupportModelInterFace {
   void onSupportSuccess(Support_pojo support_pojo);
   void onError(String errorMsg);
}
