package com.quariria.key.components.implementation.http.response;

/**
 * The gateway's answer to a key list query: its still encrypted body, a page of keys.
 */
public class KeySharedQuerryResponse {
    private DataBean data;

    public KeySharedQuerryResponse(String resData) {
        data = new DataBean(resData);
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String resData;

        DataBean(String resData) {
            this.resData = resData;
        }

        public String getResData() {
            return resData;
        }
    }
}
