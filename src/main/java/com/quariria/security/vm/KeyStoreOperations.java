/*
 * Contract for alias checks, certificate and public key lookup, ECDSA signing and verification,
 * and exception logging, implemented by BaseKeyStore.
 */
package com.quariria.security.vm;

import java.security.PublicKey;
import java.security.cert.Certificate;

public interface KeyStoreOperations {
    boolean hasAlias(String label);

    Certificate getCertificate2(String label);

    PublicKey getPublicKey2(String label);

    boolean verifyWithKey(PublicKey key, byte[] content, byte[] sign);

    byte[] sign(String label, byte[] content);

    void logException(Exception exception, boolean throwException);

    boolean verify(String label, byte[] content, byte[] sign);
}
