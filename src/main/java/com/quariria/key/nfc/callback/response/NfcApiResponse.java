/*
 * Result object handed to the callback. It holds an int code where 0 means success, an optional
 * message, and optional key info or physical card list. Setters are public so handlers and the
 * main-thread wrapper can fill in or rewrite it after construction.
 */
package com.quariria.key.nfc.callback.response;

import android.support.annotation.Keep;

import com.quariria.key.nfc.interanl.dk.bean.NfcKeyInfo;
import com.quariria.key.nfc.interanl.dk.bean.PhysicalCardBean;

import java.util.List;

@Keep
public class NfcApiResponse {
    private int code;
    private String message;

    /**
     * 钥匙信息
     */
    private NfcKeyInfo keyInfo;

    /**
     * 物理卡列表
     */
    private List<PhysicalCardBean> physicalCardLists;

    public NfcApiResponse(int code, String msg) {
        this.code = code;
        this.message = msg;
    }

    public NfcApiResponse(int code) {
        this.code = code;
    }

    /**
     * The no-argument form leaves code at 0, so an unfilled response reports isSuccess as true;
     * checkPrerequisites relies on this for its passing case.
     */
    public NfcApiResponse() {}

    @Keep
    public boolean isSuccess() {
        return code == 0;
    }

    @Keep
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Keep
    public String getMessage() {
        return message;
    }

    public void setMessage(String msg) {
        this.message = msg;
    }

    @Keep
    public NfcKeyInfo getKeyInfo() {
        return keyInfo;
    }

    public void setKeyInfo(NfcKeyInfo keyInfo) {
        this.keyInfo = keyInfo;
    }

    @Keep
    public List<PhysicalCardBean> getPhysicalCardLists() {
        return physicalCardLists;
    }

    public void setPhysicalCardLists(List<PhysicalCardBean> physicalCardLists) {
        this.physicalCardLists = physicalCardLists;
    }
}
