/*
 * Withdraws the loss report for the physical NFC cards of the car with the given VIN by running
 * RequestCenter.cancelReportLossPhysicalCard through DkNfcManager; toResponse reads the answer
 * with Object.class.
 */
package com.quariria.key.nfc.interanl.dk.task;

import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.DkNfcManager;

/**
 * Takes back the loss report of the car's physical NFC cards.
 */
public class CancelReportLossTask {
    private final String vin;

    public CancelReportLossTask(String vin) {
        this.vin = vin;
    }

    public Response<Object> execute() {
        return DkNfcManager.toResponse(DkNfcManager.getInstance()
                .request(listener -> RequestCenter.cancelReportLossPhysicalCard(vin, listener)), null, Object.class);
    }
}
