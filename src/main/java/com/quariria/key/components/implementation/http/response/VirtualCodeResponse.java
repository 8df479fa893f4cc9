package com.quariria.key.components.implementation.http.response;

/**
 * The virtual key code service's answer: the code the calibration upload sends as its token.
 */
public class VirtualCodeResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
