package com.quariria.key.nfc.interanl.dk.bean;

/**
 * The phone number's SIM card as the NFC key service knows it: its id and whether it can take
 * NFC keys ("1").
 */
public class SimCardInfo {
    private String simCardId;
    private String ability;

    public String getSimCardId() {
        return simCardId;
    }

    public String getAbility() {
        return ability;
    }
}
