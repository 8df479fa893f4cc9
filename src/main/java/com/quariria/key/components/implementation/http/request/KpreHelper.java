package com.quariria.key.components.implementation.http.request;

/**
 * The kpre of a shared key, which the gateway sends as hex, as a number.
 */
public final class KpreHelper {
    private KpreHelper() {
    }

    public static long transStringKpreToLong(String hexKpre) {
        if (hexKpre == null || hexKpre.isEmpty()) {
            return 0L;
        }
        return Long.parseLong(hexKpre, 16);
    }
}
