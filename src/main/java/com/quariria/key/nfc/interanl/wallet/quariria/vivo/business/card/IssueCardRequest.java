/*
 * Asks the wallet to issue a card, converting the IssueCardBean to parameters once at construction
 * and sending them as vivo_nfc_operation_issue_card on each execute call. The Response carries
 * just the wallet's code and message, with no result object.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.card;

import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.bean.IssueCardBean;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.walletapi.VivoWalletApi;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.walletapi.VivoWalletResponse;

import java.util.Map;

public final class IssueCardRequest {

    private final Map<String, String> params;


    public IssueCardRequest(IssueCardBean bean) {
        params=bean.transToParam();
    }

    public final Response<String> execute() {
        VivoWalletResponse response = VivoWalletApi.getInstance().sendRequest("vivo_nfc_operation_issue_card", params);
        return new Response<>(response.getCode(), response.getMessage());
    }


}
