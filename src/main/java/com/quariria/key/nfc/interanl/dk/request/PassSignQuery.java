/*
 * Asks the NFC key service to sign for a pass id: the lambda starts RequestCenter.queryNfcPassSign
 * with the listener DkNfcManager supplies, and toResponse turns the answer into a SignBean.
 */
package com.quariria.key.nfc.interanl.dk.request;

import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.DkNfcManager;
import com.quariria.key.nfc.interanl.dk.bean.SignBean;

/**
 * The NFC key service's signature for a wallet pass's request.
 */
public class PassSignQuery {
    private final String passId;

    public PassSignQuery(String passId) {
        this.passId = passId;
    }

    public Response<SignBean> query() {
        return DkNfcManager.toResponse(DkNfcManager.getInstance()
                .request(listener -> RequestCenter.queryNfcPassSign(passId, listener)), null, SignBean.class);
    }
}
