/*
 * Looks up the SIM card of the phone number given by device id: DkNfcManager runs
 * RequestCenter.querySimCardInfo with its listener, and toResponse, given null and
 * SimCardInfo.class, turns the answer into a SimCardInfo with its id and ability.
 */
package com.quariria.key.nfc.interanl.handler.request.api;

import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.DkNfcManager;
import com.quariria.key.nfc.interanl.dk.bean.SimCardInfo;

/**
 * The SIM card of a phone number, from the NFC key service.
 */
public class SimCardInfoRequest {
    private final String deviceId;

    public SimCardInfoRequest(String deviceId) {
        this.deviceId = deviceId;
    }

    public Response<SimCardInfo> execute() {
        return DkNfcManager.toResponse(DkNfcManager.getInstance()
                .request(listener -> RequestCenter.querySimCardInfo(deviceId, listener)), null, SimCardInfo.class);
    }
}
