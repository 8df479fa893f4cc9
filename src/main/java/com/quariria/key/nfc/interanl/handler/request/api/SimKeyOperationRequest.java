package com.quariria.key.nfc.interanl.handler.request.api;

import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.DkNfcManager;

/**
 * Writes a car key to the SIM: type 1 opens the SIM's NFC card with it, type 2 adds it to the
 * card already open.
 */
public class SimKeyOperationRequest {
    private final String keyId;
    private final String deviceId;
    private final int type;
    private final String simCardId;

    public SimKeyOperationRequest(String keyId, String deviceId, int type, String simCardId) {
        this.keyId = keyId;
        this.deviceId = deviceId;
        this.type = type;
        this.simCardId = simCardId;
    }

    public Response<Boolean> execute() {
        return DkNfcManager.toResponse(DkNfcManager.getInstance().request(listener ->
                RequestCenter.requestSimKeyOperation(keyId, deviceId, type, simCardId, listener)), "result", Boolean.class);
    }
}
