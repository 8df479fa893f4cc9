/*
 * Asks the wallet to run the NFC key service's commands on the open key card. The app id, secret,
 * token and mobile token go into a string map for the executeCommands call of a new wallet
 * connection on the application context, and the status code and message come back as a Response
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
 * Runs the NFC key service's commands for a car key on the wallet's open key card.
 */
public class EnableKeyCommand {
    private final String appId;
    private final String secret;
    private final String token;
    private final String mobileToken;

    public EnableKeyCommand(String appId, String secret, String token, String mobileToken) {
        this.appId = appId;
        this.secret = secret;
        this.token = token;
        this.mobileToken = mobileToken;
    }

    /**
     * Unlike the delete command, this map has no aid entry; it holds only the three sign-in
     * entries and the mobile token.
     */
    public Response<Object> execute() {
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("secret", secret);
        params.put("token", token);
        params.put("mobileToken", mobileToken);
        WalletStatus status = new XiaomiWalletConnection(InitProvider.getAppContext()).executeCommands(params);
        return new Response<>(status.resultCode, status.resultMsg);
    }
}
