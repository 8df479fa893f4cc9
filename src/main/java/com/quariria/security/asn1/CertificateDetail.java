package com.quariria.security.asn1;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;

/**
 * The root of trust of an attested key (tag 704): the verified boot key, whether the device is
 * locked, the verified boot state and, from attestation version 3, the boot hash. The key is
 * trusted when the device is locked and its boot state is verified.
 */
public final class CertificateDetail {
    public static final int VERIFIED = 0;

    public final byte[] verifiedBootKey;
    public final boolean deviceLocked;
    public final int verifiedBootState;
    public final byte[] verifiedBootHash;
    public final boolean trusted;

    private CertificateDetail(ASN1Sequence sequence, int version) {
        verifiedBootKey = ASN1OctetString.getInstance(sequence.getObjectAt(0)).getOctets();
        deviceLocked = ASN1Boolean.getInstance(sequence.getObjectAt(1)).isTrue();
        verifiedBootState = Asn1Converter.toInt(sequence.getObjectAt(2));
        verifiedBootHash = version >= 3 && sequence.size() > 3
                ? ASN1OctetString.getInstance(sequence.getObjectAt(3)).getOctets() : null;
        trusted = deviceLocked && verifiedBootState == VERIFIED;
    }

    /**
     * Null when there is no root of trust.
     */
    public static CertificateDetail parse(ASN1Sequence sequence, int version) {
        return sequence == null ? null : new CertificateDetail(sequence, version);
    }
}
