/*
 * Sends a deletion-related card update: the map from IssueCardBean.transDeleteParam goes out under
 * vivo_nfc_operation_update_card. UpdateCardRequest uses that same operation, so only the
 * parameters tell the two apart. The reply is reduced to the wallet's code and message.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.card;

import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.bean.IssueCardBean;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.walletapi.VivoWalletApi;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.walletapi.VivoWalletResponse;

import java.util.Map;

public final class DeleteCardUpdateRequest {

    private final Map<String, String> params;

    public DeleteCardUpdateRequest(IssueCardBean bean) {
        params =bean.transDeleteParam() ;
    }

    public final Response<String> execute() {
        VivoWalletResponse response = VivoWalletApi.getInstance().sendRequest("vivo_nfc_operation_update_card", params);
        return new Response<>(response.getCode(), response.getMessage());
    }

}
