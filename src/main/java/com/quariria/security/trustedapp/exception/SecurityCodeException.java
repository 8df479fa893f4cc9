/*
 * A checked exception that carries an integer error code. The code is 9800 by default and -1 when
 * the byte constructor is used; that constructor ignores its argument.
 */
package com.quariria.security.trustedapp.exception;

public class SecurityCodeException extends Exception {
    private int errorCode = 9800;

    public SecurityCodeException() {
    }

    public SecurityCodeException(byte unused) {
        this.errorCode = -1;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }
}
