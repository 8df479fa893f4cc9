/*
 * Stand-in for the app-protection runtime's class resolver of the security engine (not
 * published; the classes it hands out live in a protected dex that is not in this code). It hands
 * out one class that answers the engine's three device questions for this host: no key import,
 * no secure hardware, no StrongBox.
 */
package com.quariria.security.vm;

import android.content.Context;

public final class ClassLoaderHelper {
    private ClassLoaderHelper() {
    }

    public static Object loadClass(int index, char key, int flag) {
        return HostFeatures.class;
    }

    /** The host's answers to the engine's device questions. */
    public static final class HostFeatures {
        private HostFeatures() {
        }

        /** Whether keys can be imported into the key store. */
        public static boolean O000000o() {
            return false;
        }

        /** Whether the key store is backed by secure hardware. */
        public static boolean O00000Oo() {
            return false;
        }

        /** Whether the phone has a StrongBox. */
        public static boolean O00000oO(Context context) {
            return false;
        }
    }
}
