/*
 * Collects static helpers for null and blank checks, full- and half-width conversion, splitting
 * and trimming text, case changes, hashing, price and decimal formatting, and number checks.
 * Several methods route through the isEmpty and isNotEmpty overloads, and which overload runs
 * depends on the argument's static type. Nothing is kept between calls, and the class cannot be
 * instantiated.
 */
package com.welvofen.cn.utils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import android.util.Base64;

public class StringUtils {

    /**
     * Throws even when reached through reflection, so the class is used only through its static
     * methods.
     */
    private StringUtils() {
        throw new AssertionError();
    }

    /**
     * trim drops every char up to the space character, so control characters also count as blank;
     * null counts as blank.
     */
    public static boolean isBlank(String pStr) {
        if ((null == pStr) || (pStr.trim().length() == 0)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike isEmpty(String), this overload doesn't trim. It is picked only when the static type
     * isn't String, so a StringBuilder holding "  " is not empty.
     */
    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }

    /**
     * null counts as length 0.
     */
    public static int length(CharSequence str) {
        return str == null ? 0 : str.length();
    }

    /**
     * Any non-String object is turned into its toString text.
     */
    public static String nullStrToEmpty(Object s) {
        return (s == null ? "" : (s instanceof String ? (String) s : s.toString()));
    }

    /**
     * A String argument selects isEmpty(String), so null or whitespace-only text comes back
     * unchanged. So does text starting with a non-letter or an uppercase letter: "abc" becomes
     * "Abc", while "1bc" stays.
     */
    public static String capitalizeFirstLetter(String message) {
        if (isEmpty(message)) {
            return message;
        }
        char c = message.charAt(0);
        return (!Character.isLetter(c) || Character.isUpperCase(c)) ? message : new StringBuilder(message.length())
                .append(Character.toUpperCase(c)).append(message.substring(1)).toString();
    }

    /**
     * Text is URL-encoded only when its default-charset byte count differs from its char count,
     * that is, when some char takes more than one byte. Pure ASCII such as "a b&c" is returned
     * unencoded.
     */
    public static String utf8Encode(String str) {
        if (!isEmpty(str) && str.getBytes().length != str.length()) {
            try {
                return URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("UnsupportedEncodingException occurred. ", e);
            }
        }
        return str;
    }

    /**
     * matches() must fit the whole string. The greedy leading .* moves the match to the last
     * anchor, so "<a>x</a><a>y</a>" gives "y"; text with no anchor is returned unchanged.
     */
    public static String getHrefInnerHtml(String href) {
        if (isEmpty(href)) {
            return "";
        }
        String hrefReg = ".*<[\\s]*a[\\s]*.*>(.+?)<[\\s]*/a[\\s]*>.*";
        Pattern hrefPattern = Pattern.compile(hrefReg,
                Pattern.CASE_INSENSITIVE);
        Matcher hrefMatcher = hrefPattern.matcher(href);
        if (hrefMatcher.matches()) {
            return hrefMatcher.group(1);
        }
        return href;
    }

    public static String htmlEscapeCharsToString(String source) {
        // &amp; is replaced last, so "&amp;lt;" becomes "&lt;", not "<".
        return StringUtils.isEmpty(source) ? source
                : source.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
                .replaceAll("&amp;", "&").replaceAll("&quot;", "\"");
    }

    /**
     * Maps 12288 to an ASCII space and shifts chars 65281 to 65374 down by 65248 onto '!' to '~',
     * so 'Ａ' (65313) becomes 'A' (65); every other char is kept.
     */
    public static String fullWidthToHalfWidth(String str) {
        if (isEmpty(str)) {
            return str;
        }

        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            } else {
                c[i] = c[i];
            }

        }
        return new String(c);
    }

    /**
     * Works in the opposite direction to fullWidthToHalfWidth: a space becomes 12288, and '!' to
     * '~' move up by 65248, so 'A' (65) becomes 65313.
     */
    public static String halfWidthToFullWidth(String str) {
        if (isEmpty(str)) {
            return str;
        }
        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 32) {
                c[i] = (char) 12288;
                continue;
            }
            if (c[i] >= '!' && c[i] <= '~') {
                c[i] = (char) (c[i] + 65248);
            } else {
                c[i] = c[i];
            }

        }
        return new String(c);
    }

    /**
     * Because \s* also matches the empty string, replaceAll removes every whitespace run, not only
     * tabs and line breaks; null gives "".
     */
    public static String replaceBlanktihuan(String text) {
        String dest = "";
        if (text != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(text);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * Trims before comparing, so whitespace-only text counts as empty.
     */
    public static boolean isEmpty(final String string) {
        return null == string || "".equals(string.trim());
    }

    public static boolean isNotEmpty(final String string) {
        return !isEmpty(string);
    }

    /**
     * True when every item is null or blank, and also for zero arguments; a call with a single
     * String picks isEmpty(String) instead of this overload.
     */
    public static boolean isEmpty(final String... string) {
        for (String item : string)
            if (isNotEmpty(item))
                return false;
        return true;
    }

    /**
     * True only when every item has non-blank text; zero arguments also give true.
     */
    public static boolean isNotEmpty(final String... string) {
        for (String item : string)
            if (isEmpty(item))
                return false;
        return true;
    }

    /**
     * null and blank input both become "".
     */
    public static String filterEmpty(final String string) {
        if (!isNotEmpty(string))
            return "";
        return string;
    }

    /**
     * Only the first occurrence is replaced: replace("a-b-c", '-', '+') gives "a+b-c".
     */
    public static String replace(String s, char ch, char nCh) {
        char ch1[] = s.toCharArray();
        for (int i = 0; i < ch1.length; i++) {
            if (ch1[i] == ch) {
                ch1[i] = nCh;
                break;
            }
        }
        return new String(ch1);
    }

    /**
     * Unlike String.split, this keeps empty fields, including a trailing one. "a,,b," with ','
     * gives "a", "", "b", "", because a separator in the last position adds "" once marker reaches
     * the end. An empty string yields an empty array.
     */
    public static String[] split(String s, char ch) {
        char ch1[] = s.toCharArray();
        int marker = 0;
        List<String> strList = new ArrayList<String>();
        for (int i = 0; i < ch1.length; i++) {
            if (ch == ch1[i]) {
                String tmp = new String(ch1, marker, i - marker);
                strList.add(tmp);
                marker = i + 1;
                if (marker == ch1.length) {
                    strList.add("");
                }
            }
        }
        if (marker < ch1.length) {
            // Takes the tail after the last separator; the count works out to ch1.length - marker.
            strList.add(new String(ch1, marker, ch1.length - 1 - marker + 1));
        }
        String strs[] = strList.toArray(new String[strList.size()]);
        return strs;
    }

    /**
     * Each char from 913 to 65509 counts 2 and any other char counts 1, so "a中" measures 3.
     */
    public static int countLength(String str) {
        int count = 0;
        char[] ch = str.toCharArray();
        for (int i = 0; i < str.length(); i++) {
            if (ch[i] >= 913 && ch[i] <= 65509) {
                count += 2;
            } else {
                count += 1;
            }
        }
        return count;
    }

    /**
     * Returns the char at position plus, when that char is a digit, the run of digits that
     * follows: "ab123c" at 2 gives "123", and at 0 gives "a".
     */
    private static char[] getChars(char ch[], int position) {
        int count = position + 1;
        if (Character.isDigit(ch[position])) {
            for (int i = count; i < ch.length; i++) {
                if (!(Character.isDigit(ch[i]))) {
                    break;
                }
                count++;
            }
        }
        char tmp[] = new char[count - position];
        System.arraycopy(ch, position, tmp, 0, tmp.length);
        return tmp;
    }

    /**
     * Character.isDigit also accepts non-ASCII digits; an empty array gives true.
     */
    public static boolean isAllDigital(char input[]) {
        for (int i = 0; i < input.length; i++) {
            if (!Character.isDigit(input[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Drops every occurrence of oldChar.
     */
    public static String removeChar(String inputString, char oldChar) {
        char[] charAry = inputString.toCharArray();
        StringBuffer buffer = new StringBuffer();
        for (char c : charAry) {
            if (c != oldChar) {
                buffer.append(c);
            }
        }

        return buffer.toString();
    }

    /**
     * index must lie inside the string. For an empty string even index 0 throws, because the count
     * passed to new String becomes -1.
     */
    public static String removeChar(String inputString, int index) {
        String outputString = inputString;
        char ch[] = outputString.toCharArray();
        if (index == 0) {
            outputString = new String(ch, 1, ch.length - 1);
        } else if (index == ch.length - 1) {
            outputString = new String(ch, 0, ch.length - 1);
        } else {
            outputString = new String(ch, 0, index)
                    + new String(ch, index + 1, ch.length - index - 1);
        }
        return outputString;
    }

    /**
     * The char is removed only when it equals oldChar. An empty string comes back unchanged, and
     * an index outside a non-empty string throws.
     */
    public static String removeChar(String inputString, int index, char oldChar) {
        String outputString = inputString;
        char ch[] = outputString.toCharArray();
        if (ch.length > 0 && ch[index] == oldChar) {
            if (index == 0) {
                outputString = new String(ch, 1, ch.length - 1);
            } else if (index == ch.length - 1) {
                outputString = new String(ch, 0, ch.length - 1);
            } else {
                outputString = new String(ch, 0, index)
                        + new String(ch, index + 1, ch.length - index - 1);
            }
        }

        return outputString;
    }

    /**
     * Only the exact empty string becomes null; null, spaces and any other text pass through.
     */
    public static String filterBlank(String original) {
        String dest = null;
        if ("".equals(original)) {
            dest = null;
        } else {
            dest = original;
        }
        return dest;
    }

    /**
     * Lowercases the chars from startIndex up to, but not including, lastIndex, using the default
     * locale's rules. The indexes must satisfy substring's bounds.
     */
    public static String toLowerCase(String oldString, int startIndex,
                                     int lastIndex) {
        String newString = oldString;
        String substring = newString.substring(startIndex, lastIndex);
        newString = newString.substring(0, startIndex)
                + substring.toLowerCase(Locale.getDefault())
                + newString.substring(lastIndex);
        return newString;
    }

    /**
     * Works like toLowerCase but uppercases the range.
     */
    public static String toUpperCase(String oldString, int startIndex,
                                     int lastIndex) {
        String newString = oldString;
        String substring = newString.substring(startIndex, lastIndex);
        newString = newString.substring(0, startIndex)
                + substring.toUpperCase(Locale.getDefault())
                + newString.substring(lastIndex);
        return newString;
    }

    /**
     * An empty string throws, since substring(0, 1) needs at least one char.
     */
    public static String firstLetterToLowerCase(String oldString) {
        return toLowerCase(oldString, 0, 1);
    }

    public static String firstLetterToUpperCase(String oldString) {
        return toUpperCase(oldString, 0, 1);
    }

    /**
     * Each char is cast to a byte, keeping only its low 8 bits, so the digest matches an MD5 of
     * the text's Latin-1 bytes only when every char is below 256. Each digest byte becomes two
     * lowercase hex digits, giving 32 chars. Null input or any failure returns null.
     */
    public static String MD5(String original) {

        String defaultPwd = null;
        try {
            char pwd[] = original.toCharArray();
            byte tmp[] = new byte[pwd.length];
            for (int i = 0; i < pwd.length; i++) {
                tmp[i] = (byte) pwd[i];
            }
            StringBuffer buf = new StringBuffer();
            MessageDigest df = MessageDigest.getInstance("MD5");
            byte[] encry = df.digest(tmp);
            for (byte b : encry) {
                // Masking turns the signed byte into 0 to 255, so -1 prints as "ff"; values below
                // 16 get a leading 0 to keep two digits each.
                int i = b & 0xff;
                if (i < 0x10)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            defaultPwd = buf.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return defaultPwd;

    }

    /**
     * A code as it is kept on the phone: a random salt and the code's PBKDF2 hash under it, as
     * "salt:hash" in Base64. Given a kept form, its salt is used again, so the same code gives the
     * same form; null when the form can't be made.
     */
    public static String saltedHash(String original, String kept) {
        try {
            byte[] salt = new byte[16];
            // Only a kept form that splits into exactly two parts reuses its salt, and that salt
            // keeps whatever length it decodes to. A null kept form, or one with any other shape,
            // gets 16 fresh random bytes.
            String[] parts = kept == null ? new String[0] : kept.split(":");
            if (parts.length == 2) {
                salt = Base64.decode(parts[0], Base64.NO_WRAP);
            } else {
                new SecureRandom().nextBytes(salt);
            }
            // 10000 iterations with a 256-bit key length give a 32-byte hash. A code matches a
            // kept form when saltedHash(code, kept) equals kept.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(original.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (Exception ex) {
            // A salt part that isn't valid Base64 makes decode throw IllegalArgumentException,
            // which also ends up here and gives null.
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Compares obj with src's leading chars, ignoring case. An empty obj always matches, and an
     * obj longer than src never does.
     */
    public static boolean startsWithIgnoreCase(String src, String obj) {
        int length0 = obj.length();
        int length1 = src.length();
        if (length0 == length1) {
            return obj.equalsIgnoreCase(src);
        } else if (length0 < length1) {
            char[] dest = new char[length0];
            src.getChars(0, length0, dest, 0);
            String temp = String.valueOf(dest);
            return obj.equalsIgnoreCase(temp);
        } else {
            return false;
        }
    }

    /**
     * Runs the same check against src's trailing chars: endsWithIgnoreCase("File.PNG", ".png") is
     * true.
     */
    public static boolean endsWithIgnoreCase(String src, String obj) {
        int length0 = obj.length();
        int length1 = src.length();
        if (length0 == length1) {
            return obj.equalsIgnoreCase(src);
        } else if (length0 < length1) {
            char[] dest = new char[length0];
            src.getChars(length1 - length0, length1, dest, 0);
            String temp = String.valueOf(dest);
            return obj.equalsIgnoreCase(temp);
        } else {
            return false;
        }
    }

    /**
     * Keeps the first length chars and appends postfix only when it truncates, so the result can
     * be longer than length: ("abcdef", 3) gives "abc…". A null postfix just truncates.
     */
    public static String checkLength(String content, int length, String postfix) {
        String newContent = content;
        if (content.length() > length) {
            newContent = content.substring(0, length);
            if (postfix != null) {
                newContent += postfix;
            }
        }
        return newContent;
    }

    public static String checkLength(String content, int length) {
        return checkLength(content, length, "…");
    }


    /**
     * Returns a random UUID's 32 hex digits, with the dashes removed and in upper case.
     */
    public final static String getUUID32() {
        return UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
    }


    /**
     * Rejects null, whitespace-only text and the literal "null", even with surrounding spaces.
     */
    public static boolean isValidateString(String s) {
        if (s == null) return false;
        if (s.equals("null")) return false;
        if (s.trim().equals("")) return false;
        if (s.trim().equals("null")) return false;
        return true;
    }



    /**
     * Applies the same rules as isValidateString, returning "" for rejected text and the input
     * unchanged otherwise.
     */
    public static String toValidateString(String s) {
        if (s == null) return "";
        if (s.equals("null")) return "";
        if (s.trim().equals("")) return "";
        if (s.trim().equals("null")) return "";
        return s;
    }

    /**
     * Applies the same rules, showing "-" for rejected input.
     */
    public static String toShowText(String s) {
        if (s == null) return "-";
        if (s.equals("null")) return "-";
        if (s.trim().equals("")) return "-";
        if (s.trim().equals("null")) return "-";
        return s;
    }

    /**
     * DecimalFormat "0.00" always gives two decimals, rounding half-even by default and using the
     * default locale's separator: 3 gives "3.00".
     */
    public static String priceFormat(Double price) {
        if (price == null) return "0.00";
        if (price.equals("null")) return "0.00";
        if (price.equals("")) return "0.00";
        if (price.equals("null")) return "0.00";
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(price);
    }

    /**
     * Formats a Float the same way; it is widened to double first, so its binary value is what
     * gets rounded.
     */
    public static String priceFormat(Float price) {
        if (price == null) return "0.00";
        if (price.equals("null")) return "0.00";
        if (price.equals("")) return "0.00";
        if (price.equals("null")) return "0.00";
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(price);
    }

    /**
     * Joins with commas, adding one only after non-empty output. A leading empty element therefore
     * loses its comma: ["", "a"] gives "a", while ["a", ""] gives "a,". null elements appear as
     * "null".
     */
    public static String appendStr(List<String> tens) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tens.size(); i++) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(tens.get(i));
        }
        return sb.toString();
    }

    /**
     * Rounds half up to the given number of places: ("2.345", 2) gives "2.35". Text that isn't a
     * number throws NumberFormatException.
     */
    public static String decimalPlace(String metadataValue, int decimalPlace) {
        BigDecimal bigNum = new BigDecimal(metadataValue);

        return bigNum.setScale(decimalPlace, RoundingMode.HALF_UP).toString();
    }


    /**
     * Text with a point is rounded half up to one place, and a result containing ".0" drops its
     * decimal: "2.04" gives "2", "0.96" gives "1" and "2.45" gives "2.5". Text without a point
     * comes back at scale 0.
     */
    public static String decimalPlace(String metadataValue) {

        BigDecimal bigNum = new BigDecimal(metadataValue);
        BigDecimal result;
        if (metadataValue.contains(".")) {
            result = bigNum.setScale(1, RoundingMode.HALF_UP);
            if (("" + result).contains(".0")) {
                result = result.setScale(0, RoundingMode.DOWN);
            } else {
                result = result.setScale(1, RoundingMode.HALF_UP);
            }
        } else {
            result = bigNum.setScale(0, RoundingMode.DOWN);
        }

        return result.toString();
    }

    /**
     * Accepts int text, or double text that contains a point; "1e5" fails both checks and so is
     * not a number.
     */
    public static boolean isNumber(String value) {
        return isInteger(value) || isDouble(value);
    }


    /**
     * Only text within int range passes, so "2147483648" and "1.0" are false; null is false too.
     */
    public static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Text must parse as a double and contain a point, so "1.5" is true but "1e5" and "NaN" are
     * false.
     */
    public static boolean isDouble(String value) {
        try {
            Double.parseDouble(value);
            if (value.contains(".")) {
                return true;
            }
            return false;
        } catch (NumberFormatException e) {
            return false;
        }
    }

}
