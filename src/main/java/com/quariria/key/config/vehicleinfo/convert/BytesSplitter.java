/*
 * Reads unsigned big-endian values of 1, 2 or 4 bytes, or a few bits inside one byte, from a byte
 * array at a byte or bit offset. Every read returns 0 when the array is null or empty or the read
 * would pass its end, so 0 also means out of range. The FromBitIndex variants for whole bytes
 * round a bit offset up to the next byte boundary before reading.
 */
package com.quariria.key.config.vehicleinfo.convert;

/**
 * byte分割器
 */

public class BytesSplitter {

    /**
     * 4byte转int
     *
     * @param byteArray 待转换bytes
     * @return 转换后的
     */
    public static int getIntFromBitIndex(byte[] byteArray, int fromBit) {
        // Example: fromBit 16 reads from byte 2. fromBit 17 has offset 1, so the read starts at
        // byte 3 and the rest of byte 2 is skipped.
        int byteIndex = fromBit / 8;

        int offset = fromBit % 8;
        if (offset > 0) {
            byteIndex++;
        }

        return getInt(byteArray, byteIndex);
    }

    /**
     * 4byte转int
     *
     * @param byteArray 待转换bytes
     * @return 转换后的
     */
    public static int getInt(final byte[] byteArray, int fromByte) {
        if (byteArray == null || byteArray.length == 0) {
            return 0;
        }

        // fromByte + 3 must be a valid index, so an 8-byte array accepts fromByte 0 through 4.
        if (fromByte >= byteArray.length || fromByte + 3 >= byteArray.length) {
            return 0;
        }

        // byteArray[fromByte] ends up in the top 8 bits, so the value is big-endian: bytes 12 34
        // 56 78 give 0x12345678. A first byte of 0x80 or more gives a negative int.
        byte[] oldByte = new byte[]{byteArray[fromByte + 3], byteArray[fromByte + 2], byteArray[fromByte + 1], byteArray[fromByte]};

        return (oldByte[3] & 0xFF)
                | ((oldByte[2] & 0xFF) << 8)
                | ((oldByte[1] & 0xFF) << 16)
                | ((oldByte[0] & 0xFF) << 24);
    }

    public static int getShortFromBitIndex(byte[] byteArray, int fromBit) {
        int byteIndex = fromBit / 8;

        int offset = fromBit % 8;
        if (offset > 0) {
            byteIndex++;
        }

        return getShort(byteArray, byteIndex);
    }

    /**
     * 2byte转short
     *
     * @param byteArray 待转换bytes
     * @return 转换后的short
     */
    public static int getShort(byte[] byteArray, int fromByte) {
        if (byteArray == null || byteArray.length == 0) {
            return 0;
        }

        if (fromByte >= byteArray.length || fromByte + 1 >= byteArray.length) {
            return 0;
        }

        // Same big-endian order as getInt: bytes 0x01 0x02 give 258, and the result ranges from 0
        // to 65535.
        byte[] oldByte = new byte[]{byteArray[fromByte + 1], byteArray[fromByte]};

        return (oldByte[1] & 0xFF)
                | ((oldByte[0] & 0xFF) << 8);
    }

    public static int getByteIntFromBitIndex(byte[] byteArray, int fromBit) {
        int byteIndex = fromBit / 8;

        int offset = fromBit % 8;
        if (offset > 0) {
            byteIndex++;
        }

        return getByteInt(byteArray, byteIndex);
    }

    /**
     * 1byte转short
     *
     * @param byteArray 待转换bytes
     * @return 转换后的short
     */
    public static int getByteInt(byte[] byteArray, int fromByte) {
        if (byteArray == null || byteArray.length == 0) {
            return 0;
        }

        if (fromByte >= byteArray.length) {
            return 0;
        }

        byte[] oldByte = new byte[]{byteArray[fromByte]};

        // Masking with 0xFF gives 0 to 255, and the short cast keeps that value.
        return (short) (oldByte[0] & 0xFF);

    }

    /**
     * 截取比特
     *
     * @param src       原始字节
     * @param fromBit   开始位索引
     * @param bitLength 截取的比特长度
     * @return 截取后的值
     */
    public static int getBitValueFromBitIndex(byte[] src, int fromBit, int bitLength) {
        if (null == src || src.length == 0) {
            return 0;
        }

        // Unlike the whole-byte reads, this does not round up. fromBit 10 reads byte 1 starting at
        // its bit 2, counting from the least significant bit.
        int byteIndex = fromBit / 8;
        if (byteIndex >= src.length) {
            return 0;
        }

        byte value = src[byteIndex];
        int bitIndex = fromBit % 8;

        return getBitValueFromBitIndex(value, bitIndex, bitLength);
    }

    /**
     * 截取比特
     *
     * @param src       原始字节
     * @param fromBit   开始位索引
     * @param bitLength 截取的比特长度
     * @return 截取后的值
     */
    public static int getBitValueFromBitIndex(byte src, int fromBit, int bitLength) {

        // Shifts right and keeps the low bitLength bits. Byte 0b10110100 with fromBit 2 and
        // bitLength 3 gives 0b101 = 5. Only bits of this one byte are read.
        return (src >> (fromBit)) & (power2n(bitLength) - 1);
    }

    /**
     * Returns 2 to the power n by recursion, so n must be zero or more. n = 3 gives 8, making the
     * mask 8 - 1 = 7 keep three bits.
     */
    private static int power2n(int n) {

        if (n == 0) {
            return 1;
        }

        return 2 * power2n(n - 1);
    }
}
