/*
 * Asks the wallet to delete a card by sending the map from IssueCardBean.transDeleteNFCParam under
 * the operation name vivo_nfc_operation_delete_card. The map is built once at construction, and
 * the Response keeps only the wallet's code and message, dropping any result payload.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.card;

import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.bean.IssueCardBean;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.walletapi.VivoWalletApi;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.walletapi.VivoWalletResponse;

import java.util.Map;

public final class DeleteCardRequest {

    private final Map<String, String> params;

    public DeleteCardRequest(IssueCardBean bean) {
        params = bean.transDeleteNFCParam();
    }

    public final Response<String> execute() {

        VivoWalletResponse response = VivoWalletApi.getInstance().sendRequest("vivo_nfc_operation_delete_card", params);
        return new Response<>(response.getCode(), response.getMessage());
    }

}
