/*
 * Queries a wallet applet's personalisation data by applet id through DkNfcManager and
 * RequestCenter.
 */
package com.quariria.key.nfc.interanl.dk.request;

import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.DkNfcManager;

/**
 * The personalisation data of a wallet applet, from the NFC key service.
 */
public class PersonalizeInfoQuery {
    private final String appletId;

    public PersonalizeInfoQuery(String appletId) {
        this.appletId = appletId;
    }

    /**
     * Where the queries typed by a bean pass null and the bean class, this passes the name
     * "personalizeInfo" with String.class, and the Response carries a String.
     */
    public Response<String> query() {
        return DkNfcManager.toResponse(DkNfcManager.getInstance()
                .request(listener -> RequestCenter.queryNfcPersonalizeInfo(appletId, listener)), "personalizeInfo", String.class);
    }
}
