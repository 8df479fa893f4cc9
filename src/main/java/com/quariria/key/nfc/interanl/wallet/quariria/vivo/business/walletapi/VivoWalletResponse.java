package com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.walletapi;

/**
 * Result of a call to the vivo wallet: a code (0 is success), its message and the result.
 */
public class VivoWalletResponse<T> {
    private int code;
    private String message;
    private T result;

    public VivoWalletResponse(int code) {
        this.code = code;
    }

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
