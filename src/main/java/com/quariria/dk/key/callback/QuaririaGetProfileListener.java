/*
 * Receives a key's profile map, or null with the error code on failure.
 */
package com.quariria.dk.key.callback;

import java.util.Map;

public interface QuaririaGetProfileListener {
    void onGetProfile(String keyId, Map<Integer, Boolean> profile, int reason);
}
