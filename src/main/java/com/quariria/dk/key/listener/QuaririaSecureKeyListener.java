package com.quariria.dk.key.listener;

import com.quariria.dk.key.config.log.QuaririaLogLevel;

/**
 * The SDK's log lines and its requests to update a key; a host overrides what it wants.
 */
public class QuaririaSecureKeyListener {
    public void onReceiveLog(String log, QuaririaLogLevel level) {
    }

    public void shouldUpdateSecureKey(String keyId) {
    }
}
