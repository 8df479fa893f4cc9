package com.quariria.key.nfc.interanl.dk.request;

import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.DkNfcManager;
import com.quariria.key.nfc.interanl.dk.bean.NfcKeyInfo;

/**
 * A car key's NFC card on a card (a SIM, a wallet's secure element), from the NFC key service.
 */
public class KeyInfoQuery {
    private final String keyId;
    private final String cardId;

    public KeyInfoQuery(String keyId, String cardId) {
        this.keyId = keyId;
        this.cardId = cardId;
    }

    public Response<NfcKeyInfo> query() {
        return execute();
    }

    public Response<NfcKeyInfo> execute() {
        return DkNfcManager.toResponse(DkNfcManager.getInstance()
                .request(listener -> RequestCenter.queryNfcKeyInfo(keyId, cardId, listener)), null, NfcKeyInfo.class);
    }
}
