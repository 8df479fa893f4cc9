/*
 * Asks the NFC key service for the card state of the phone number's SIM by device id; toResponse
 * is given "state" and String.class, so the Response carries that value as a string.
 */
package com.quariria.key.nfc.interanl.handler.request.api;

import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.DkNfcManager;

/**
 * Whether the phone number's SIM already has its NFC card opened ("1").
 */
public class DeviceCardStateRequest {
    private final String deviceId;

    public DeviceCardStateRequest(String deviceId) {
        this.deviceId = deviceId;
    }

    public Response<String> execute() {
        return DkNfcManager.toResponse(DkNfcManager.getInstance()
                .request(listener -> RequestCenter.queryDeviceCardState(deviceId, listener)), "state", String.class);
    }
}
