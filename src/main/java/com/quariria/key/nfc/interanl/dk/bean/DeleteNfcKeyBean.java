package com.quariria.key.nfc.interanl.dk.bean;

/**
 * The NFC key service's leave to delete a car key from a card: the key and the token the wallet
 * deletes it with.
 */
public class DeleteNfcKeyBean {
    private String keyId;
    private String token;

    public String getKeyId() {
        return keyId;
    }

    public String getToken() {
        return token;
    }
}
