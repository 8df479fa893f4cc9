package com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.bean;

/**
 * The NFC key service's business information of a car key for a card: its key id.
 */
public class BusinessBean {
    private String keyId;

    public String getKeyId() {
        return keyId;
    }
}
