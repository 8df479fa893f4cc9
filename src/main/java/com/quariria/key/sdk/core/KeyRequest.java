package com.quariria.key.sdk.core;

/**
 * A key to store: its data, its signature and its header, the three parts the key store keeps.
 */
public class KeyRequest {
    private byte[] keyData;
    private byte[] signature;
    private byte[] keyHeader;

    public void setKeyData(byte[] keyData) {
        this.keyData = keyData;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    public void setKeyHeader(byte[] keyHeader) {
        this.keyHeader = keyHeader;
    }

    byte[] getKeyData() {
        return keyData;
    }

    byte[] getSignature() {
        return signature;
    }

    byte[] getKeyHeader() {
        return keyHeader;
    }
}
