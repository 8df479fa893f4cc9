package com.quariria.key.protect.security;

/**
 * The protection runtime's hidden checker reports the result of the environment check before an
 * activation through Listener; the SDK passes none.
 */
public final class SecurityCheck {
    private SecurityCheck() {
    }

    public interface Listener {
    }
}
