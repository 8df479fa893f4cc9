/*
 * Models a wallet reply that carries device details: the inherited result code and message, plus a
 * nested data object with three string fields. Each field is read and written through plain
 * getters and setters. @Keep keeps the class and its members from being renamed or removed by code
 * shrinking.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.walletapi.result;

import android.support.annotation.Keep;

@Keep
public class DeviceInfoResult extends WalletResult {

    /**
     * Stays null until setData is called. getData returns the same reference that was stored.
     */
    private DeviceInfo data;

    public DeviceInfo getData() {
        return data;
    }

    public void setData(DeviceInfo data) {
        this.data = data;
    }

    /**
     * Declared static, so a DeviceInfo can be created without an enclosing DeviceInfoResult
     * instance.
     */
    @Keep
    public static class DeviceInfo {
        private String seid;
        private String cplc;
        private String userId;

        public String getSeid() {
            return seid;
        }

        public void setSeid(String seid) {
            this.seid = seid;
        }

        public String getCplc() {
            return cplc;
        }

        public void setCplc(String cplc) {
            this.cplc = cplc;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
