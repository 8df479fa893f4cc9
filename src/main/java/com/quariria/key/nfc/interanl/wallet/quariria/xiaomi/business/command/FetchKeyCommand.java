/*
 * Reads the CPLC of the secure element that holds the key card. The app id, secret and token go
 * into a string map for the getSeid call of a new wallet connection, and the status code, message
 * and CPLC come back as a Response whose result is that string.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.command;

import com.quariria.key.global.InitProvider;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.walletapi.WalletStatus;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.walletapi.XiaomiWalletConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * The card number (the secure element's CPLC) the wallet's key card lives on.
 */
public class FetchKeyCommand {
    private final String appId;
    private final String secret;
    private final String token;

    public FetchKeyCommand(String appId, String secret, String token) {
        this.appId = appId;
        this.secret = secret;
        this.token = token;
    }

    /**
     * The CPLC is attached whatever the result code is, so a caller checks the code before using
     * the result.
     */
    public Response<String> fetchCardNo() {
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("secret", secret);
        params.put("token", token);
        WalletStatus status = new XiaomiWalletConnection(InitProvider.getAppContext()).getSeid(params);
        return new Response<>(status.resultCode, status.resultMsg, status.getCplc());
    }
}
