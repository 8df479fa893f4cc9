package com.quariria.key.park.internal.rpa.business.exception;

import com.quariria.key.exception.QuaririaException;

/**
 * Parking results as the SDK's exceptions, by code (0 for success).
 */
public class QuaririaParkException {
    public static QuaririaException toQuaririaException(int code) {
        return new QuaririaException(code);
    }
}
