/*
 * Both constructors implicitly call the superclass no-argument constructor, so the error code
 * stays 9800.
 */
package com.quariria.security.trustedapp.exception;

public final class GenericSecurityException extends SecurityCodeException {
    public GenericSecurityException() {
    }

    public GenericSecurityException(byte unused) {
    }
}
