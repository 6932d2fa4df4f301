/*
 * Reports email, phone and referral code validity. The email and phone results also say whether
 * the check was initiated for the first time.
 */
package com.ralritix.interfaceMgr;

public interface EmailPhoneValidtn {
   void onEmailValid(boolean isValid, String validatedEmail, boolean isInitiatedFirstTime);
   void onPhoneValid(boolean phoneValid, String validatedPhone, boolean isInitiatedFirstTime);
   void onReferralCodeValid(boolean isValid, String validatedReferralCode);
}
