/*
 * Sends the key id and card id to the NFC key service's delete request through DkNfcManager and
 * returns its answer as a Response of DeleteNfcKeyBean; both fields are final, so one instance
 * always sends the same pair.
 */
package com.quariria.key.nfc.interanl.dk.request;

import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.DkNfcManager;
import com.quariria.key.nfc.interanl.dk.bean.DeleteNfcKeyBean;

/**
 * Asks the NFC key service for leave to delete a car key from a card.
 */
public class DeleteKeyRequest {
    private final String keyId;
    private final String cardId;

    public DeleteKeyRequest(String keyId, String cardId) {
        this.keyId = keyId;
        this.cardId = cardId;
    }

    /**
     * An alias of execute.
     */
    public Response<DeleteNfcKeyBean> request() {
        return execute();
    }

    public Response<DeleteNfcKeyBean> execute() {
        return DkNfcManager.toResponse(DkNfcManager.getInstance()
                .request(listener -> RequestCenter.requestNfcKeyDelete(keyId, cardId, listener)), null, DeleteNfcKeyBean.class);
    }
}
