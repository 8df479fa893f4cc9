package com.quariria.key.nfc.interanl.dk.request;

import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.DkNfcManager;

/**
 * Tells the NFC key service how an NFC key operation (1 add, 2 delete) on a card ended (status 0
 * done, 1 failed) and through which channel.
 */
public class KeyOperationReporter {
    private final String keyId;
    private final int operation;
    private final String cardId;
    private final int status;
    private final String channel;

    public KeyOperationReporter(String keyId, int operation, String cardId, int status, String channel) {
        this.keyId = keyId;
        this.operation = operation;
        this.cardId = cardId;
        this.status = status;
        this.channel = channel;
    }

    public Response<Object> report() {
        return DkNfcManager.toResponse(DkNfcManager.getInstance().request(listener ->
                RequestCenter.reportNfcKeyOperation(keyId, operation, cardId, status, channel, listener)), null, Object.class);
    }
}
