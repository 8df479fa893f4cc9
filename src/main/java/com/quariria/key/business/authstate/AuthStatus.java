/*
 * Mutable holder that pairs an authentication success flag with the error explaining a failure.
 * The flag starts false, the error starts null, and both change only through the setters.
 */
package com.quariria.key.business.authstate;

import com.quariria.key.exception.QuaririaException;

public final class AuthStatus {
    private boolean success;
    private QuaririaException error;

    public final boolean getSuccess() {
        return success;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }

    public final QuaririaException getError() {
        return error;
    }

    public final void setError(QuaririaException error) {
        this.error = error;
    }
}
