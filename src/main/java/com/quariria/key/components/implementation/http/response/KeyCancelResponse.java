package com.quariria.key.components.implementation.http.response;

/**
 * The gateway's answer to a key cancel: its still encrypted body, which holds the status.
 */
public class KeyCancelResponse {
    private DataBean data;

    public KeyCancelResponse(String resData) {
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

        public static class ResDataBean {
            /**
             * 1: the key is cancelled.
             */
            private int status;

            public int getStatus() {
                return status;
            }
        }
    }
}
