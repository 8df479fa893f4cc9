package com.quariria.security.asn1;

import java.io.IOException;
import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;

/**
 * The key description an attesting key store puts into a key's certificate (extension
 * 1.3.6.1.4.1.11129.2.1.17): its versions and security levels, the challenge, and the software-
 * and hardware-enforced authorizations. detail is the hardware-enforced root of trust.
 */
public final class AttestationRecord {
    public static final String EXTENSION_OID = "1.3.6.1.4.1.11129.2.1.17";

    public final int attestationVersion;
    public final int attestationSecurityLevel;
    public final byte[] attestationChallenge;
    public final Optional<CertificateDetail> detail;

    private AttestationRecord(ASN1Sequence sequence) {
        attestationVersion = Asn1Converter.toInt(sequence.getObjectAt(0));
        attestationSecurityLevel = Asn1Converter.toInt(sequence.getObjectAt(1));
        attestationChallenge = ASN1OctetString.getInstance(sequence.getObjectAt(4)).getOctets();
        TlvDecoder teeEnforced = TlvDecoder.create(
                ASN1Sequence.getInstance(sequence.getObjectAt(7)).toArray(), attestationVersion);
        detail = teeEnforced.keyList;
    }

    private AttestationRecord() {
        attestationVersion = 0;
        attestationSecurityLevel = 0;
        attestationChallenge = null;
        detail = Optional.empty();
    }

    /**
     * The record of the certificate; one without a root of trust when it carries none.
     */
    public static AttestationRecord of(X509Certificate certificate) {
        byte[] extension = certificate.getExtensionValue(EXTENSION_OID);
        if (extension == null) {
            return new AttestationRecord();
        }
        try {
            byte[] der = ASN1OctetString.getInstance(extension).getOctets();
            return new AttestationRecord(ASN1Sequence.getInstance(ASN1Primitive.fromByteArray(der)));
        } catch (IOException | RuntimeException e) {
            return new AttestationRecord();
        }
    }
}
