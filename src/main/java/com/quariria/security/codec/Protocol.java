/*
 * Packet decodes a frame in a fixed order after its 2-byte prefix: a label string, payload bytes,
 * signature bytes, then a 4-byte little-endian status.
 */
package com.quariria.security.codec;

public final class Protocol {
    public final static class Packet extends ByteReader {
        public String label;
        public byte[] payload;
        public byte[] signature;
        public int status;

        @Override
        public final void load(byte[] data) {
            super.load(data);
            label = readString();
            payload = readBytes();
            signature = readBytes();
            status = readInt();
        }
    }
}
