package com.quariria.key.security.certificate.model;

/**
 * A certificate as the key store knows it: the subject info a CSR is made for
 * ("DIGK.OWNR.<token8>.<vin>.FFFFFFFFFFFF", "DIGK.FRND.<token8>.<vin>.<kpre>",
 * "M.<brand>.<model>.<token8>"), and, once issued and parsed, its id, subject and validity dates
 * ("MMM dd HH:mm:ss yyyy z").
 */
public class CertInfo {
    public String certificateInfo;
    public String certId;
    public String subject;
    public Validity validity;

    public static class Validity {
        public String notBefore;
        public String notAfter;
    }
}
