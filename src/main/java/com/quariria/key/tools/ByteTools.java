/*
 * Converts between bytes and ints, shorts, bit strings, hex strings and text, copies or truncates
 * byte arrays, and computes SHA-256 digests. Most methods also advance the shared static counters
 * stateA and stateB, each kept in 0..127 by % 128. The parity of a counter picks which branch
 * runs, so a method's path can depend on the calls made before it. Hashing gets its algorithm name
 * from decryptString, and getSHA256 renders the digest through hexBytes2String.
 */
package com.quariria.key.tools;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.guard.strings.KeyScheduler;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

public class ByteTools {

	/**
	 * Charset name that byteToASCIIString passes to new String.
	 */
	public static final String DEF_CHARSET = "";

	/**
	 * Mixed, with keyLong and xorChar, into every character decryptString produces.
	 */
	private static int xorInt;

	private static char xorChar;

	// counters that select the branches taken below
	private static int stateA = 1;

	private static long keyLong = 8020729072796840418L;

	private static int stateB;

	/**
	 * 将4个byte长度的数组转为int。
	 *
	 * @param bytes 数组
	 * @return int值
	 */
	public static int byteArrayToInt(byte[] bytes) {
		int counter = stateA + 105;
		stateB = counter % 128;
		int result;
		// With stateA at its start value 1 the counter is 106, which is even, so this test passes
		// and the big-endian branch runs.
		if ((counter % 2 != 0 ? 86 : 14) != 86) {
			// Big-endian, with bytes[0] as the top byte, so {0x00, 0x00, 0x01, 0x02} gives 258;
			// each byte is masked with 0xff so negative bytes don't spread sign bits.
			int low = bytes[3] & 0xff | (bytes[2] & 0xff) << 8 | (bytes[1] & 0xff) << 16;
			result = (bytes[0] & 0xff) << 24 | low;
		} else {
			int mask = bytes[4] | 0x6b8d;
			int mixed = (bytes[4] ^ 0x5677) * 24 & mask ^ (bytes[0] & 0x12bd) >>> 95;
			result = (bytes[0] ^ 0x33b8) - 94 ^ mixed;
		}
		int next = stateA + 119;
		stateB = next % 128;
		int parity = next % 2;
		return result;
	}

	/**
	 * byte转为int
	 *
	 * @param b byte
	 * @return byte值
	 */
	public static int byteToInt(byte b) {
		int counter = stateB + 83;
		stateA = counter % 128;
		int parity = counter % 2;
		int next = stateB + 119;
		stateA = next % 128;
		int nextParity = next % 2;
		// Masking yields 0..255, so byte -1 gives 255.
		return b & 255;
	}

	/**
	 * 将一个byte值显示为bit
	 */
	public static String byte2Bits(byte b) {
		int counter = stateA + 61;
		stateB = counter % 128;
		String zerosAndOnes;
		int length;
		int start;
		// An even counter takes the first branch.
		if ((counter % 2 != 0 ? 1 : 42) != 1) {
			// OR-ing 256 forces at least nine binary digits, so the last eight are the full byte
			// with leading zeros: 5 gives "100000101" and the substring keeps "00000101". A
			// negative byte makes a 32-digit string whose last eight digits are still the byte's
			// bits.
			zerosAndOnes = Integer.toBinaryString(b | 256);
			length = zerosAndOnes.length();
			start = length - 8;
		} else {
			zerosAndOnes = Integer.toBinaryString(b & 1756);
			length = zerosAndOnes.length();
			start = length << 44;
		}
		String result = zerosAndOnes.substring(start, length);
		int next = stateB + 79;
		stateA = next % 128;
		if ((next % 2 == 0 ? 63 : 41) != 63) {
			return result;
		}
		((ByteTools) null).superHashCode();
		return result;
	}

	/**
	 * Short转成byte数组
	 *
	 * @param b      : byte数组
	 * @param s      : short值
	 * @param offset :偏移量
	 */
	public static void putShort(byte[] b, short s, int offset) {
		int counter = stateB + 1;
		stateA = counter % 128;
		int parity = counter % 2;
		// Big-endian write to offset and offset + 1, so the array needs room for both: 0x1234
		// stores 0x12 then 0x34.
		b[offset] = (byte) (s >> 8);
		b[offset + 1] = (byte) s;
		int next = stateB + 15;
		stateA = next % 128;
		int nextParity = next % 2;
	}

	/**
	 * byte数组转为short
	 */
	public static short getShort(byte b[], int index) {
		int counter = stateA + 39;
		stateB = counter % 128;
		int parity = counter % 2;
		// Only the low byte is masked; the high byte keeps its sign, so {0xFF, 0xFE} gives -2.
		short result = (short) (((b[index] << 8) | b[index + 1] & 0xff));
		int next = stateA + 13;
		stateB = next % 128;
		int nextParity = next % 2;
		return result;
	}

