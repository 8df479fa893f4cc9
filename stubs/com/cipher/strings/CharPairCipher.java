/*
 * Stand-in for an app-protection runtime's string cipher (com.cipher.strings, not published): it
 * decodes nothing and leaves the pair as it is. Its only caller decodes strings that are empty in
 * this code.
 */
package com.cipher.strings;

public final class CharPairCipher {
    private CharPairCipher() {
    }

    public static void decrypt(char[] pair, char k1, char k2, char k3, char k4) {
    }
}
