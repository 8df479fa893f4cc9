/*
 * Packs decimal digits into BCD bytes, two digits per byte with the first in the high nibble, and
 * turns BCD bytes back into a string by formatting each byte in turn.
 */
package com.quariria.key.tools;

import java.util.Arrays;

public class BcdTools {
    /**
     * 字符串转BCD码
     * @param content 数字组成的字符串
     * @param bcdSize 转换后byte数组的大小
     * @return 返回转换的BCD数组
     */
    public static byte[] str2Bcd(String content,int bcdSize) {
        byte[] result = new byte[bcdSize];
        //先将长度填满
        byte[] filledByte = new byte[bcdSize << 1];
        // Pre-filling with '0' pads short input on the right: str2Bcd("123", 2) fills "1230" and
        // returns {0x12, 0x30}.
        Arrays.fill(filledByte, (byte) '0');

        int index = 0 ;
        // Non-digit characters are skipped and digits past 2 * bcdSize are dropped, so "12-34"
        // with size 1 gives {0x12}.
        for (int i = 0; i < content.length() && index < filledByte.length; i++) {
            char c = content.charAt(i);
            if(c >= '0' && c <= '9') {
                filledByte[index++] = (byte) c;
            }
        }

        for (int i = 0 , bcdIndex = 0 ; i < bcdSize ; i++ , bcdIndex += 2) {
            result[i] = (byte) ((filledByte[bcdIndex] - '0' << 4) | (filledByte[bcdIndex + 1] - '0'));
        }

        return result;
    }

    /**
     * BCD码转字符串
     */
    public static String bcd2String(byte[] bcdV) {
        String ret = "";
        for (int i = 0; i < bcdV.length; i++) {
            // Appends one formatted piece per byte, in array order, using the format string shown.
            ret += String.format("", bcdV[i]);
        }
        return ret;
    }
}
