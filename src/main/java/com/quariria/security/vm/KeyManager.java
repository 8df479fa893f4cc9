/*
 * A single shared instance wraps the platform key store and the standard crypto providers. Each
 * store access goes through getKeyStore, which opens and loads the store anew, so nothing is
 * cached between calls. Aliases link the methods: ensureKeyPair or importCertificate creates a
 * signing key under an alias, and getKeyPair, signData and getEcPublicKeyData read it back, while
 * loadCertificate stores a certificate that verifyCertSignature later checks against. Public keys
 * travel as 65-byte uncompressed points built by encodePublicKey and read by decodePublicKey, and
 * a temporary key pair with deriveSharedSecret gives a session secret for hmac and aesCrypt.
 */
package com.quariria.security.vm;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import com.quariria.security.asn1.AttestationRecord;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The engine's keys in the phone's key store (AndroidKeyStore): EC P-256 key pairs by alias,
 * attested keys, loaded certificates; and the EC, hash, HMAC and AES operations the engine runs on
 * them. Failures are logged and answered with null, false or a negative code.
 */
public final class KeyManager {
    private static final String TAG = "KeyManager";
    /**
     * Provider and store name of the platform key store, used both to open the store and to
     * generate keys inside it.
     */
    private static final String KEY_STORE = "AndroidKeyStore";
    /**
     * Named curve for every key made here, stored or temporary, so all points have 32-byte
     * coordinates.
     */
    private static final String CURVE = "secp256r1";
    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final KeyManager INSTANCE = new KeyManager();

    private KeyManager() {
    }

    public static KeyManager getInstance() {
        return INSTANCE;
    }

    /**
     * A certificate with its attestation record.
     */
    public static final class ParsedCertificate {
        /**
         * An empty record (version 0, no detail) stands for a certificate without a readable
         * attestation extension.
         */
        public final AttestationRecord attestation;

        ParsedCertificate(AttestationRecord attestation) {
            this.attestation = attestation;
        }
    }

    public KeyStore getKeyStore() {
        try {
            // The platform key store is loaded with no parameters; any failure is logged and
            // becomes null, which each caller in this class checks before use.
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
            keyStore.load(null);
            return keyStore;
        } catch (Exception e) {
            Log.e(TAG, "key store unavailable: " + e);
            return null;
        }
    }

