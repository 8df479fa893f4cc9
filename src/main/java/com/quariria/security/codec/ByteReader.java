/*
 * Reads length-prefixed fields from a little-endian byte buffer. Each field is a 2-byte signed
 * length followed by that many bytes, returned as raw bytes or UTF-8 text; plain shorts and ints
 * can also be read.
 */
package com.quariria.security.codec;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class ByteReader {
    private ByteBuffer buffer = ByteBuffer.allocate(8192);

    public ByteReader() {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // Starts at offset 2, which is where load also leaves the buffer after skipping the
        // leading short.
        buffer.position(2);
    }

    public void load(byte[] data) {
        buffer = ByteBuffer.wrap(data);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // skip the leading short
        readShort();
    }

    public byte[] readBytes() {
        // A length of zero or less gives an empty array and reads nothing more. The bytes 03 00
        // give a length of 3.
        short length = buffer.getShort();
        byte[] data = new byte[0];
        if (length > 0) {
            data = new byte[length];
            buffer.get(data);
        }
        return data;
    }

    public short readShort() {
        return buffer.getShort();
    }

    public int readInt() {
        return buffer.getInt();
    }


    public String readString() {
        short length = buffer.getShort();
        if (length > 0) {
            byte[] data = new byte[length];
            buffer.get(data);
            try {
                return new String(data, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
