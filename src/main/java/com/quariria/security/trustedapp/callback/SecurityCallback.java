/*
 * Receives the outcome of a security check: success, or failure with its exception.
 */
package com.quariria.security.trustedapp.callback;

import com.quariria.security.trustedapp.exception.SecurityCodeException;

public interface SecurityCallback {
    void onSuccess();

    void onFailure(SecurityCodeException exception);
}
