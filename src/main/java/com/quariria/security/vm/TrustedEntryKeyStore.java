/*
 * Resolves keys through typed KeyStore entries and chooses a result by entry type. The certificate
 * and the certificate public key come only from a TrustedCertificateEntry, and the private key
 * only from a PrivateKeyEntry. As a result, verify works only for trusted-certificate aliases and
 * sign only for private-key aliases. An alias holds one entry type, so no alias serves both.
 */
package com.quariria.security.vm;

import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;

public final class TrustedEntryKeyStore extends BaseKeyStore {
    /**
     * A second weak reference to the same store, because the base field is private.
     */
    private WeakReference<KeyStore> keyStoreRef2;

    public TrustedEntryKeyStore(KeyStore ks) {
        super(ks);
        this.keyStoreRef2 = new WeakReference(ks);
    }

    @Override
    public final Certificate getCertificate2(String label) {
        if (this.hasAlias(label) && this.keyStoreRef2.get() != null) {
            try {
                // Reads the entry with no protection parameter. Exceptions from the read are
                // logged and end as null.
                KeyStore.Entry entry = ((KeyStore)this.keyStoreRef2.get()).getEntry(label, null);
                if (entry == null) {
                    return null;
                }

                if (entry instanceof KeyStore.TrustedCertificateEntry) {
                    return ((KeyStore.TrustedCertificateEntry)entry).getTrustedCertificate();
                }
            } catch (Exception e) {
                this.logException(e, false);
            }

            // Reached for entry types other than trusted certificates and after a logged
            // exception.
            return null;
        } else {
            return null;
        }
    }

    @Override
    public final PrivateKey getPrivateKey2(String label) {
        if (this.hasAlias(label) && this.keyStoreRef2.get() != null) {
            try {
                KeyStore.Entry entry = ((KeyStore)this.keyStoreRef2.get()).getEntry(label, null);
                if (entry == null) {
                    return null;
                } else {
                    // A trusted-certificate entry under this alias gives null, so sign returns
                    // null for such an alias.
                    return entry instanceof KeyStore.PrivateKeyEntry ? ((KeyStore.PrivateKeyEntry)entry).getPrivateKey() : null;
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
        if (this.hasAlias(label) && this.keyStoreRef2.get() != null) {
            try {
                KeyStore.Entry entry = ((KeyStore)this.keyStoreRef2.get()).getEntry(label, null);
                if (entry == null) {
                    return null;
                } else {
                    // The public key used by verify must come from a trusted certificate. A
                    // private-key entry gives null here even though the base getPublicKey2 would
                    // return its key.
                    return entry instanceof KeyStore.TrustedCertificateEntry ? ((KeyStore.TrustedCertificateEntry)entry).getTrustedCertificate().getPublicKey() : null;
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
