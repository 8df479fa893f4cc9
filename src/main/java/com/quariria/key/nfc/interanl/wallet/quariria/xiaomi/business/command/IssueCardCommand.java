/*
 * Signs in to the wallet's card service by passing the app id, secret and token in a string map to
 * the login call of a new wallet connection. The status code and message come back as a Response
 * with no result.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.command;

import com.quariria.key.global.InitProvider;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.walletapi.WalletStatus;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.walletapi.XiaomiWalletConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs in to the wallet's card service for the key card.
 */
public class IssueCardCommand {
    private final String appId;
    private final String secret;
    private final String token;

    public IssueCardCommand(String appId, String secret, String token) {
        this.appId = appId;
        this.secret = secret;
        this.token = token;
    }

    /**
     * This calls the connection's login; the connection's issueCard is called by
     * OpenCardCommand.openCard, not here.
     */
    public Response<Object> issue() {
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("secret", secret);
        params.put("token", token);
        WalletStatus status = new XiaomiWalletConnection(InitProvider.getAppContext()).login(params);
        return new Response<>(status.resultCode, status.resultMsg);
    }
}
