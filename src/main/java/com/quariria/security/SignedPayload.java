package com.quariria.security;

/**
 * Represents a signed payload.
 */
class SignedPayload {
    // Data to be signed.
    public byte[] data;
    // Signature of the data.
    public byte[] signature;
    // User public key.
    public byte[] publicKey;
}
