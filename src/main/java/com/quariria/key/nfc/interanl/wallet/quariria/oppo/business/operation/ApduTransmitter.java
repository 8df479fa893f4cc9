package com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.operation;

import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.blocking.SyncWalletClient;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.walletapi.WalletService;

import java.util.Map;

/**
 * The card's data the wallet reads over APDU (its CPLC, the secure element's id).
 */
public final class ApduTransmitter {
    private final Map<String, String> params;

    public ApduTransmitter(Map<String, String> params) {
        this.params = params;
    }

    public Response<String> transmit() {
        return WalletService.toResponse(SyncWalletClient.getInstance().runSyncCall15s(params), data -> data);
    }
}
