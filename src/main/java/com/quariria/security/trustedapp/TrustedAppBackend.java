/*
 * Declares the operations the manager delegates to: a result callback, a readiness check, info
 * lookup, and alias-based encrypt, decrypt and verify, which may throw GenericSecurityException.
 */
package com.quariria.security.trustedapp;

import com.quariria.security.TAInfo;
import com.quariria.security.trustedapp.callback.SecurityCallback;
import com.quariria.security.trustedapp.exception.GenericSecurityException;

public interface TrustedAppBackend {
    void setCallback(SecurityCallback listener);

    boolean isReady();

    TAInfo getInfo();

    byte[] encrypt(String keyAlias, byte[] pwd, byte[] data) throws GenericSecurityException;

    byte[] decrypt(String keyAlias, byte[] pwd, byte[] data) throws GenericSecurityException;

    boolean verify(String keyAlias, byte[] raw) throws GenericSecurityException;
}
