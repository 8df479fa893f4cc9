package com.quariria.key.components.implementation.http.bean;

/**
 * A certificate the gateway issues: its type, content (base64 DER), key slot and whether that slot number is valid.
 */
public class CertItemBean {
    private int certType;
    private String certContent;
    private String keySlotNO;
    private boolean isValidNo;

    public int getCertType() {
        return certType;
    }

    public String getCertContent() {
        return certContent;
    }

    public String getKeySlotNO() {
        return keySlotNO;
    }

    /**
     * Whether the key slot number is valid.
     */
    public boolean isValidNo() {
        return isValidNo;
    }
}
