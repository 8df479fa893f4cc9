package com.quariria.key.nfc.interanl.dk.bean;

/**
 * A car key's NFC card on a card (SIM or wallet): opened (1) or not (0).
 */
public class NfcKeyInfo {
    private int cardStatus;

    public boolean hasNFCCard() {
        return cardStatus == 1;
    }

    public boolean noNFCCard() {
        return cardStatus == 0;
    }
}
