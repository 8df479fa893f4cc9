/*
 * Queries a car key's wallet pass for a key id and applet id in one call: DkNfcManager runs the
 * RequestCenter request with the listener it supplies, and toResponse, given null and
 * PassDataBean.class, turns the answer into the Response.
 */
package com.quariria.key.nfc.interanl.dk.request;

import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.DkNfcManager;
import com.quariria.key.nfc.interanl.dk.bean.PassDataBean;

/**
 * A car key's wallet pass, from the NFC key service.
 */
public class PassDataQuery {
    private final String keyId;
    private final String appletId;

    public PassDataQuery(String keyId, String appletId) {
        this.keyId = keyId;
        this.appletId = appletId;
    }

    public Response<PassDataBean> query() {
        return DkNfcManager.toResponse(DkNfcManager.getInstance()
                .request(listener -> RequestCenter.queryNfcPassData(keyId, appletId, listener)), null, PassDataBean.class);
    }
}
