/*
 * Stand-in for the app-protection runtime's key stream (com.guard.strings, not published): it
 * advances nothing, so strings decoded through it stay as encoded (they are empty in this code).
 */
package com.guard.strings;

public final class KeyScheduler {
    private KeyScheduler() {
    }

    public static void advance(char[] keyA, char[] keyB, int index) {
    }
}
