/*
 * Wraps one string, stored in the field sign but exposed through getSignData and setSignData.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.bean;

import android.support.annotation.Keep;

@Keep
public class SignDataBean {


    private String sign;

    public String getSignData() {
        return sign;
    }

    public void setSignData(String sign) {
        this.sign = sign;
    }
}
