/*
 * Carries one nullable Boolean login result through a public field and a matching getter and
 * setter.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.walletapi.result;

import android.support.annotation.Keep;

@Keep
public class IsLoginResult {

    public Boolean result;

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }
}
