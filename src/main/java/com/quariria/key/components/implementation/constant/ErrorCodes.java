package com.quariria.key.components.implementation.constant;

/**
 * Error codes as analytics events carry them.
 */
public final class ErrorCodes {
    public static final String SUCCESS = "0";

    private ErrorCodes() {
    }
}
