/*
 * Holds cplc and walletVersionCode as public fields, read and written directly.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.bean;

import android.support.annotation.Keep;

@Keep
public class CplcBean {

    public String cplc;
    public String walletVersionCode;

}
