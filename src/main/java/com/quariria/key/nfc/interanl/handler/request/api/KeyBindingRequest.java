package com.quariria.key.nfc.interanl.handler.request.api;

import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.DkNfcManager;

/**
 * Checks that a car key's NFC card is bound to this phone number's SIM before it is removed.
 */
public class KeyBindingRequest {
    private final String keyId;
    private final String deviceId;
    private final String simCardId;

    public KeyBindingRequest(String keyId, String deviceId, String simCardId) {
        this.keyId = keyId;
        this.deviceId = deviceId;
        this.simCardId = simCardId;
    }

    public Response<Boolean> execute() {
        return DkNfcManager.toResponse(DkNfcManager.getInstance().request(listener ->
                RequestCenter.requestNfcKeyBinding(keyId, deviceId, simCardId, listener)), "result", Boolean.class);
    }
}
