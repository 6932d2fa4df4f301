/*
 * Network status callback. networkAvalble is overloaded to take either a LoginPojo or a language
 * with a drawer flag.
 */
package com.ralritix.interfaceMgr;

import com.ralritix.pojoResponce.LoginPojo;

public interface CheckNetworkAvailablity
{
    void notNetworkAvalble();

    void networkAvalble(LoginPojo loginPojo);

    void networkAvalble(String lang, boolean isFromDrawer);


}
