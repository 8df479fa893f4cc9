package com.quariria.key.components.implementation.http.bean;

/**
 * A certificate the gateway issues: its type, content (base64 DER), key slot and validity number.
 */
public class CertItemBean {
    private int certType;
    private String certContent;
    private String keySlotNO;
    private String isValidNo;

    public int getCertType() {
        return certType;
    }

    public String getCertContent() {
        return certContent;
    }

    public String getKeySlotNO() {
        return keySlotNO;
    }

    public String getIsValidNo() {
        return isValidNo;
    }
}
