package com.quariria.security.vm;

import android.content.Context;
import android.os.Looper;

import com.quariria.security.TAInfo;
import com.quariria.security.trustedapp.TrustedAppBackend;
import com.quariria.security.trustedapp.callback.SecurityCallback;
import com.quariria.security.trustedapp.exception.GenericSecurityException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The trusted application on the phone's key store: it is ready once its own key pair is there;
 * it encrypts and decrypts with a key derived from the caller's password and a random salt, and
 * verifies a certificate against the one stored under the alias (its issuer).
 */
public class KeyStoreWorker implements TrustedAppBackend {
    private static final String TA_KEY_ALIAS = "BAo0O01I532oil";
    private final Context context;
    private final VerifyResultHandler handler;
    private SecurityCallback callback;
    private volatile boolean verified;

    public KeyStoreWorker(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        handler = new VerifyResultHandler(this, Looper.getMainLooper());
        verified = KeyManager.getInstance().containsAlias(TA_KEY_ALIAS);
    }

    static SecurityCallback getSecurityCallback(KeyStoreWorker worker) {
        return worker.callback;
    }

    boolean isVerified() {
        return verified;
    }

    /**
     * Installs the TA's key pair if needed and reports the result to the callback (message 1).
     */
    @Override
    public void setCallback(SecurityCallback listener) {
        callback = listener;
        KeyManager.getInstance().ensureKeyPair(TA_KEY_ALIAS);
        verified = KeyManager.getInstance().containsAlias(TA_KEY_ALIAS);
        handler.sendEmptyMessage(1);
    }

    @Override
    public boolean isReady() {
        return verified;
    }

    @Override
    public TAInfo getInfo() {
        return TAInfo.create(context);
    }

    /**
     * Sealed data is a random 16-byte salt, a random 16-byte IV and the AES/CBC ciphertext under
     * the PBKDF2 (HMAC-SHA1, 10 000 rounds) key of the password and the salt.
     */
    private static byte[] crypt(String keyAlias, byte[] pwd, byte[] data, boolean encrypt) throws GenericSecurityException {
        if (pwd == null || data == null) {
            throw new GenericSecurityException();
        }
        KeyManager keys = KeyManager.getInstance();
        byte[] saltAndIv = Arrays.copyOf(data, 32);
        if (encrypt) {
            new SecureRandom().nextBytes(saltAndIv);
        }
        byte[] key;
        try {
            key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(
                    new String(pwd, StandardCharsets.ISO_8859_1).toCharArray(), Arrays.copyOf(saltAndIv, 16),
                    10000, 128)).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new GenericSecurityException();
        }
        byte[] iv = Arrays.copyOfRange(saltAndIv, 16, 32);
        byte[] out = keys.aesCrypt(encrypt ? data : Arrays.copyOfRange(data, 32, Math.max(32, data.length)), key, iv, encrypt);
        if (out == null) {
            throw new GenericSecurityException();
        }
        if (!encrypt) {
            return out;
        }
        byte[] sealed = Arrays.copyOf(saltAndIv, 32 + out.length);
        System.arraycopy(out, 0, sealed, 32, out.length);
        return sealed;
    }

    @Override
    public byte[] encrypt(String keyAlias, byte[] pwd, byte[] data) throws GenericSecurityException {
        return crypt(keyAlias, pwd, data, true);
    }

    @Override
    public byte[] decrypt(String keyAlias, byte[] pwd, byte[] data) throws GenericSecurityException {
        return crypt(keyAlias, pwd, data, false);
    }

    /**
     * Whether the certificate (DER) is within its validity and was signed by the certificate stored
     * under the alias, or, with none stored there, by its own key (a key's self-issued certificate).
     */
    @Override
    public boolean verify(String keyAlias, byte[] raw) throws GenericSecurityException {
        if (raw == null) {
            return false;
        }
        try {
            Certificate certificate = CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(raw));
            Certificate issuer = KeyManager.getInstance().getCertificate(keyAlias);
            certificate.verify((issuer == null ? certificate : issuer).getPublicKey());
            ((X509Certificate) certificate).checkValidity();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
