package com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.walletapi.result;

import android.support.annotation.Keep;

/**
 * The wallet's key card: its applet id and how many car keys it holds.
 */
@Keep
public class QueryCardInfoResult extends WalletResult {
    private Data data;

    public Data getData() {
        return data;
    }

    @Keep
    public static class Data {
        public String aid;
        public int keyItemCount;
    }
}
