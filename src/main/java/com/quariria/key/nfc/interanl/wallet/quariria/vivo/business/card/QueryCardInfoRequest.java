/*
 * Fetches a card's information from the wallet and turns it into a CardListBean. A failed wallet
 * call passes its code and message through. On success, the result's eSE string is parsed as JSON
 * by Gson.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.card;

import com.google.gson.Gson;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.bean.CardListBean;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.bean.CarkeyListResultBean;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.walletapi.VivoWalletApi;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.walletapi.VivoWalletResponse;

import java.util.HashMap;
import java.util.Map;

public final class QueryCardInfoRequest {

    private final Map<String, String> params = new HashMap<>();

    public QueryCardInfoRequest(String cardCode) {
        params.put("cardCode", cardCode);
    }

    public final Response<CardListBean> execute() {
        Response<CardListBean> response = new Response<>();

        VivoWalletResponse vivoWalletResponse = VivoWalletApi.getInstance().sendRequest("vivo_nfc_operation_query_card_info", params);
        if (!vivoWalletResponse.isSuccess()) {
            response.setCode(vivoWalletResponse.getCode());
            response.setMessage(vivoWalletResponse.getMessage());
            return response;
        }

        CardListBean cardList = null;
        try {
            // Both the cast and the parse sit inside the try, so a result of another type and
            // malformed JSON both end in code 1203 with a fixed message rather than an exception.
            CarkeyListResultBean result = (CarkeyListResultBean) vivoWalletResponse.getResult();
            cardList = new Gson().fromJson(result.getEseResult(), CardListBean.class);
        } catch (Exception e) {
            response.setCode(1203);
            response.setMessage("eSE查询卡信息失败");
            return response;
        }

        // The code comes from the fresh Response created at the top, which is never set on this
        // path, so it is whatever its no-argument constructor leaves.
        return new Response<>(response.getCode(), "success", cardList);
    }

}
