/*
 * Holds a car's sub-accounts: a string result code, and data whose rows give each sub-account's
 * phone and id.
 */
package com.welvofen.cn.bean;

import java.util.List;

/**
 * Sub-accounts of a car.
 */
public class ChildAccountAuthBean {
    private String resultCode;
    private DataBean data;

    public String getResultCode() {
        return resultCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Rows can be null when the answer had none, so readers should check before iterating.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }
    }

    public static class RowsBean {
        private String phone;
        private String id;

        public String getPhone() {
            return phone;
        }

        public String getId() {
            return id;
        }
    }
}
