/*
 * Wraps a KeyStore behind alias-based lookups that return null or false on any failure instead of
 * throwing. Every operation first checks that the alias exists and that the store is still
 * reachable. Signing and verifying use SHA256withECDSA with keys from getPrivateKey2 and
 * getCertificatePublicKey. Those getters return null here, so signing and verifying depend on a
 * subclass override. Exceptions are logged at debug or error level.
 */
package com.quariria.security.vm;

import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.interfaces.ECPublicKey;

public class BaseKeyStore implements KeyStoreOperations {
    private static final String TAG = "O00000o0";
    /**
     * Held weakly: once the KeyStore is garbage-collected, every lookup returns null or false. The
     * caller must keep its own strong reference for the store to stay usable.
     */
    private WeakReference<KeyStore> keyStoreRef;

    public BaseKeyStore(KeyStore ks) {
        this.keyStoreRef = new WeakReference(ks);
    }

    @Override
    public final boolean hasAlias(String label) {
        try {
            // The null check comes first, and containsAlias throws KeyStoreException on an
            // uninitialized store; that exception is turned into false.
            return this.keyStoreRef.get() != null && ((KeyStore)this.keyStoreRef.get()).containsAlias(label);
        } catch (KeyStoreException e) {
            this.logException(e, false);
            return false;
        }
    }

    /**
     * Returns null here; subclasses replace this lookup.
     */
    @Override
    public Certificate getCertificate2(String label) {
        return null;
    }

    /**
     * Returns null here. sign relies on a subclass override to get a real key.
     */
    public PrivateKey getPrivateKey2(String label) {
        return null;
    }

    @Override
    public PublicKey getPublicKey2(String label) {
        if (this.hasAlias(label) && this.keyStoreRef.get() != null) {
            try {
                // Reads the entry with no protection parameter. Only a PrivateKeyEntry yields a
                // key, taken from that entry's certificate.
                KeyStore.Entry entry = ((KeyStore)this.keyStoreRef.get()).getEntry(label, null);
                if (entry == null) {
                    return null;
                } else {
                    return entry instanceof KeyStore.PrivateKeyEntry ? ((KeyStore.PrivateKeyEntry)entry).getCertificate().getPublicKey() : null;
                }
            } catch (Exception e) {
                this.logException(e, false);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns null here. verify relies on a subclass override.
     */
    public PublicKey getCertificatePublicKey(String label) {
        return null;
    }

    @Override
    public final byte[] sign(String label, byte[] content) {
        if (this.hasAlias(label) && this.keyStoreRef.get() != null) {
            try {
                // Resolves through the subclass override. Any failure in lookup or signing ends as
                // null.
                PrivateKey ecPrivateKey = this.getPrivateKey2(label);
                return signWithKey(ecPrivateKey, content);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public final boolean verify(String label, byte[] content, byte[] sign) {
        if (this.hasAlias(label) && this.keyStoreRef.get() != null) {
            try {
                // The cast rejects non-EC public keys by throwing ClassCastException, which is
                // caught and turned into false.
                ECPublicKey ecPublicKey = (ECPublicKey)this.getCertificatePublicKey(label);
                return this.verifyWithKey(ecPublicKey, content, sign);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public final boolean verifyWithKey(PublicKey key, byte[] content, byte[] sign) {
        try {
            // Hashes the content with SHA-256 and checks an ECDSA signature in the standard DER
            // encoding. A malformed signature throws and is reported as false.
            Signature verifier = Signature.getInstance("SHA256WithECDSA");
            verifier.initVerify(key);
            verifier.update(content);
            return verifier.verify(sign);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return false;
        }
    }

    private static byte[] signWithKey(PrivateKey key, byte[] content) {
        try {
            Signature sign = Signature.getInstance("SHA256WithECDSA");
            sign.initSign(key);
            sign.update(content);
            return sign.sign();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }

    @Override
    public final void logException(Exception e, boolean throwException) {
        // Falls back to toString when the message is null or empty, so the log line is never
        // blank.
        String message = e.getMessage();
        if (TextUtils.isEmpty(message)) {
            message = e.toString();
        }

        Log.d(TAG, "catch an exception " + message);
    }
}
