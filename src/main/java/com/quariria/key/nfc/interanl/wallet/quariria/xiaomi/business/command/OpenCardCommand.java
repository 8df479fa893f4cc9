/*
 * Opens the key card on the wallet by passing the app id, secret, token and mobile token in a
 * string map to the issueCard call of a new wallet connection. The status code and message come
 * back as a Response with no result.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.command;

import com.quariria.key.global.InitProvider;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.walletapi.WalletStatus;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.walletapi.XiaomiWalletConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the wallet's key card with a car key personalised by the NFC key service.
 */
public class OpenCardCommand {
    private final String appId;
    private final String secret;
    private final String token;
    private final String mobileToken;

    public OpenCardCommand(String appId, String secret, String token, String mobileToken) {
        this.appId = appId;
        this.secret = secret;
        this.token = token;
        this.mobileToken = mobileToken;
    }

    /**
     * The mobile token is the only entry beyond the three sign-in ones, and a null token still
     * goes into the map as a null value.
     */
    public Response<Object> openCard() {
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("secret", secret);
        params.put("token", token);
        params.put("mobileToken", mobileToken);
        WalletStatus status = new XiaomiWalletConnection(InitProvider.getAppContext()).issueCard(params);
        return new Response<>(status.resultCode, status.resultMsg);
    }
}
