/*
 * Stand-in for an app-protection runtime's class table (com.protect.runtime.reflect.loader, not published): it decodes no
 * table and resolves every index to the one stand-in checker, standin.protect.HiddenChecks.
 */
package com.protect.runtime.reflect.loader;

public final class ClassLoaderHelper {
    private ClassLoaderHelper() {
    }

    public static Object loadClass(char key, int index, int length) {
        return standin.protect.HiddenChecks.class;
    }
}