	/**
	 * 功能：byte数组转String
	 */
	public static String hexBytes2String(byte[] data) {
		int counter = stateA + 69;
		stateB = counter % 128;
		int parity = counter % 2;
		if (data == null) {
			int next = stateB + 97;
			stateA = next % 128;
			int nextParity = next % 2;
			return "";
		}
		// A Formatter built without a destination writes into its own StringBuilder, so each
		// toString returns everything formatted so far and the last result holds all bytes.
		Formatter formatter = new Formatter();
		int length = data.length;
		String result = "";
		int i = 0;
		while ((i < length ? 12 : 73) != 73) {
			int loopCounter = stateB + 3;
			stateA = loopCounter % 128;
			if ((loopCounter % 2 == 0 ? 1 : 0) != 1) {
				result = formatter.format("", data[i]).toString();
				i++;
				continue;
			}
			result = formatter.format("", data[i]).toString();
			i += 87;
		}
		return result;
	}

	/**
	 * 把16进制字符串转换成字节数组
	 * @param hexString
	 * @return byte[]
	 */
	@SuppressLint("DefaultLocale")
	public static byte[] hexStringToBytes(String hexString) {
		if (hexString != null) {
			int counter = stateB + 5;
			stateA = counter % 128;
			int parity = counter % 2;
			// Null and empty input both end in an empty array.
			if ((hexString.length() == 0 ? 0 : 1) != 0) {
				String upperHex = hexString.toUpperCase();
				// Two characters make one byte; an odd trailing character is ignored.
				int length = upperHex.length() / 2;
				byte[] d = new byte[length];
				char[] hexChars = upperHex.toCharArray();
				int i = 0;
				while (i < length) {
					int pos = i << 1;
					// Upper-casing first lets lowercase digits match the table: "1a" becomes "1A",
					// giving (1 << 4) | 10 = 0x1A.
					int high = "0123456789ABCDEF".indexOf(hexChars[pos]) << 4;
					d[i] = (byte) ("0123456789ABCDEF".indexOf(hexChars[pos + 1]) | high);
					i++;
					int loopCounter = stateA + 31;
					stateB = loopCounter % 128;
				}
				return d;
			}
		}
		return new byte[0];
	}

	/**
	 * 复制数组
	 *
	 * @param data 数组
	 * @return byte[] byte数组
	 */
	public static byte[] cloneBytes(byte[] data) {
		// Null input returns null rather than an empty array.
		if ((data == null ? 15 : 84) != 84) {
			int counter = stateB + 21;
			stateA = counter % 128;
			int parity = counter % 2;
			return null;
		}

		int size = data.length;
		byte[] cloneData = new byte[size];
		// The copy has the same length and contents, and writes to it don't touch data.
		System.arraycopy(data, 0, cloneData, 0, size);
		int next = stateA + 73;
		stateB = next % 128;
		if ((next % 2 == 0 ? 1 : 0) != 0) {
			return cloneData;
		}
		((ByteTools) null).superHashCode();
		return cloneData;
	}

