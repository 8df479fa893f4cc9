/*
 * Stand-in for an app-protection runtime's class table (com.guard.stub.reflect.lookup, not published): it decodes no
 * table and resolves every index to the one stand-in checker, standin.protect.HiddenChecks.
 */
package com.guard.stub.reflect.lookup;

public final class ClassTable {
    private ClassTable() {
    }

    public static Object lookup(char key, int index, int length) {
        return standin.protect.HiddenChecks.class;
    }
}
