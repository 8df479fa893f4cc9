/*
 * Receives the key id a profile was set for, with 0 or the error code.
 */
package com.quariria.dk.key.callback;

public interface QuaririaSetProfileListener {
    void onSetProfile(String keyId, int reason);
}
