package com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.walletapi;

import com.quariria.key.nfc.interanl.call.Response;

/**
 * Result of a call to the vivo wallet: a code (0 is success), its message and the result.
 */
public class VivoWalletResponse<T> extends Response<T> {

    public VivoWalletResponse(int code) {
        super(code, null, null);
    }
}
