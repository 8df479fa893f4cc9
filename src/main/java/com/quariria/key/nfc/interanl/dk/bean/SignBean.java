package com.quariria.key.nfc.interanl.dk.bean;

/**
 * The NFC key service's signature of a wallet request.
 */
public class SignBean {
    private String sign;

    public String getSign() {
        return sign;
    }
}
