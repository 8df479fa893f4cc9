/*
 * Stand-in for an app-protection runtime's class table (com.shield.runtime.core.loader, not published): it decodes no
 * table and resolves every index to the one stand-in checker, standin.protect.HiddenChecks.
 */
package com.shield.runtime.core.loader;

public final class ClassTable {
    private ClassTable() {
    }

    public static Object resolveClass(char key, int index, int length) {
        return standin.protect.HiddenChecks.class;
    }
}
