/*
 * Plain data holder for a personalization response: a body of string fields, a signature, and
 * certificate details, all as public fields with no logic.
 */
package com.quariria.key.nfc.interanl.wallet.icce.huawei.business.repository.bean;

import android.support.annotation.Keep;

@Keep
public class WalletPersonalizeWrapper {
    public ResponseBody responseBody;
    public String signature;
    public CertificateBean certificate;

    @Keep
    public static class ResponseBody {
        public String transId;
        public String userDeviceId;
        public String token;
        public String cardSEId;
        public String personalizeCert;
        public String personalizeCertType;
        public String passVersion;
        public String transPublicKey;
        public String passTypeIdentifier;
        public String serialNumber;
        public String personalizePublicKey;
    }

    @Keep
    public static class CertificateBean {
        public String signature;
        public String publicKey;
        public String type;
    }
}
