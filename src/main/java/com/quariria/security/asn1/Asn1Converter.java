package com.quariria.security.asn1;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1Integer;

/**
 * Numbers of an attestation record.
 */
public final class Asn1Converter {
    private Asn1Converter() {
    }

    /**
     * An INTEGER or ENUMERATED value as an int.
     */
    public static int toInt(ASN1Encodable value) {
        if (value instanceof ASN1Enumerated) {
            return ((ASN1Enumerated) value).getValue().intValueExact();
        }
        return ASN1Integer.getInstance(value).getValue().intValueExact();
    }
}
