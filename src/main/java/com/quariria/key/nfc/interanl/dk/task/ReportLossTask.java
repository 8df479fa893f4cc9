package com.quariria.key.nfc.interanl.dk.task;

import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.DkNfcManager;

/**
 * Reports the car's physical NFC cards lost: they open the car no more.
 */
public class ReportLossTask {
    private final String vin;

    public ReportLossTask(String vin) {
        this.vin = vin;
    }

    public Response<Object> execute() {
        return DkNfcManager.toResponse(DkNfcManager.getInstance()
                .request(listener -> RequestCenter.reportLossPhysicalCard(vin, listener)), null, Object.class);
    }
}
