package com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.operation;

import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.blocking.SyncWalletClient;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.walletapi.WalletService;

import java.util.Map;

/**
 * Hands the wallet the key's car details (the car extra data) once it is written or removed.
 */
public final class ApduDeleteCommand {
    private final Map<String, String> params;

    public ApduDeleteCommand(Map<String, String> params) {
        this.params = params;
    }

    public Response<Object> send() {
        return WalletService.toResponse(SyncWalletClient.getInstance().runSyncCall90sAlt(params), data -> data);
    }
}
