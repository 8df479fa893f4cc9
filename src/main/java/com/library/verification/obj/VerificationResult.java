package com.library.verification.obj;

/**
 * What the captcha page answered: its result, the validate token and its message.
 */
public class VerificationResult {
    private final String result;
    private final String validate;
    private final String message;

    public VerificationResult(String result, String validate, String message) {
        this.result = result;
        this.validate = validate;
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public String getValidate() {
        return validate;
    }

    public String getMessage() {
        return message;
    }
}
