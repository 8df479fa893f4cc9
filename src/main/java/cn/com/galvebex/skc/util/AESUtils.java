/*
 * Encrypts and decrypts text for the DSP server. Encrypt turns UTF-8 text into Base64 ciphertext,
 * and Decrypt reverses that. Both build a fresh Cipher through cipher, using the key string's
 * UTF-8 bytes as the AES key.
 */
package cn.com.galvebex.skc.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The DSP server's body encryption: AES with the shared key's bytes, Base64 text.
 */
public class AESUtils {
    public static String Encrypt(String content, String key) throws Exception {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes(StandardCharsets.UTF_8)),
                Base64.NO_WRAP);
    }

    public static String Decrypt(String content, String key) throws Exception {
        // NO_WRAP matches Encrypt's output, which has no line breaks.
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(content, Base64.NO_WRAP)),
                StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key must encode to 16, 24 or 32 UTF-8 bytes, or init throws.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
