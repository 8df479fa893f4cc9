/*
 * Treats a string of '0' and '1' characters as a bit list indexed from 0. It reads or replaces
 * single positions, maps each position to a boolean, and packs the string into bytes eight
 * characters at a time.
 */
package com.quariria.key.tools;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class BitTools {

	public static boolean isTrue(@NonNull String bytes, int bit) {
		if (bit >= 0 && bit < bytes.length()) {
			return bytes.charAt(bit) == '1';
		}
		return false;
	}

	/**
	 * An index outside the string returns it unchanged; a multi-character replace lengthens the
	 * string and shifts later positions.
	 */
	public static String replaceAt(@NonNull String bytes, int bit, @NonNull String replace) {
		if (bit >= 0 && bit < bytes.length()) {
			return bytes.substring(0, bit) + replace + bytes.substring(bit + 1);
		}
		return bytes;
	}

	public static String replaceAtAndFill(@NonNull String bytes, int bit, @NonNull String replace) {
		if (bit < 0) {
			return bytes;
		}
		// Pads with '0' until index bit exists: replaceAtAndFill("1", 3, "1") pads to "1000" and
		// returns "1001".
		if (bit >= bytes.length()) {
			StringBuilder sb = new StringBuilder(bytes);
			for (int i = 0; i < bit - bytes.length() + 1; i++) {
				sb.append("0");
			}
			bytes = sb.toString();
		}
		return bytes.substring(0, bit) + replace + bytes.substring(bit + 1);
	}

	public static Map<Integer, Boolean> bitStringToMap(String byts) {
		Map<Integer, Boolean> bits = new HashMap<>();
		if (byts == null || byts.length() == 0) {
			return bits;
		}
		for (int i = 0; i < byts.length(); i++) {
			bits.put(i, byts.charAt(i) == '1');
		}
		return bits;
	}

	public static byte[] bitStringToBytes(String bits) {
		byte[] re = {};
		if (bits == null || bits.length() == 0) {
			return re;
		}

		// Rounds up, so 10 characters give 2 bytes, the second built from the last 2 characters.
		int length = bits.length() / 8 + (bits.length() % 8 == 0 ? 0 : 1);
		re = new byte[length];

		int offset = 0;
		while (offset < length) {
			int start = (offset << 3);
			int end = (offset + 1) << 3;
			if (end >= bits.length()) {
				end = bits.length();
			}
			String substring = bits.substring(start, end);
			byte aByte = bitStringToByte(substring);
			re[offset] = aByte;
			offset++;
		}

		return re;
	}

	public static byte bitStringToByte(@NonNull String oneByteBits) {
		byte re = 0x00;
		// Character i adds 2^i, so the first character is the lowest bit: "10000000" gives 1, and
		// "00000001" gives -128 once the sum wraps into a byte.
		for (int i = 0; i < 8; i++) {
			if (i < oneByteBits.length() && oneByteBits.charAt(i) == '1') {
				int v = (int) Math.pow(2, i);
				re += v;
			}
		}
		return re;
	}

}
