/*
 * Stand-in for an app-protection runtime's class table (com.guard.runtime.reflect.decode, not published): it decodes no
 * table and resolves every index to the one stand-in checker, standin.protect.HiddenChecks.
 */
package com.guard.runtime.reflect.decode;

public final class ClassDecoder {
    private ClassDecoder() {
    }

    public static Object decode(char key, int index, int length) {
        return standin.protect.HiddenChecks.class;
    }
}
