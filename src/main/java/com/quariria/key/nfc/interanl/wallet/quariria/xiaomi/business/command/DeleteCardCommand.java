/*
 * Deletes the wallet's key card by putting the app id, secret, token, aid and mobile token into a
 * string map and passing it to the deleteCard call of a new wallet connection built on the
 * application context. The wallet's status code and message come back unchanged as a Response with
 * no result.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.command;

import com.quariria.key.global.InitProvider;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.walletapi.WalletStatus;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.walletapi.XiaomiWalletConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * Deletes the wallet's key card with the NFC key service's leave.
 */
public class DeleteCardCommand {
    private final String appId;
    private final String secret;
    private final String token;
    private final String aid;
    private final String mobileToken;

    public DeleteCardCommand(String appId, String secret, String token, String aid, String mobileToken) {
        this.appId = appId;
        this.secret = secret;
        this.token = token;
        this.aid = aid;
        this.mobileToken = mobileToken;
    }

    /**
     * Each call builds a new connection, so repeated calls share no state. A null field still goes
     * into the map as a null value, because HashMap allows null values.
     */
    public Response<Object> deleteCard() {
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("secret", secret);
        params.put("token", token);
        params.put("aid", aid);
        params.put("mobileToken", mobileToken);
        WalletStatus status = new XiaomiWalletConnection(InitProvider.getAppContext()).deleteCard(params);
        return new Response<>(status.resultCode, status.resultMsg);
    }
}
