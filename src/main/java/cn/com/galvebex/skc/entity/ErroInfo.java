package cn.com.galvebex.skc.entity;

/**
 * The DSP server's error body.
 */
public class ErroInfo {
    private String errorCd;

    public String getErrorCd() {
        return errorCd;
    }
}
