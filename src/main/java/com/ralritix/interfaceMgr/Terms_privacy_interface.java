/*
 * Two navigation signals: open the terms link, or open the privacy page.
 */
package com.ralritix.interfaceMgr;

public interface Terms_privacy_interface {
    void toTermsLink();
    void toPrivacyPage();
}
