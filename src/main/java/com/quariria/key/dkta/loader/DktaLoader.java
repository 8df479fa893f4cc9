package com.quariria.key.dkta.loader;

/**
 * The protection runtime's hidden checker reports the key store's loading before a connection
 * through LoadCallback; the SDK passes none.
 */
public final class DktaLoader {
    private DktaLoader() {
    }

    public interface LoadCallback {
    }
}
