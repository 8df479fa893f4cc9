/*
 * Asks the wallet through SyncWalletClient whether it holds the car key; a null call result
 * becomes code -1, a non-zero code leaves the data null, and on code 0 the data string counts as
 * true only when it reads "true", ignoring case.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.operation;

import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.blocking.SyncWalletClient;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.walletapi.WalletService;

import java.util.Map;

/**
 * Whether the wallet already holds the car key.
 */
public final class KeyExistenceChecker {
    private final Map<String, String> params;

    public KeyExistenceChecker(Map<String, String> params) {
        this.params = params;
    }

    public Response<Boolean> checkExists() {
        return WalletService.toResponse(SyncWalletClient.getInstance().runSyncCall15sFourth(params), Boolean::valueOf);
    }
}
