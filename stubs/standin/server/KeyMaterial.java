/*
 * Part of the key gateway stand-in: the key data it hands to the phone, laid out as the key SDK
 * reads it back from its key store (DKTAHelper): start and end time texts at 38 and 54, the
 * vehicle id at 119, the key style at 130, the key id at 131, then type-length-value records
 * (type 0: the car's BLE address); and the key header, 15 bytes and a certificate that the
 * phone's trusted application verifies.
 */
package standin.server;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class KeyMaterial {
    private KeyMaterial() {
    }

    /** The car's BLE address, from its VIN. */
    public static String bleMac(String vin) {
        byte[] digest = sha256(vin.getBytes(StandardCharsets.UTF_8));
        StringBuilder mac = new StringBuilder("C0");
        for (int i = 0; i < 5; i++) {
            mac.append(String.format(":%02X", digest[i]));
        }
        return mac.toString();
    }

    static String keyInfo(String vin, String keyId, int style, long start, long end) {
        byte[] info = new byte[147 + 8];
        put(info, 38, time(start));
        put(info, 54, time(Math.min(end, 253402214400000L)));
        put(info, 119, vin.substring(Math.max(0, vin.length() - 11)));
        info[130] = (byte) style;
        for (int i = 0; i < 16; i++) {
            info[131 + i] = (byte) Integer.parseInt(keyId.substring(2 * i, 2 * i + 2), 16);
        }
        info[147] = 0;
        info[148] = 6;
        String[] mac = bleMac(vin).split(":");
        for (int i = 0; i < 6; i++) {
            info[149 + i] = (byte) Integer.parseInt(mac[i], 16);
        }
        return hex(info);
    }

    /** The key header: byte 12 is 1 and bytes 13-14 the length of the certificate after it. */
    static String header(String vin) {
        byte[] certificate = selfIssued(vin, new Date(), new Date(System.currentTimeMillis() + 86400000L * 3650));
        byte[] header = new byte[15 + certificate.length];
        header[10] = (byte) ((certificate.length * 8) >> 8);
        header[11] = (byte) (certificate.length * 8);
        header[12] = 0x01;
        header[13] = (byte) (certificate.length >> 8);
        header[14] = (byte) certificate.length;
        System.arraycopy(certificate, 0, header, 15, certificate.length);
        return hex(header);
    }

    /** A certificate for the key, signed with its own EC key, valid from one date to the other. */
    public static byte[] selfIssued(String vin, Date from, Date to) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(256);
            KeyPair pair = generator.generateKeyPair();
            AlgorithmIdentifier algorithm = new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256);
            V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
            tbs.setSerialNumber(new ASN1Integer(BigInteger.valueOf(System.nanoTime())));
            tbs.setIssuer(new X500Name("CN=" + vin));
            tbs.setSubject(new X500Name("CN=" + vin));
            tbs.setStartDate(new Time(from));
            tbs.setEndDate(new Time(to));
            tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()));
            tbs.setSignature(algorithm);
            TBSCertificate certificate = tbs.generateTBSCertificate();
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initSign(pair.getPrivate());
            signature.update(certificate.getEncoded());
            return new DERSequence(new ASN1Encodable[]{certificate, algorithm,
                    new DERBitString(signature.sign())}).getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** "yyyyMMddTHHmmssZ", as the key SDK cuts it. */
    private static String time(long millis) {
        return new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.CHINA).format(new Date(millis));
    }

    private static void put(byte[] into, int at, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(bytes, 0, into, at, bytes.length);
    }

    static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Bytes as upper-case hex, as the key SDK decodes them. */
    public static String hex(byte[] bytes) {
        return Hex.toHexString(bytes).toUpperCase(Locale.ROOT);
    }
}
