/*
 * Holds the key and protocol values of one exchange: a key pair, an EC public key, a session key,
 * a nonce, and the attestation, signature, challenge and response bytes. Every field starts null
 * and changes only through a setter. Attestation, challenge and response have no setter of their
 * own and are written together by setCryptoParts, while the signature can also be replaced alone.
 */
package com.quariria.security;

import java.security.KeyPair;
import java.security.interfaces.ECPublicKey;

class KeyMaterial {

    private KeyPair keyPair = null;

    private ECPublicKey ecPublicKey = null;

    private byte[] sessionKey = null;

    private byte[] nonce = null;

    private byte[] attestation = null;

    private byte[] signature = null;

    private byte[] challenge = null;

    private byte[] response = null;

    public final KeyPair getKeyPair() {
        return keyPair;
    }

    public final void setKeyPair(KeyPair keyPair) {
        this.keyPair = keyPair;
    }

    public final ECPublicKey getEcPublicKey() {
        return ecPublicKey;
    }

    public final void setEcPublicKey(ECPublicKey ecPublicKey) {
        this.ecPublicKey = ecPublicKey;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it show up here too.
     */
    public final byte[] getSessionKey() {
        return sessionKey;
    }

    public final void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }

    public final byte[] getNonce() {
        return nonce;
    }

    public final void setNonce(byte[] nonce) {
        this.nonce = nonce;
    }

    public final byte[] getAttestation() {
        return attestation;
    }

    public final byte[] getSignature() {
        return signature;
    }

    public final byte[] getChallenge() {
        return challenge;
    }

    public final byte[] getResponse() {
        return response;
    }

    // Sets attestation, signature, challenge and response at once.
    public final void setCryptoParts(byte[] attestation, byte[] signature, byte[] challenge, byte[] response) {
        this.attestation = attestation;
        this.signature = signature;
        this.challenge = challenge;
        this.response = response;
    }

    /**
     * Changes only the signature; the other three values written by setCryptoParts stay as they
     * were.
     */
    public final void setSignature(byte[] signature) {
        this.signature = signature;
    }
}
