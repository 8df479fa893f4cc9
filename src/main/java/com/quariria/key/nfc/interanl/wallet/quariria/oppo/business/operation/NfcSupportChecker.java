/*
 * Asks the wallet whether it supports NFC car keys with one blocking SyncWalletClient call;
 * WalletService.toResponse turns the outcome into a Response of Boolean, where a missing answer
 * gives code -1 and Boolean.valueOf reads the data on code 0.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.operation;

import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.blocking.SyncWalletClient;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.walletapi.WalletService;

import java.util.Map;

/**
 * Whether the phone's wallet supports NFC car keys.
 */
public final class NfcSupportChecker {
    private final Map<String, String> params;

    public NfcSupportChecker(Map<String, String> params) {
        this.params = params;
    }

    public Response<Boolean> checkSupport() {
        return WalletService.toResponse(SyncWalletClient.getInstance().runSyncCall15sSecondary(params), Boolean::valueOf);
    }
}
