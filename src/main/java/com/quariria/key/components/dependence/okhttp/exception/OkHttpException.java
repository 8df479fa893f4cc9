package com.quariria.key.components.dependence.okhttp.exception;

/**
 * A failed call to the key gateway: the HTTP or transport error code and its message.
 */
public class OkHttpException extends Exception {
    private final int errorCode;
    private final String errorMessage;

    public OkHttpException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getCode() {
        return errorCode;
    }

    public String getDescription() {
        return errorCode + ": " + errorMessage;
    }

    @Override
    public String toString() {
        return "OkHttpException{" + getDescription() + "}";
    }
}
