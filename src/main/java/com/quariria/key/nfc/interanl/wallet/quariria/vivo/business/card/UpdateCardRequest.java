/*
 * Sends a card update built from IssueCardBean.transToUpdateParam to
 * vivo_nfc_operation_update_card, the operation DeleteCardUpdateRequest also uses with delete
 * parameters. Each execute call reuses the map built at construction and returns only code and
 * message.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.card;

import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.bean.IssueCardBean;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.walletapi.VivoWalletApi;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.walletapi.VivoWalletResponse;

import java.util.Map;

public final class UpdateCardRequest {

    private final Map<String, String> params;

    public UpdateCardRequest(IssueCardBean bean) {
        params =bean.transToUpdateParam() ;
    }

    public final Response<String> execute() {
        VivoWalletResponse response = VivoWalletApi.getInstance().sendRequest("vivo_nfc_operation_update_card", params);
        return new Response<>(response.getCode(), response.getMessage());
    }

}
