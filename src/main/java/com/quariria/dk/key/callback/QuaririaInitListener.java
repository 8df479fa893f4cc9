/*
 * Receives the key SDK's init result: 0 on success, else its error code.
 */
package com.quariria.dk.key.callback;

public interface QuaririaInitListener {
    void onInit(int reason);
}
