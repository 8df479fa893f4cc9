/*
 * Stand-in for an app-protection runtime's string cipher (com.protect.cipher, not published): it
 * decodes nothing and leaves the block as it is, so the strings it would decode stay hidden.
 */
package com.protect.cipher;

public final class CharBlockCipher {
    private CharBlockCipher() {
    }

    public static void processBlock(char[] block, int[] key, boolean encrypt) {
    }
}
