/*
 * Resolves keys through KeyStore.getKey and getCertificate rather than typed entries. The private
 * key comes from getKey with a null password and is kept only if it is a PrivateKey. The
 * certificate public key comes from getCertificate. That call returns a trusted certificate
 * entry's certificate or the first certificate of a key entry's chain. This lets one alias serve
 * both sign and verify.
 */
package com.quariria.security.vm;

import java.lang.ref.WeakReference;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;

public final class CertificateKeyStore extends BaseKeyStore {
    /**
     * A second weak reference to the same store, because the base class keeps its own reference
     * private. Both references clear together once the store is collected.
     */
    private WeakReference<KeyStore> keyStoreRef3;

    public CertificateKeyStore(KeyStore ks) {
        super(ks);
        this.keyStoreRef3 = new WeakReference(ks);
    }

    @Override
    public final Certificate getCertificate2(String label) {
        try {
            return this.hasAlias(label) && this.keyStoreRef3.get() != null ? ((KeyStore)this.keyStoreRef3.get()).getCertificate(label) : null;
        } catch (KeyStoreException e) {
            this.logException(e, false);
            return null;
        }
    }

    @Override
    public final PrivateKey getPrivateKey2(String label) {
        if (this.hasAlias(label) && this.keyStoreRef3.get() != null) {
            try {
                // A null password works for stores whose keys have no password. Any other key
                // type, such as a secret key, gives null.
                Key key = ((KeyStore)this.keyStoreRef3.get()).getKey(label, null);
                if (key == null) {
                    return null;
                } else {
                    return key instanceof PrivateKey ? (PrivateKey)key : null;
                }
            } catch (Exception e) {
                this.logException(e, false);
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public final PublicKey getPublicKey2(String label) {
        return super.getPublicKey2(label);
    }

    @Override
    public final PublicKey getCertificatePublicKey(String label) {
        if (this.hasAlias(label) && this.keyStoreRef3.get() != null) {
            try {
                // The certificate's public key is what verify casts to ECPublicKey. A non-EC
                // certificate therefore makes verify return false.
                Certificate certificate = ((KeyStore)this.keyStoreRef3.get()).getCertificate(label);
                if (certificate == null) {
                    return null;
                } else {
                    return certificate.getPublicKey();
                }
            } catch (Exception e) {
                this.logException(e, false);
                return null;
            }
        } else {
            return null;
        }
    }
}
