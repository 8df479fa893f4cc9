package com.quariria.key.compat.stone.business.exception;

import com.quariria.key.config.constants.QuaririaErrorCode;

/**
 * The older SDK layer's error: a code and its message (the code's description when none is
 * given).
 */
public class VckException extends Exception {
    private final int errorCode;
    private final String errorMsg;

    public VckException(int errorCode) {
        this(errorCode, QuaririaErrorCode.getErrorCodeDes(errorCode));
    }

    public VckException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getDescription() {
        return errorCode + ": " + errorMsg;
    }
}
