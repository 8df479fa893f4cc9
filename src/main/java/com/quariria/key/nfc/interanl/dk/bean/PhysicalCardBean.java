package com.quariria.key.nfc.interanl.dk.bean;

/**
 * A car's physical NFC card: its id and whether it is reported lost.
 */
public class PhysicalCardBean {
    private String cardId;
    private boolean lost;

    public String getCardId() {
        return cardId;
    }

    public boolean isLost() {
        return lost;
    }
}
