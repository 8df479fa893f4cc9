/*
 * Encrypts and decrypts gateway bodies with one shared singleton. Both directions derive the key
 * afresh on each call, and any failure is logged and turned into a null result.
 */
package com.quariria.key.crypto;

import android.util.Base64;

import com.quariria.key.cache.AuthCache;
import com.quariria.key.components.implementation.log.LogUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The gateway's body cipher: AES/CBC/PKCS5 under the SHA-256 of the host's app id, as Base64 of
 * a random 16-byte IV followed by the ciphertext. Gives null when a body does not decrypt.
 */
public class ResponseDecryptor {
    private static final ResponseDecryptor INSTANCE = new ResponseDecryptor();
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static ResponseDecryptor getInstance() {
        return INSTANCE;
    }

    /**
     * The key follows the app id held in AuthCache at the moment of the call, so a change of app
     * id changes the key. A null id is hashed like an empty one, and the 32-byte SHA-256 digest
     * gives an AES-256 key.
     */
    private static SecretKeySpec key() throws Exception {
        String appId = AuthCache.getInstance().getAppId();
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest((appId == null ? "" : appId).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }

    public String encrypt(String plain) {
        try {
            // A fresh random IV on each call makes equal plaintexts encrypt to different strings;
            // decrypt takes it back from the first 16 bytes.
            byte[] iv = new byte[16];
            new java.security.SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // Output layout is IV (16 bytes) followed by ciphertext, so 20 plain bytes pad to 32
            // and give 48 bytes before Base64.
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.e("ResponseDecryptor", e);
            return null;
        }
    }

    public String decrypt(String encrypted) {
        if (encrypted == null || encrypted.isEmpty()) {
            return null;
        }
        try {
            byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Input that decodes to fewer than 16 bytes makes IvParameterSpec throw; that, like
            // bad Base64 or a wrong key's padding error, is caught below and returns null.
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.e("ResponseDecryptor", e);
            return null;
        }
    }
}
