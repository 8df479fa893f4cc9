/*
 * Lists the physical NFC cards of the car with the given VIN, each with its id and lost flag, by
 * running RequestCenter.queryPhysicalCards through DkNfcManager.
 */
package com.quariria.key.nfc.interanl.dk.task;

import com.google.gson.reflect.TypeToken;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.DkNfcManager;
import com.quariria.key.nfc.interanl.dk.bean.PhysicalCardBean;

import java.util.List;

/**
 * The car's physical NFC cards.
 */
public class QueryPhysicalCardTask {
    private final String vin;

    public QueryPhysicalCardTask(String vin) {
        this.vin = vin;
    }

    public Response<List<PhysicalCardBean>> execute() {
        // A Gson TypeToken keeps the generic List<PhysicalCardBean> type, which a class literal
        // would lose to erasure; it goes with the name "cards".
        return DkNfcManager.toResponse(DkNfcManager.getInstance()
                .request(listener -> RequestCenter.queryPhysicalCards(vin, listener)), "cards",
                new TypeToken<List<PhysicalCardBean>>() {
                }.getType());
    }
}
