package com.quariria.key.nfc.interanl.dk.bean;

/**
 * A car key's wallet pass from the NFC key service: the pass id (key id) and the pass data.
 */
public class PassDataBean {
    private String keyId;
    private String passStr;

    public String getKeyId() {
        return keyId;
    }

    public String getPassStr() {
        return passStr;
    }
}
