package com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.operation;

import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.blocking.SyncWalletClient;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.walletapi.WalletService;

import java.util.Map;

/**
 * The card id the wallet reads, which later requests carry as their transaction id.
 */
public final class DataReader {
    private final Map<String, String> params;

    public DataReader(Map<String, String> params) {
        this.params = params;
    }

    public Response<Object> read() {
        return WalletService.toResponse(SyncWalletClient.getInstance().runSyncCall90s(params), data -> data);
    }
}
