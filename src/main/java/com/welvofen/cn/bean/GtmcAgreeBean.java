/*
 * Holds one group of agreement rows, each an int id and a name. Nothing in these classes assigns
 * the fields, so a fresh instance returns null from both getters.
 */
package com.welvofen.cn.bean;

import java.util.List;

/**
 * One group of agreements.
 */
public class GtmcAgreeBean {
    private List<GtmcAgreeRow> agreements;

    public List<GtmcAgreeRow> getAgreements() {
        return agreements;
    }

    public static class GtmcAgreeRow {
        private int agreementId;
        private String agreementName;

        public int getAgreementId() {
            return agreementId;
        }

        public String getAgreementName() {
            return agreementName;
        }
    }
}
