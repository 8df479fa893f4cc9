/*
 * Holds a card list result as plain values: a list of CarkeyList entries plus the strings fci and
 * readerIdList, each behind a getter and setter pair. @Keep stops code shrinking from removing or
 * renaming these classes and members, so their names stay as written. No field is checked, parsed
 * or given a default, so each reads null until its setter runs.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class CardListBean {

    /**
     * The setter stores the caller's list reference and the getter hands back that same reference,
     * so changes made to the list outside this bean show up here too.
     */
    private List<CarkeyList> carkeyList;
    private String fci;
    private String readerIdList;

    /**
     * Static, so entries are built without a CardListBean instance; its dates and ids are kept as
     * raw strings with no format check.
     */
    @Keep
    public static class CarkeyList{
        private String cardId;
        private String endDate;
        private String keyType;
        private String operationAuthority;
        private String readerId;
        private String rfu;
        private String startDate;

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }
        public String getCardId() {
            return cardId;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }
        public String getEndDate() {
            return endDate;
        }

        public void setKeyType(String keyType) {
            this.keyType = keyType;
        }
        public String getKeyType() {
            return keyType;
        }

        public void setOperationAuthority(String operationAuthority) {
            this.operationAuthority = operationAuthority;
        }
        public String getOperationAuthority() {
            return operationAuthority;
        }

        public void setReaderId(String readerId) {
            this.readerId = readerId;
        }
        public String getReaderId() {
            return readerId;
        }

        public void setRfu(String rfu) {
            this.rfu = rfu;
        }
        public String getRfu() {
            return rfu;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }
        public String getStartDate() {
            return startDate;
        }

    }

    public void setCarkeyList(List<CarkeyList> carkeyList) {
        this.carkeyList = carkeyList;
    }
    public List<CarkeyList> getCarkeyList() {
        return carkeyList;
    }

    public void setFci(String fci) {
        this.fci = fci;
    }
    public String getFci() {
        return fci;
    }

    public void setReaderIdList(String readerIdList) {
        this.readerIdList = readerIdList;
    }
    public String getReaderIdList() {
        return readerIdList;
    }

}
