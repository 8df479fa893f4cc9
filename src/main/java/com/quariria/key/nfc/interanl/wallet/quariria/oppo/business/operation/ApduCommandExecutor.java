package com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.operation;

import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.blocking.SyncWalletClient;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.walletapi.WalletService;

import java.util.Map;

/**
 * A request that has the wallet run APDU commands on its card (a batch, or a card or key written or
 * removed); its answer is the wallet's (a batch's is a ReadIdBean).
 */
public final class ApduCommandExecutor {
    private final Map<String, String> params;

    public ApduCommandExecutor(Map<String, String> params) {
        this.params = params;
    }

    public Response<Object> execute() {
        return WalletService.toResponse(SyncWalletClient.getInstance().runSyncCall120s(params), data -> data);
    }
}
