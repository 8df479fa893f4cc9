/*
 * Decodes a DER octet string holding a sequence of two sets into a comparable value: the first set
 * holds (UTF-8 name, integer version) pairs and the second holds raw byte strings. fromOctets is
 * the only way in, and it turns null or unparsable input into null. compareTo, equals and hashCode
 * all rest on one field-by-field comparison, so sorting and hashing agree.
 */
package com.quariria.security.asn1;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DEROctetString;

public final class EntryBundle implements Comparable<EntryBundle> {

    /**
     * Entries and payloads keep the order in which their sets yield them, which matters because
     * the comparison below pairs them by position.
     */
    private List<Entry> entries;
    private List<byte[]> payloads;

    /**
     * Element 0 must be the entry set and element 1 the payload set. Any other ASN.1 type fails a
     * cast with ClassCastException, which propagates; byte-level parse errors surface as
     * IOException.
     */
    private EntryBundle(DEROctetString flatOctets) throws IOException {
        // parse flattened ASN1 object
        ASN1Sequence seq = (ASN1Sequence) ASN1Sequence.fromByteArray(flatOctets.getOctets());
        // Step.1 #0 entries parser
        ASN1Set setA = (ASN1Set) seq.getObjectAt(0);
        entries = new ArrayList<>();
        for (ASN1Encodable eleA : setA.toArray()) {
            entries.add(new Entry((ASN1Sequence) eleA));
        }
        // (Step.2 payloads) #1 payloads parser
        ASN1Set setB = (ASN1Set) seq.getObjectAt(1);
        payloads = new ArrayList<>();
        for (ASN1Encodable ele : setB.toArray()) {
            ASN1OctetString str = (ASN1OctetString) ele;
            payloads.add(str.getOctets());
        }
    }

    /**
     * Returns null both for a null argument and for bytes that do not parse, so callers cannot
     * tell the two cases apart.
     */
    static EntryBundle fromOctets(DEROctetString flatOctets) {
        if (null == flatOctets) {
            return null;
        }
        try {
            return new EntryBundle(flatOctets);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public final int compareTo(EntryBundle another) {
        return compareBundles(another);
    }

    /**
     * Orders by entry count, then entry by entry, then by payload count, then payload by payload;
     * the first non-zero result wins. For example, a bundle with 2 entries sorts before one with
     * 3, whatever their contents.
     */
    private int compareBundles(EntryBundle another) {
        // Step.1 entries size compareTo
        int ver = Integer.compare(entries.size(), another.entries.size());
        if (ver != 0) {
            return ver;
        }
        // compare inner entry
        for (int i = 0; i < entries.size(); i++) {
            ver = entries.get(i).compareEntries(another.entries.get(i));
            if (ver != 0) {
                return ver;
            }
        }
        // (Step.2 payloads)
        ver = Integer.compare(payloads.size(), another.payloads.size());
        if (ver != 0) {
            return ver;
        }
        // compare payloads
        for (int i = 0; i < payloads.size(); i++) {
            ver = ByteArrayComparator.compareBytes(payloads.get(i), another.payloads.get(i));
            if (ver != 0) {
                return ver;
            }
        }
        return ver;
    }

    @Override
    public final boolean equals(Object another) {
        return (another instanceof EntryBundle) && 0 == compareBundles((EntryBundle) another);
    }

    @Override
    public final int hashCode() {
        int result = Objects.hash(entries);
        // Arrays.deepHashCode hashes the payload contents rather than array identity, so two
        // bundles that compare equal give the same hash.
        result = 31 * result + Arrays.deepHashCode(payloads.toArray());
        return result;
    }

    static final class ByteArrayComparator implements Comparator<byte[]> {
        @Override
        public final int compare(byte[] a, byte[] b) {
            return compareBytes(a, b);
        }

        /**
         * Shorter arrays sort first; arrays of equal length compare byte by byte as signed values,
         * so {0x7F} sorts after {0x80} because 127 > -128.
         */
        public static int compareBytes(byte[] a, byte[] b) {
            int ver = Integer.compare(a.length, b.length);
            if (ver != 0) {
                return ver;
            }
            for (int i = 0; i < a.length; i++) {
                ver = Byte.compare(a[i], b[i]);
                if (ver != 0) {
                    return ver;
                }
            }
            return ver;
        }
    }

    public static final class Entry implements Comparable<Entry> {
        private String name;
        private long version;

        /**
         * Element 0 must be an octet string, decoded as UTF-8, and element 1 an integer; longValue
         * keeps only the low 64 bits, so versions outside the long range wrap.
         */
        private Entry(ASN1Sequence seq) {
            this.name = new String(((ASN1OctetString) seq.getObjectAt(0)).getOctets(), StandardCharsets.UTF_8);
            this.version = ((ASN1Integer) seq.getObjectAt(1)).getValue().longValue();
        }

        @Override
        public final int compareTo(Entry another) {
            return compareEntries(another);
        }

        public final int compareEntries(Entry another) {
            int ver = this.name.compareTo(another.name);
            if (ver != 0) {
                return ver;
            }
            return Long.compare(this.version, another.version);
        }

        @Override
        public final boolean equals(Object o) {
            return (o instanceof Entry) && 0 == compareEntries((Entry) o);
        }

        @Override
        public final int hashCode() {
            return Objects.hash(name, version);
        }
    }
}
