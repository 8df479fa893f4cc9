/*
 * Decodes a list of ASN.1 tagged entries. The static create passes the entries and a version to
 * the constructor, which indexes them by tag number and then reads many known tags with
 * readIntSet, readLong, hasTag or Asn1Converter. Only the tag 704 sequence, parsed by
 * CertificateDetail.parse with the version, is stored, in keyList. The other reads still cast and
 * convert their entries, so a malformed entry makes construction throw.
 */
package com.quariria.security.asn1;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DEROctetString;

public final class TlvDecoder {

    /**
     * Empty when CertificateDetail.parse returns null for the tag 704 entry.
     */
    public final Optional<CertificateDetail> keyList;

    /**
     * Package-private, so only code in this package builds a decoder.
     */
    static TlvDecoder create(ASN1Encodable[] bytes, int version) {
        return new TlvDecoder(bytes, version);
    }

    /**
     * Every element must be an ASN1TaggedObject or the cast throws; if two entries share a tag
     * number, the later one replaces the earlier.
     */
    private static Map<Integer, ASN1Primitive> indexByTag(ASN1Encodable[] objects) {
        Map<Integer, ASN1Primitive> map = new HashMap<>();
        for (ASN1Encodable obj : objects) {
            ASN1TaggedObject taggedObject = (ASN1TaggedObject) obj;
            map.put(taggedObject.getTagNo(), taggedObject.getObject());
        }
        return map;
    }

    /**
     * Returns empty when the tag is absent; otherwise the entry must be an ASN1Set, and each
     * member goes through Asn1Converter.toInt, so members such as 2, 2, 3 collapse to the set {2,
     * 3}.
     */
    private static Optional<Set<Integer>> readIntSet(
            Map<Integer, ASN1Primitive> map, int key) {
        ASN1Set val = (ASN1Set) map.get(key);
        if (val == null) {
            return Optional.empty();
        }

        Set<Integer> result = new HashSet<Integer>();
        for (ASN1Encodable e : val.toArray()) {
            int entry = Asn1Converter.toInt(e);
            result.add(entry);
        }

        return Optional.of(result);
    }

    /**
     * BigInteger.longValue keeps only the low 64 bits, so 2^64 + 5 would read as 5; ofNullable
     * never sees null here because the long is boxed.
     */
    private static Optional<Long> readLong(Map<Integer, ASN1Primitive> map, int key) {
        ASN1Integer val = (ASN1Integer) map.get(key);

        return val != null
                ? Optional.ofNullable(val.getValue().longValue())
                : Optional.<Long>empty();
    }

    /**
     * True whenever the tag has an entry, whatever that entry holds.
     */
    private static boolean hasTag(Map<Integer, ASN1Primitive> map, int key) {
        Object val = map.get(key);
        return val != null;
    }

