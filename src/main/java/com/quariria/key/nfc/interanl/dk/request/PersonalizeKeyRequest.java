package com.quariria.key.nfc.interanl.dk.request;

import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.DkNfcManager;
import com.quariria.key.nfc.interanl.dk.bean.PersonalizedKeyBean;

/**
 * Has the NFC key service personalise a car key for a card: state 1 for a card to open, 2 for a
 * card already open; the wallet's own data when it has any.
 */
public class PersonalizeKeyRequest {
    private final String keyId;
    private final String passId;
    private final int state;
    private final String walletData;
    private final String cardId;

    public PersonalizeKeyRequest(String keyId, String passId, int state, String walletData, String cardId) {
        this.keyId = keyId;
        this.passId = passId;
        this.state = state;
        this.walletData = walletData;
        this.cardId = cardId;
    }

    public Response<PersonalizedKeyBean> personalize() {
        return execute();
    }

    public Response<PersonalizedKeyBean> execute() {
        return DkNfcManager.toResponse(DkNfcManager.getInstance().request(listener ->
                        RequestCenter.requestNfcKeyPersonalize(keyId, passId, state, walletData, cardId, listener)), null,
                PersonalizedKeyBean.class);
    }
}
