/*
 * Bundles seid, cplc and userId as plain strings behind getter and setter pairs; @Keep stops
 * shrinking from renaming them, and any unset field reads null.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.bean;

import android.support.annotation.Keep;

@Keep
public class DeviceBean {

    private String seid;
    private String cplc;
    private String userId;

    public String getSeid() {
        return seid;
    }

    public void setSeid(String seid) {
        this.seid = seid;
    }

    public String getCplc() {
        return cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
