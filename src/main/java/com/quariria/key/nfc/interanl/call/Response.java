/*
 * Result holder for NFC key calls, built by DkNfcManager.toResponse from a gateway answer or its
 * error code.
 */
package com.quariria.key.nfc.interanl.call;

/**
 * Result of an NFC key call: a code (0 is success), its message and the result.
 */
public class Response<T> {
    private int code;
    private String message;
    private T result;

    /**
     * Leaves code at 0, so isSuccess is true, with a null message and a null result.
     */
    public Response() {
    }

    /**
     * An error-code result: empty message and null result, for example new Response<>(5).
     */
    public Response(int code) {
        this(code, "", null);
    }

    public Response(int code, String message) {
        this(code, message, null);
    }

    public Response(int code, String message, T result) {
        this.code = code;
        this.message = message;
        this.result = result;
    }

    /**
     * Only code 0 counts as success; any other value, negative included, is a failure.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
