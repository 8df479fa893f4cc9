/*
 * Carries two result strings, eseResult and resultCode, through getter and setter pairs; neither
 * is checked, so both stay null until set.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.bean;

import android.support.annotation.Keep;

@Keep
public class CarkeyListResultBean {
    private String eseResult;
    private String resultCode;

    public String getEseResult() {
        return eseResult;
    }

    public void setEseResult(String eseResult) {
        this.eseResult = eseResult;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return resultCode;
    }

}
