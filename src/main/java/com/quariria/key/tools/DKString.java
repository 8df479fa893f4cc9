/*
 * Parses strings into numbers with zero as the fallback, formats longs as fixed-width hex,
 * compares dotted version strings and checks strings for MAC-address form. isBigThan parses each
 * version part through toInt, so a part that is not a number counts as 0.
 */
package com.quariria.key.tools;

import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DKString {

	/**
	 * 转换成int
	 *
	 * @param number .
	 * @return .
	 */
	public static int toInt(String number) {

		if (TextUtils.isEmpty(number)) {
			return 0;
		}

		int value = 0;
		try {
			// Unparsable input yields 0 after the stack trace is printed: "12a" and "3000000000",
			// which is beyond int range, both return 0.
			value = Integer.valueOf(number);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static long toLong(String number) {

		if (TextUtils.isEmpty(number)) {
			return 0;
		}

		long value = 0;
		try {
			value = Long.valueOf(number);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static long toLong(String number, int radix) {

		if (number == null || number.length() == 0) {
			return 0;
		}

		long value = 0;
		try {
			// Digits are read in the given radix: toLong("ff", 16) gives 255.
			value = Long.parseLong(number, radix);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static double toDouble(String number) {

		if (TextUtils.isEmpty(number)) {
			return 0;
		}

		Double value = 0.0;
		try {
			value = Double.valueOf(number);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static float toFloat(String number) {

		if (TextUtils.isEmpty(number)) {
			return 0.0f;
		}

		float value = 0.0f;
		try {
			value = Float.valueOf(number);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 把十进制转成指定个数的十六进制字符串，如果超出指定个数，取前面几位,高位补零,15 -> 000000000000000f
	 *
	 * @param value     .
	 * @param amoutBit .
	 * @return .
	 */
	public static String longToHexString(long value, int amoutBit) {

		if (amoutBit <= 0) {
			return "";
		}
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < amoutBit; i++) {
			stringBuilder.append("0");
		}
		final String hexString = Long.toHexString(value);

		// Too many digits keeps the leading ones, not the low ones: 0x12345 with amoutBit 4 gives
		// "1234". Negative values print as 16 two's-complement digits.
		if (hexString.length() > amoutBit) {
			return hexString.substring(0, amoutBit);
		}
		// Right-aligns the digits over the zeros: 15 with 4 gives "000f".
		stringBuilder.replace(amoutBit - hexString.length(), amoutBit, hexString);

		return stringBuilder.toString();
	}

	public static boolean equal(String str1, String str2) {

		// An empty or null first string is never equal, even to another empty string.
		if (TextUtils.isEmpty(str1)) {
			return false;
		}
		return str1.equals(str2);
	}

	/**
	 * 比较两个版本号
	 *
	 * @param v1 第一个
	 * @param v2 第二个
	 *
	 * @return v1>v2，返回true，否则返回false
	 */
	public static boolean isBigThan(String v1, String v2) {
		if (TextUtils.isEmpty(v1) || TextUtils.isEmpty(v2)) {
			return false;
		}

		// Splits on a literal dot; empty parts, as in "1..2", compare as 0.
		String[] version1Array = v1.split("[.]");
		String[] version2Array = v2.split("[.]");
		int version1Length = version1Array.length;
		int version2Length = version2Array.length;
		int minSize = Math.min(version1Length, version2Length);
		if (minSize <= 0) {
			return false;
		}

		if (minSize > 3) {
			minSize = 3;
		}
		boolean isFind = false;
		boolean bigThan = false;
		for (int i = 0; i < minSize; i++) {
			String v1Str = version1Array[i];
			String v2Str = version2Array[i];

			if (TextUtils.isEmpty(v1Str)) {
				v1Str = "0";
			}
			if (TextUtils.isEmpty(v2Str)) {
				v2Str = "0";
			}

			final int v1Int = DKString.toInt(v1Str);
			final int v2Int = DKString.toInt(v2Str);

			if (v1Int != v2Int) {
				bigThan = v1Int > v2Int;
				isFind = true;
				break;
			}

		}
		return isFind ? bigThan : version1Length > version2Length;
	}

	public static boolean isMacAddress(String mac) {

		if (TextUtils.isEmpty(mac)) {
			return false;
		}

		// Six colon-separated pairs of hex digits in either case; the anchors make find() match
		// the whole string.
		final String regex = "^([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}$";

		Pattern pat = Pattern.compile(regex);
		Matcher mat = pat.matcher(mac);
		return mat.find();
	}

	public static String format(String string, Object... value) {
		return String.format(Locale.getDefault(), string, value);
	}

	/**
	 * 返回验证码
	 */
	public static String captchaString(String captcha) {
		// Returns the argument unchanged.
		return captcha;
	}
}
