package com.quariria.security;

/**
 * A session answer signed with the SE root key: the encrypted session public key (80 bytes), the
 * remote public key (65 bytes) and the signature.
 */
public class SessionSERootPacket {
    public byte[] encryptedPubKey;
    public byte[] remotePubKey;
    public byte[] signature;
}
