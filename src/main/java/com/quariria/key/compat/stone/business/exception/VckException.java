package com.quariria.key.compat.stone.business.exception;

import com.quariria.key.config.constants.QuaririaErrorCode;
import com.quariria.key.exception.QuaririaException;

/**
 * The older SDK layer's error: a code and its message (the code's description when none is
 * given). It is an SDK exception, so the layers hand it to each other's callbacks.
 */
public class VckException extends QuaririaException {

    public VckException(int errorCode) {
        this(errorCode, QuaririaErrorCode.getErrorCodeDes(errorCode));
    }

    public VckException(int errorCode, String errorMsg) {
        super(errorCode, errorMsg);
    }
}
