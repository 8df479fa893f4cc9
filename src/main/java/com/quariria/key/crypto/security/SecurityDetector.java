package com.quariria.key.crypto.security;

/**
 * The protection runtime's hidden checker reports the result of the environment check before a key
 * query through SecurityCheckCallback; the SDK passes none.
 */
public final class SecurityDetector {
    private SecurityDetector() {
    }

    public interface SecurityCheckCallback {
    }
}
