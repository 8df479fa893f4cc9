package com.quariria.key.nfc.interanl.dk.bean;

/**
 * A car key personalised for a card by the NFC key service: the token the wallet writes it with
 * and the personalisation data.
 */
public class PersonalizedKeyBean {
    private String token;
    private Object personalizeInfo;

    public String getToken() {
        return token;
    }

    public Object getPersonalizeInfo() {
        return personalizeInfo;
    }
}
