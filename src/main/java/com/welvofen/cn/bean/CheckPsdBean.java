/*
 * Holds a control-password check answer: a string result code and a data object with one code
 * string.
 */
package com.welvofen.cn.bean;

/**
 * Answer of the control-password checks.
 */
public class CheckPsdBean {
    private String resultCode;
    private DataBean data;

    public String getResultCode() {
        return resultCode;
    }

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
