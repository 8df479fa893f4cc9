/*
 * Holds a key id and a freeze flag set once; the flag is an int, so Gson sends it as a number,
 * unchecked.
 */
package com.quariria.key.components.implementation.http.request;

/**
 * Freeze (1) or thaw (0) a shared key.
 */
public class FreezeOrThawSharedKeyRequest {
    private final String keyId;
    private final int freeze;

    public FreezeOrThawSharedKeyRequest(String keyId, int freeze) {
        this.keyId = keyId;
        this.freeze = freeze;
    }

    public String getKeyId() {
        return keyId;
    }

    public int getFreeze() {
        return freeze;
    }
}
