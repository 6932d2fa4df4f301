/*
 * Holds five separate booleans, one per sign-up field, each with its own is/set pair. Nothing here
 * combines them into one overall result, so a caller must check every flag itself.
 */
package com.ralritix.pojoResponce;

/**
 * Validity flags of the sign-up form fields: name, email, password, mobile and date of birth.
 */
public class CheckFlagForValidity {

    /**
     * All five start false as Java field defaults, so a field counts as invalid until its setter
     * marks it true.
     */
    private boolean nFlg, eFlg, pFlg, mFlg, dobFlg;

    public boolean isnFlg() {
        return nFlg;
    }

    public void setnFlg(boolean nFlg) {
        this.nFlg = nFlg;
    }

    public boolean iseFlg() {
        return eFlg;
    }

    public void seteFlg(boolean eFlg) {
        this.eFlg = eFlg;
    }

    public boolean ispFlg() {
        return pFlg;
    }

    public void setpFlg(boolean pFlg) {
        this.pFlg = pFlg;
    }

    public boolean ismFlg() {
        return mFlg;
    }

    public void setmFlg(boolean mFlg) {
        this.mFlg = mFlg;
    }

    public boolean isDobFlg() {
        return dobFlg;
    }

    public void setDobFlg(boolean dobFlg) {
        this.dobFlg = dobFlg;
    }
}
