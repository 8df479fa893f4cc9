/*
 * Fetches a car key's business information for a card by handing the key id and card id to
 * RequestCenter through DkNfcManager, then turning the answer into a Response of BusinessBean.
 */
package com.quariria.key.nfc.interanl.dk.request;

import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.DkNfcManager;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.bean.BusinessBean;

/**
 * The business information (key id) of a car key for a card, from the NFC key service.
 */
public class BusinessInfoRequest {
    private final String keyId;
    private final String cardId;

    public BusinessInfoRequest(String keyId, String cardId) {
        this.keyId = keyId;
        this.cardId = cardId;
    }

    /**
     * Only delegates to execute, so both calls give the same result.
     */
    public Response<BusinessBean> fetch() {
        return execute();
    }

    public Response<BusinessBean> execute() {
        return DkNfcManager.toResponse(DkNfcManager.getInstance()
                .request(listener -> RequestCenter.queryNfcBusinessInfo(keyId, cardId, listener)), null, BusinessBean.class);
    }
}
