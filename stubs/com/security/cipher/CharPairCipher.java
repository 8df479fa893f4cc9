/*
 * Stand-in for the app-protection runtime's string cipher (com.security.cipher, not published):
 * it decodes nothing and leaves the pair as it is. Its only caller decodes strings that are empty
 * in this code.
 */
package com.security.cipher;

public final class CharPairCipher {
    private CharPairCipher() {
    }

    public static void decode(char[] pair, char k1, char k2, char k3, char k4) {
    }
}
