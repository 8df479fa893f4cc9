/*
 * Reads the wallet's NFC key state through one blocking SyncWalletClient call; the data string is
 * passed on unchanged when the code is 0 and left null otherwise, and a missing answer gives code
 * -1 with "wallet timeout".
 */
package com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.operation;

import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.blocking.SyncWalletClient;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.walletapi.WalletService;

import java.util.Map;

/**
 * The wallet's state for NFC keys (signed in, with its account unchanged).
 */
public final class WalletStatusChecker {
    private final Map<String, String> params;

    public WalletStatusChecker(Map<String, String> params) {
        this.params = params;
    }

    public Response<String> checkStatus() {
        return WalletService.toResponse(SyncWalletClient.getInstance().runSyncCall15sAlt(params), data -> data);
    }
}
