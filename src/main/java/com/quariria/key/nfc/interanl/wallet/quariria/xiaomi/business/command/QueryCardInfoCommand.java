/*
 * Reads the key card's applet id and key count by passing the app id, secret and token in a string
 * map to the queryCardInfo call of a new wallet connection. The status's aid and key item count
 * are copied into a fresh QueryCardInfoResult.Data, which is returned with the status code and
 * message.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.command;

import com.quariria.key.global.InitProvider;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.walletapi.WalletStatus;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.walletapi.XiaomiWalletConnection;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.walletapi.result.QueryCardInfoResult;

import java.util.HashMap;
import java.util.Map;

/**
 * The wallet's key card: its applet id and key count (code 2003: no card).
 */
public class QueryCardInfoCommand {
    private final String appId;
    private final String secret;
    private final String token;

    public QueryCardInfoCommand(String appId, String secret, String token) {
        this.appId = appId;
        this.secret = secret;
        this.token = token;
    }

    public Response<QueryCardInfoResult.Data> queryCardInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("secret", secret);
        params.put("token", token);
        WalletStatus status = new XiaomiWalletConnection(InitProvider.getAppContext()).queryCardInfo(params);
        // A Data object is built and filled even when the call fails, so the result is never null.
        // On failure its fields hold whatever the status reports.
        QueryCardInfoResult.Data card = new QueryCardInfoResult.Data();
        card.aid = status.getAid();
        card.keyItemCount = status.getKeyItemCount();
        return new Response<>(status.resultCode, status.resultMsg, card);
    }
}
