package cn.com.galvebex.skc.entity;

/**
 * A DSP server request's outcome: the decrypted body when it succeeded, else the error code (and
 * the server's error when it sent one).
 */
public class Result {
    private boolean success;
    private String data;
    private int erroCode;
    private ErroInfo erroInfo;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getErroCode() {
        return erroCode;
    }

    public void setErroCode(int erroCode) {
        this.erroCode = erroCode;
    }

    public ErroInfo getErroInfo() {
        return erroInfo;
    }

    public void setErroInfo(ErroInfo erroInfo) {
        this.erroInfo = erroInfo;
    }
}
