package com.quariria.key.secure.keystore;

/**
 * The result of a key store operation: whether it succeeded and the data it gave.
 */
public class SdkResult {
    private boolean success;
    private byte[] data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
