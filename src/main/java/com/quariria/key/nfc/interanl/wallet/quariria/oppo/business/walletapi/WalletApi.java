package com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.walletapi;

import com.quariria.key.nfc.utils.NfcErrorCode;

import java.util.Map;

/**
 * The OPPO wallet's client: each request is a blocking call into the OPPO wallet app, which keeps
 * the phone's NFC car keys (SyncWalletClient bounds how long each may take). The wallet app's
 * service is not named in this code, so no request reaches a wallet: each is answered that the
 * phone has no wallet for NFC keys (NfcErrorCode.PHONE_NOT_SUPPORTED).
 */
public final class WalletApi {

    private WalletApi() {
    }

    public static WalletApi create() {
        return new WalletApi();
    }

    private WalletService call() {
        return new WalletService(NfcErrorCode.PHONE_NOT_SUPPORTED,
                NfcErrorCode.getErrorMsg(NfcErrorCode.PHONE_NOT_SUPPORTED, "").message, null);
    }

    public WalletService sendRequest(Map<String, String> params) {
        return call();
    }

    public WalletService sendRequestAlt(Map<String, String> params) {
        return call();
    }

    public WalletService sendRequestSecondary(Map<String, String> params) {
        return call();
    }

    public WalletService sendRequestThird(Map<String, String> params) {
        return call();
    }

    public WalletService sendRequestFourth(Map<String, String> params) {
        return call();
    }

    public WalletService sendRequestFifth(Map<String, String> params) {
        return call();
    }

    public WalletService sendRequestSixth(Map<String, String> params) {
        return call();
    }

    public WalletService sendRequestSeventh(Map<String, String> params) {
        return call();
    }
}