	/**
	 * 功能：byte数组转为ASCII字符串
	 */
	public static String byteToASCIIString(byte[] bytes) {
		String result = "";
		try {
			// If the charset name is not supported, the exception is printed and an empty string
			// is returned.
			result = new String(bytes, DEF_CHARSET);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		int counter = stateB + 89;
		stateA = counter % 128;
		int parity = counter % 2;
		return result;
	}

	/**
	 * 将byte数组转成String
	 */
	public static String bytesToString(byte[] srcBytes) {
		int counter = stateB + 69;
		stateA = counter % 128;
		int parity = counter % 2;
		String strS;
		if ((parity == 0 ? 0 : 1) != 1) {
			strS = "";
			((ByteTools) null).superHashCode();
			if (srcBytes == null) {
				return "";
			}
		} else {
			strS = "";
			if (srcBytes == null) {
				return "";
			}
		}
		try {
			// Decodes with the platform default charset; null input has already returned an empty
			// string.
			strS = new String(srcBytes);
		} catch (UnsupportedOperationException e) {
			e.printStackTrace();
			return strS;
		}
		int next = stateA + 99;
		stateB = next % 128;
		int nextParity = next % 2;
		return strS;
	}

	/**
	 * 获取开始几个字节
	 */
	public static byte[] getStartBytes(byte[] srcBytes, int startIndex) {
		if ((srcBytes != null ? 80 : 74) == 80) {
			int counter = stateA + 83;
			stateB = counter % 128;
			int parity = counter % 2;
			if (srcBytes.length != 0) {
				// Returns the first startIndex bytes: {1, 2, 3} with 2 gives {1, 2}. An index
				// above the length is clamped, so 5 gives {1, 2, 3}. Null or empty input gives an
				// empty array.
				if ((startIndex > srcBytes.length ? 1 : 0) == 1) {
					int next = stateB + 39;
					stateA = next % 128;
					if (next % 2 == 0) {
						startIndex = srcBytes.length;
						((ByteTools) null).superHashCode();
					} else {
						startIndex = srcBytes.length;
					}
				}
				if ((startIndex < 0 ? 66 : 68) != 68) {
					int next = stateB + 117;
					stateA = next % 128;
					if (next % 2 == 0) {
						startIndex = 1;
					} else {
						startIndex = 0;
					}
				}
				byte[] result = new byte[startIndex];
				System.arraycopy(srcBytes, 0, result, 0, startIndex);
				return result;
			}
		}
		return new byte[0];
	}

	/**
	 * 计算SHA256
	 */
	public static String getSHA256(byte[] data) {
		int counter = stateA + 65;
		stateB = counter % 128;
		String result;
		if ((counter % 2 != 0 ? 31 : 53) != 53) {
			// The hex text is built by hexBytes2String from the raw digest.
			result = hexBytes2String(getSHA256Array(data));
			((ByteTools) null).superHashCode();
		} else {
			result = hexBytes2String(getSHA256Array(data));
		}
		return result;
	}

	/**
	 * 计算SHA256
	 */
	public static byte[] getSHA256Array(byte[] data) {
		int counter = stateA + 33;
		stateB = counter % 128;
		int parity = counter % 2;
		byte[] byteArray = new byte[0];
		try {
			MessageDigest msgDigest;
			if (parity != 0) {
				int offset = -1195588909 << TextUtils.getTrimmedLength("");
				long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
				// The algorithm name comes from decryptString; if MessageDigest rejects it, the
				// exception is printed and the empty array is returned.
				msgDigest = MessageDigest.getInstance(decryptString("", offset, "",
						(char) (0 / Long.signum(elapsedCpuTime)), "").intern());
			} else {
				int offset = -1195588909 - TextUtils.getTrimmedLength("");
				long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
				msgDigest = MessageDigest.getInstance(decryptString("", offset, "",
						(char) (1 - Long.signum(elapsedCpuTime)), "").intern());
			}
			// Calling update and then digest hashes the whole input in one pass; digest also
			// resets the instance.
			msgDigest.update(data);
			byteArray = msgDigest.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		int next = stateA + 109;
		stateB = next % 128;
		if (next % 2 != 0) {
			Object[] objArr = null;
			int length = objArr.length;
		}
		return byteArray;
	}

	/**
	 * Builds a string as long as str3, one character per position. str2 and str are cloned into
	 * working arrays, the first str2 character is XORed with c, and the third str character is
	 * raised by j. KeyScheduler.advance updates both arrays before each position is combined with
	 * keyLong, xorInt and xorChar.
	 */
	private static String decryptString(String str, int j, String str2, char c, String str3) {
		int counter = stateB + 117;
		stateA = counter % 128;
		int parity = counter % 2;
		char[] cArr = str3 != null ? str3.toCharArray() : null;
		char[] cArr2 = str2 != null ? str2.toCharArray() : null;
		char[] cArr3 = null;
		if (str != null) {
			int next = stateA + 41;
			stateB = next % 128;
			if (next % 2 != 0) {
				cArr3 = str.toCharArray();
				int crash = 53 / 0;
			} else {
				cArr3 = str.toCharArray();
			}
		}
		char[] cArr4 = cArr2.clone();
		char[] cArr5 = cArr3.clone();
		cArr4[0] = (char) (c ^ cArr4[0]);
		cArr5[2] += (char) j;
		int length = cArr.length;
		char[] cArr6 = new char[length];
		int i = 0;
		while ((i < length ? 80 : 98) == 80) {
			int loopCounter = stateB + 93;
			stateA = loopCounter % 128;
			if ((loopCounter % 2 == 0 ? 0 : 1) != 1) {
				KeyScheduler.advance(cArr4, cArr5, i);
				cArr6[i] = (char) (int) ((cArr[i] & cArr4[i + 5 - 5]) * keyLong | xorInt | xorChar);
				i += 42;
				continue;
			}
			KeyScheduler.advance(cArr4, cArr5, i);
			// On this branch each output character is the str3 character XORed with one of the
			// first four working entries, chosen by (i + 3) % 4, then with keyLong, xorInt and
			// xorChar, and cut to a char.
			cArr6[i] = (char) (int) (cArr[i] ^ cArr4[(i + 3) % 4] ^ keyLong ^ xorInt ^ xorChar);
			i++;
		}
		return new String(cArr6);
	}

	private int superHashCode() {
		return super.hashCode();
	}

}
