/*
 * Asks through SyncWalletClient whether the wallet can remove the car key;
 * WalletService.toResponse gives -1 when no answer came, and on code 0 Boolean.valueOf reads the
 * data, true only for "true" in any case, so null or other text gives false.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.operation;

import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.blocking.SyncWalletClient;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.walletapi.WalletService;

import java.util.Map;

/**
 * Whether the wallet can remove (make room for) the car key.
 */
public final class KeyDeleteChecker {
    private final Map<String, String> params;

    public KeyDeleteChecker(Map<String, String> params) {
        this.params = params;
    }

    public Response<Boolean> checkDeletable() {
        return WalletService.toResponse(SyncWalletClient.getInstance().runSyncCall90sThird(params), Boolean::valueOf);
    }
}