    // Every tagged entry is read and converted; only the tag 704 entry is kept.
    private TlvDecoder(ASN1Encodable[] bytes, int version) {
        // Each read below casts its entry to the type it expects, so an entry of another ASN.1
        // type throws ClassCastException from the constructor.
        Map<Integer, ASN1Primitive> map = indexByTag(bytes);

        readIntSet(map, 1);

        if (map.get(2) != null) {
            ASN1Primitive val = map.get(2);
            // Tags 2, 3, 10, 505, 702, 705, 706, 718 and 719 are single integers read through
            // Asn1Converter.toInt in this same present-or-empty pattern.
            Optional.ofNullable(Asn1Converter.toInt(val));
        } else {
            Optional.<Integer>empty();
        }

        if (map.get(3) != null) {
            ASN1Primitive val = map.get(3);
            Optional.ofNullable(Asn1Converter.toInt(val));
        } else {
            Optional.<Integer>empty();
        }

        readIntSet(map, 5);
        readIntSet(map, 6);

        if (map.get(10) != null) {
            ASN1Primitive val = map.get(10);
            Optional.ofNullable(Asn1Converter.toInt(val));
        } else {
            Optional.<Integer>empty();
        }

        readLong(map, 200);
        // Tags 303, 503, 506 to 509, 600 and 703 are checked only for presence, so their content
        // is never read.
        hasTag(map, 303);
        readLong(map, 400);
        readLong(map, 401);
        readLong(map, 402);
        hasTag(map, 503);

        // User authentication type
        Optional<Long> userAuthType = readLong(map, 504);
        // Only 0, 1, 2 and 0xFFFFFFFF (4294967295) are accepted; a value such as 3, or -1 encoded
        // as a negative integer, throws IllegalArgumentException.
        if (userAuthType.isPresent()) {
            long val = userAuthType.get();
            UserAuthType authType = null;
            if (val == 0) {
                authType = UserAuthType.USER_AUTH_TYPE_NONE;
            } else if (val == 1) {
                authType = UserAuthType.PASSWORD;
            } else if (val == 2) {
                authType = UserAuthType.FINGERPRINT;
            } else if (val == 0xFFFFFFFFL) {
                authType = UserAuthType.USER_AUTH_TYPE_ANY;
            } else {
                throw new IllegalArgumentException("Invalid User Auth Type.");
            }
            Optional.ofNullable(authType);
        } else {
            Optional.<UserAuthType>empty();
        }

        if (map.get(505) != null) {
            ASN1Primitive val = map.get(505);
            Optional.ofNullable(Asn1Converter.toInt(val));
        } else {
            Optional.<Integer>empty();
        }

        hasTag(map, 506);
        hasTag(map, 507);
        hasTag(map, 508);
        hasTag(map, 509);
        hasTag(map, 600);

        if (map.get(601) != null) {
            ASN1OctetString val = (ASN1OctetString) map.get(601);
            Optional.ofNullable(val.getOctets());
        } else {
            Optional.<byte[]>empty();
        }

        readLong(map, 701);

        if (map.get(702) != null) {
            ASN1Primitive val = map.get(702);
            Optional.ofNullable(Asn1Converter.toInt(val));
        } else {
            Optional.<Integer>empty();
        }

        hasTag(map, 703);

        // When tag 704 is absent, null is passed to CertificateDetail.parse, since casting null
        // succeeds.
        keyList = Optional.ofNullable(
                CertificateDetail.parse((ASN1Sequence) map.get(704), version));

        if (map.get(705) != null) {
            ASN1Primitive val = map.get(705);
            Optional.ofNullable(Asn1Converter.toInt(val));
        } else {
            Optional.<Integer>empty();
        }

        if (map.get(706) != null) {
            ASN1Primitive val = map.get(706);
            Optional.ofNullable(Asn1Converter.toInt(val));
        } else {
            Optional.<Integer>empty();
        }

        // Tag 709 goes to EntryBundle.fromOctets before any presence check, cast to
        // DEROctetString, which is stricter than the ASN1OctetString cast just below; an absent
        // tag passes null.
        Optional.ofNullable(EntryBundle.fromOctets((DEROctetString) map.get(709)));

        if (map.get(709) != null) {
            ASN1OctetString val = (ASN1OctetString) map.get(709);
            // Tags 709 to 717, and 601 above, are read the same way: a present entry must be an
            // octet string and yields its raw bytes.
            Optional.ofNullable(val.getOctets());
        } else {
            Optional.<byte[]>empty();
        }

        if (map.get(710) != null) {
            ASN1OctetString val = (ASN1OctetString) map.get(710);
            Optional.ofNullable(val.getOctets());
        } else {
            Optional.<byte[]>empty();
        }

        if (map.get(711) != null) {
            ASN1OctetString val = (ASN1OctetString) map.get(711);
            Optional.ofNullable(val.getOctets());
        } else {
            Optional.<byte[]>empty();
        }

        if (map.get(712) != null) {
            ASN1OctetString val = (ASN1OctetString) map.get(712);
            Optional.ofNullable(val.getOctets());
        } else {
            Optional.<byte[]>empty();
        }

        if (map.get(713) != null) {
            ASN1OctetString val = (ASN1OctetString) map.get(713);
            Optional.ofNullable(val.getOctets());
        } else {
            Optional.<byte[]>empty();
        }

        if (map.get(714) != null) {
            ASN1OctetString val = (ASN1OctetString) map.get(714);
            Optional.ofNullable(val.getOctets());
        } else {
            Optional.<byte[]>empty();
        }

        if (map.get(715) != null) {
            ASN1OctetString val = (ASN1OctetString) map.get(715);
            Optional.ofNullable(val.getOctets());
        } else {
            Optional.<byte[]>empty();
        }

        if (map.get(716) != null) {
            ASN1OctetString val = (ASN1OctetString) map.get(716);
            Optional.ofNullable(val.getOctets());
        } else {
            Optional.<byte[]>empty();
        }

        if (map.get(717) != null) {
            ASN1OctetString val = (ASN1OctetString) map.get(717);
            Optional.ofNullable(val.getOctets());
        } else {
            Optional.<byte[]>empty();
        }

        if (map.get(718) != null) {
            ASN1Primitive val = map.get(718);
            Optional.ofNullable(Asn1Converter.toInt(val));
        } else {
            Optional.<Integer>empty();
        }

        if (map.get(719) != null) {
            ASN1Primitive val = map.get(719);
            Optional.ofNullable(Asn1Converter.toInt(val));
        } else {
            Optional.<Integer>empty();
        }
    }

    /**
     * Values of tag 504: 0 maps to USER_AUTH_TYPE_NONE, 1 to PASSWORD, 2 to FINGERPRINT and
     * 0xFFFFFFFF to USER_AUTH_TYPE_ANY.
     */
    public enum UserAuthType {
        USER_AUTH_TYPE_NONE,
        PASSWORD,
        FINGERPRINT,
        USER_AUTH_TYPE_ANY
    }
}
