/*
 * Base reply shape for wallet results: a numeric result code and its message.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.walletapi.result;

import android.support.annotation.Keep;

@Keep
public class WalletResult {
    public int resultCode;
    public String resultMsg;
}
