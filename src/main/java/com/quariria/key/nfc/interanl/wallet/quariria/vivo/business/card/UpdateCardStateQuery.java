/*
 * Queries the update state of one card, sending its code as the only entry, cardCode, of
 * vivo_nfc_operation_update_card_state. The map is fixed in the constructor, and the result keeps
 * only the wallet's code and message.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.card;

import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.walletapi.VivoWalletApi;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.walletapi.VivoWalletResponse;

import java.util.HashMap;
import java.util.Map;

public final class UpdateCardStateQuery {

    private final Map<String, String> params = new HashMap<>();

    public UpdateCardStateQuery(String cardCode) {
        params.put("cardCode", cardCode);
    }

    public final Response<String> execute() {
        VivoWalletResponse response = VivoWalletApi.getInstance().sendRequest("vivo_nfc_operation_update_card_state", params);
        return new Response<>(response.getCode(), response.getMessage());
    }
}
