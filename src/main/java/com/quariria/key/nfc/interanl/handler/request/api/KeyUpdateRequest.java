/*
 * Sends a key id, an operation string and a SIM card id to RequestCenter.updateNfcKey through
 * DkNfcManager and reads the answer's "result" as a Boolean.
 */
package com.quariria.key.nfc.interanl.handler.request.api;

import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.DkNfcManager;

/**
 * Turns a car key's NFC card on the SIM on ("1") or removes it ("2").
 */
public class KeyUpdateRequest {
    private final String keyId;
    /**
     * Sent as the string itself, unlike KeyOperationReporter's int operation code; nothing here
     * checks its value.
     */
    private final String operation;
    private final String simCardId;

    public KeyUpdateRequest(String keyId, String operation, String simCardId) {
        this.keyId = keyId;
        this.operation = operation;
        this.simCardId = simCardId;
    }

    public Response<Boolean> execute() {
        return DkNfcManager.toResponse(DkNfcManager.getInstance().request(listener ->
                RequestCenter.updateNfcKey(keyId, operation, simCardId, listener)), "result", Boolean.class);
    }
}
