package com.quariria.key.crypto.security;

/**
 * The protection runtime's hidden checker reports the result of the environment check before a
 * vehicle command through SecurityCheckCallback; the SDK passes none.
 */
public final class SecurityChecker {
    private SecurityChecker() {
    }

    public interface SecurityCheckCallback {
    }
}
