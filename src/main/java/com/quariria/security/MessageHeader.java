/*
 * Validates a byte message and returns its header, or null when the message is under 15 bytes,
 * byte 12 is not 1, or the stated payload length is wrong.
 */
package com.quariria.security;

import java.nio.ByteBuffer;
import java.util.Arrays;

// 解析SE输出报文的头部，格式不符时返回null。
public final class MessageHeader {
    private short length;
    private byte[] tag = new byte[6];

    private MessageHeader() {}

    public static MessageHeader parse(byte[] data) {
        if (data == null || data.length < 15) {
            return null;
        }

        MessageHeader header = new MessageHeader();
        System.arraycopy(data, 0, header.tag, 0, 6);
        header.length = ByteBuffer.wrap(Arrays.copyOfRange(data, 10, 12)).getShort();
        header.length /= 8;
        if (data[12] != 0x01) return null;
        // Big-endian payload length; a 20-byte message passes only when this reads 5.
        short len = ByteBuffer.wrap(Arrays.copyOfRange(data, 13, 15)).getShort();
        if (len != data.length - 15) return null;
        return header;
    }
}