    /**
     * False both when the alias is absent and when the store cannot be opened, so callers cannot
     * tell these cases apart.
     */
    public boolean containsAlias(String alias) {
        try {
            KeyStore keyStore = getKeyStore();
            return keyStore != null && keyStore.containsAlias(alias);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Creates an EC signing key inside the store with SHA-256 as its only digest; generation
     * itself saves the pair under the alias, so the returned pair is not kept.
     */
    private void generateKeyPair(String alias, byte[] challenge) throws GeneralSecurityException {
        KeyGenParameterSpec.Builder spec = new KeyGenParameterSpec.Builder(alias,
                KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                .setAlgorithmParameterSpec(new ECGenParameterSpec(CURVE))
                .setDigests(KeyProperties.DIGEST_SHA256);
        // With a challenge, the platform adds an attestation extension to the key's certificate,
        // which AttestationRecord parses.
        if (challenge != null) {
            spec.setAttestationChallenge(challenge);
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, KEY_STORE);
        generator.initialize(spec.build());
        generator.generateKeyPair();
    }

    /**
     * Makes a key under the alias whose certificate chain attests it, with the challenge.
     */
    public void importCertificate(Context context, String alias, byte[] challenge) {
        try {
            // A failure is only logged and nothing is returned, so the alias may stay empty
            // afterwards.
            generateKeyPair(alias, challenge);
        } catch (GeneralSecurityException e) {
            Log.e(TAG, "attested key not made: " + e);
        }
    }

    /**
     * A key already under the alias is kept, so repeated calls leave its public key and
     * certificate unchanged.
     */
    public void ensureKeyPair(String alias) {
        if (!containsAlias(alias)) {
            try {
                generateKeyPair(alias, null);
            } catch (GeneralSecurityException e) {
                Log.e(TAG, "key pair not made: " + e);
            }
        }
    }

    /**
     * Builds the pair from the stored private key and the public key of the entry's certificate;
     * null for a missing alias, a certificate-only entry such as loadCertificate makes, or any
     * failure.
     */
    public KeyPair getKeyPair(String alias) {
        try {
            KeyStore keyStore = getKeyStore();
            KeyStore.Entry entry = keyStore == null ? null : keyStore.getEntry(alias, null);
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                KeyStore.PrivateKeyEntry keyEntry = (KeyStore.PrivateKeyEntry) entry;
                return new KeyPair(keyEntry.getCertificate().getPublicKey(), keyEntry.getPrivateKey());
            }
        } catch (Exception e) {
            Log.e(TAG, "no key pair " + alias + ": " + e);
        }
        return null;
    }

    /**
     * For a key made with a challenge, the first certificate of this chain is the one carrying the
     * attestation extension.
     */
    public Certificate[] getCertificateChain(String alias) {
        try {
            KeyStore keyStore = getKeyStore();
            return keyStore == null ? null : keyStore.getCertificateChain(alias);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Works for key entries and certificate-only entries alike, so verifyCertSignature can use
     * certificates stored by loadCertificate.
     */
    public Certificate getCertificate(String alias) {
        try {
            KeyStore keyStore = getKeyStore();
            return keyStore == null ? null : keyStore.getCertificate(alias);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * For an X.509 certificate, reads its attestation extension; without the extension the record
     * is empty.
     */
    public ParsedCertificate parseCertificateInfo(Certificate certificate) {
        return new ParsedCertificate(certificate instanceof X509Certificate
                ? AttestationRecord.of((X509Certificate) certificate) : AttestationRecord.of(null));
    }

    /**
     * Stores an X.509 certificate (DER) under the alias: 0, or -1 when it cannot be read or stored.
     */
    public int loadCertificate(String alias, byte[] der) {
        try {
            // Any parse or store error, including null input bytes, yields -1 after logging.
            Certificate certificate = CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(der));
            KeyStore keyStore = getKeyStore();
            if (keyStore == null) {
                return -1;
            }
            // Stored as a certificate-only entry, which getKeyPair does not return as a key pair.
            keyStore.setCertificateEntry(alias, certificate);
            return 0;
        } catch (Exception e) {
            Log.e(TAG, "certificate not loaded: " + e);
            return -1;
        }
    }

    /**
     * The alias's public key as an uncompressed point (65 bytes).
     */
    public byte[] getEcPublicKeyData(String alias) {
        // Null when the alias has no key pair; the cast relies on the key being EC, as
        // generateKeyPair makes it.
        KeyPair keyPair = getKeyPair(alias);
        return keyPair == null ? null : encodePublicKey((ECPublicKey) keyPair.getPublic());
    }

    /**
     * A P-256 key pair outside the key store, for one session.
     */
    public KeyPair generateTempKeyPair() {
        // The pair lives only in memory and has no alias, so it is gone once the object is
        // dropped; null on failure after logging.
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec(CURVE));
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            Log.e(TAG, "temporary key pair not made: " + e);
            return null;
        }
    }

    /**
     * 0x04 || X || Y, each coordinate 32 bytes.
     */
    public byte[] encodePublicKey(ECPublicKey key) {
        // Example: X = 1 gives out[1] to out[31] = 0 and out[32] = 1.
        byte[] out = new byte[65];
        out[0] = 0x04;
        copyCoordinate(key.getW().getAffineX(), out, 1);
        copyCoordinate(key.getW().getAffineY(), out, 33);
        return out;
    }

    /**
     * BigInteger.toByteArray adds a leading zero byte when the top bit is set, giving 33 bytes,
     * and copying only the last 32 drops it; shorter values are right-aligned, so the array's
     * zeros pad the front.
     */
    private static void copyCoordinate(BigInteger value, byte[] out, int offset) {
        byte[] bytes = value.toByteArray();
        int length = Math.min(bytes.length, 32);
        System.arraycopy(bytes, bytes.length - length, out, offset + 32 - length, length);
    }

    /**
     * Inverse of encodePublicKey; params give the curve, and the coordinates are read as unsigned,
     * so a first byte of 0x80 or more still gives a positive value.
     */
    public ECPublicKey decodePublicKey(byte[] data, ECParameterSpec params) throws GeneralSecurityException {
        // Only the 65-byte form starting with 0x04 is accepted; a compressed 33-byte point is
        // rejected here.
        if (data == null || data.length != 65 || data[0] != 0x04) {
            throw new GeneralSecurityException("not an uncompressed P-256 point");
        }
        ECPoint point = new ECPoint(new BigInteger(1, Arrays.copyOfRange(data, 1, 33)),
                new BigInteger(1, Arrays.copyOfRange(data, 33, 65)));
        return (ECPublicKey) KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(point, params));
    }

    /**
     * Returns a DER-encoded ECDSA signature over the SHA-256 of the data; null when the alias has
     * no key pair or signing fails.
     */
    public byte[] signData(String alias, byte[] data) {
        KeyPair keyPair = getKeyPair(alias);
        if (keyPair == null) {
            return null;
        }
        try {
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initSign(keyPair.getPrivate());
            signature.update(data);
            return signature.sign();
        } catch (GeneralSecurityException e) {
            Log.e(TAG, "not signed: " + e);
            return null;
        }
    }

    /**
     * Any error, such as a wrong key type or a malformed signature, reads as false instead of
     * being thrown.
     */
    public boolean verifyWithKey(PublicKey key, byte[] data, byte[] signatureBytes) {
        try {
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initVerify(key);
            signature.update(data);
            return signature.verify(signatureBytes);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks a signature with the public key of the certificate stored under the alias.
     */
    public boolean verifyCertSignature(String certAlias, byte[] data, byte[] signature) {
        // False when no certificate is stored under the alias.
        Certificate certificate = getCertificate(certAlias);
        return certificate != null && verifyWithKey(certificate.getPublicKey(), data, signature);
    }

    /**
     * ECDH secret (32 bytes).
     */
    public byte[] deriveSharedSecret(PrivateKey privateKey, ECPublicKey publicKey) throws GeneralSecurityException {
        // Pairs a private key, such as one from generateTempKeyPair, with a peer key from
        // decodePublicKey on the same curve; unlike most methods here, errors are thrown to the
        // caller.
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(privateKey);
        agreement.doPhase(publicKey, true);
        return agreement.generateSecret();
    }

    /**
     * SHA-256.
     */
    public byte[] digest(byte[] data) {
        try {
            // Null only when SHA-256 is not available.
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /**
     * HMAC-SHA256 (32 bytes).
     */
    public byte[] hmac(byte[] data, byte[] key) {
        // Null for a null or empty key or any other failure.
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * AES/CBC/PKCS5Padding; null when the data does not decrypt.
     */
    public byte[] aesCrypt(byte[] data, byte[] key, byte[] iv, boolean encrypt) {
        // The key must be 16, 24 or 32 bytes and the IV 16 bytes; encryption pads to a multiple of
        // 16, so 20 bytes in give 32 out, and any error gives null.
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
