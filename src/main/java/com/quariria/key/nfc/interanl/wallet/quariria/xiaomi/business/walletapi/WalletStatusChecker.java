/*
 * Decides whether the wallet side can serve a request before any service call is made:
 * checkWalletStatus returns 999 when isServiceAvailable fails, 1000 when isVersionOutdated holds
 * and 0 "success" otherwise. Both helpers look up package data reflectively through the
 * PackageManager, with class, method and field names built by decode from charTable. The static
 * counters sequenceIndex and stateCounter are rewritten on almost every path, but in
 * checkWalletStatus the returned code never depends on them. Unexpected reflective failures are
 * rethrown unchanged through sneakyThrow, and a missing package is treated as a plain "no".
 */
package com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.walletapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.UnsupportedEncodingException;

public final class WalletStatusChecker {
    // Counters that drive the opaque branch conditions below.
    private static int sequenceIndex;
    private static int stateCounter;

    static {
        sequenceIndex = 0;
        stateCounter = 1;
    }

    /**
     * Order matters: a null context makes isServiceAvailable return false, so 999 is returned and
     * isVersionOutdated, whose null branch depends on counter parity, is never reached from here.
     */
    public static WalletStatus checkWalletStatus(Context context) {
        int seqIdx = stateCounter + 21;
        sequenceIndex = seqIdx % 128;
        int parity = seqIdx % 2;

        if (!isServiceAvailable(context)) {
            WalletStatus walletStatus = new WalletStatus(999, "");
            int seqIdx2 = stateCounter + 123;
            sequenceIndex = seqIdx2 % 128;
            boolean isOdd = seqIdx2 % 2 != 0;
            // Both branches return the same object, so the parity has no effect on the result.
            if (isOdd) {
                return walletStatus;
            } else {
                return walletStatus;
            }
        } else if (isVersionOutdated(context)) {
            return new WalletStatus(1000, "");
        } else {
            return new WalletStatus(0, "success");
        }
    }

    private static boolean isServiceAvailable(Context context) {
        // A null context maps to 0x5c, which is not 0x3e, so isNull is true only for a null
        // context.
        int condition = context == null ? 0x5c : 0x3e; // 92 62
        boolean isNull = (condition != 0x3e);
        if (isNull) {
            int seqIdx = stateCounter + 0xd; // 13
            sequenceIndex = seqIdx % 0x80; // 128
            boolean isOdd = seqIdx % 2 != 0;
            if (!isOdd) {
                return false;
            }
            return false;
        }

        PackageManager pm = context.getPackageManager();
        int seqIdx2 = stateCounter + 0x6f; // 111
        sequenceIndex = seqIdx2 % 0x80;
        boolean found;
        try {
            // Arguments for the reflective (String, int) call; the method is invoked on pm and any
            // non-null return counts as found.
            Object[] params = {"", 0};
            found = Class.forName(decode(new int[]{}, URLUtil.isFileUrl("file://"), "").intern())
                    .getMethod(decode(new int[]{}, !TextUtils.regionMatches("", 0, "", 0, 0), "").intern(),
                            String.class, int.class)
                    .invoke(pm, params) != null;
        } catch (Throwable e) {
            // Unwrap the reflective call's cause before deciding how to handle it.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            // A missing package means the service is unavailable; every other failure propagates
            // unchecked.
            if (cause instanceof PackageManager.NameNotFoundException) {
                cause.printStackTrace();
                return false;
            }
            throw sneakyThrow(cause);
        }

        // Both parity branches below return true, so only the lookup result decides the answer.
        if (found) {
            boolean flag;
            int seqIdx4 = sequenceIndex + 0x6f; // 111
            stateCounter = seqIdx4 % 0x80;
            // The wallet's package was found.
            flag = true;

            int seqIdx5 = sequenceIndex + 0x53; // 83
            stateCounter = seqIdx5 % 0x80;
            boolean isYes = seqIdx5 % 2 != 0;
            if (isYes) {
                return flag;
            } else {
                return flag;
            }
        }

        return false;
    }

    /**
     * Returns true when the looked-up version code is at most 615, for example 615 gives true and
     * 616 gives false.
     */
    private static boolean isVersionOutdated(Context context) {
        int seqIdx = stateCounter + 0x3d; // 61
        sequenceIndex = seqIdx % 128;
        if (context == null) {
            int m = stateCounter + 0x2b; // 43
            sequenceIndex = m % 0x80;
            return m % 2 == 0;
        }

        long version = 0;
        PackageManager pm = context.getPackageManager();
        try {
            int m = sequenceIndex + 0x49; // 73
            stateCounter = m % 0x80;
            // The second argument is passed unchanged to the reflective (String, int) lookup whose
            // result is cast to PackageInfo.
            Object[] params = {"", 16384};
            PackageInfo packageInfo;
            try {
                packageInfo = (PackageInfo) Class.forName(decode(new int[]{}, URLUtil.isNetworkUrl("http://"), "").intern())
                        .getMethod(decode(new int[]{}, !PhoneNumberUtils.isNonSeparator('0'), "").intern(),
                                String.class, int.class)
                        .invoke(pm, params);
            } catch (Throwable e) {
                // Unwrap the reflective call's cause before deciding how to handle it.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                if (cause instanceof PackageManager.NameNotFoundException) {
                    throw (PackageManager.NameNotFoundException) cause;
                }
                throw sneakyThrow(cause);
            }
            // getLongVersionCode exists only from API 28; older releases read an int field from
            // the PackageInfo reflectively instead.
            if (Build.VERSION.SDK_INT >= 28) {
                version = packageInfo.getLongVersionCode();
                int n = stateCounter + 0x7b; // 123
                sequenceIndex = n % 0x80;
            } else {
                version = Class.forName(decode(new int[]{}, !URLUtil.isHttpsUrl("https://"), "").intern())
                        .getField(decode(new int[]{}, !PhoneNumberUtils.isStartsPostDial('0'), null).intern())
                        .getInt(packageInfo);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }

        // version starts at 0, so any path that does not assign it also lands here and returns
        // true.
        if (version <= 615) {
            int n2Odd = sequenceIndex + 93;
            stateCounter = n2Odd % 128;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Source characters for decode; every spec must keep offset plus length inside this array or
     * the copy below throws.
     */
    private static char[] charTable = {};

    // Decodes an obfuscated string from charTable using the offset/length/shift/rotation spec.
    private static String decode(int[] spec, boolean reverse, String mask) throws UnsupportedEncodingException {
        int seqIdx = sequenceIndex + 65;
        stateCounter = seqIdx % 128;
        byte[] maskBytes = mask != null ? mask.getBytes("ISO-8859-1") : null;
        int offset = spec[0];
        int length = spec[1];
        int shift = spec[2];
        int rotation = spec[3];
        char[] chars = new char[length];
        // Working on a copy keeps charTable unchanged by the later in-place steps.
        System.arraycopy(charTable, offset, chars, 0, length);
        char[] mixed;
        if (maskBytes != null) {
            mixed = new char[length];
            int seqIdx2 = stateCounter + 9;
            sequenceIndex = seqIdx2 % 128;
            char previous = 0;
            // Each output is twice the source char, plus one where the mask byte is 1, minus the
            // previous output; for sources 3 then 5 with mask bytes 0 then 1 this gives 6, then 11
            // − 6 = 5.
            for (int i = 0; i < length; i++) {
                if (maskBytes[i] != 1) {
                    mixed[i] = (char) ((chars[i] << 1) - previous);
                } else {
                    mixed[i] = (char) (((chars[i] << 1) + 1) - previous);
                }
                previous = mixed[i];
            }
        } else {
            mixed = chars;
        }
        // Rotates left by rotation places: with length 5 and rotation 2, "abcde" becomes "cdeab",
        // since the first two chars move to the end.
        if (rotation > 0) {
            int seqIdx3 = stateCounter + 121;
            sequenceIndex = seqIdx3 % 128;
            char[] copy = new char[length];
            System.arraycopy(mixed, 0, copy, 0, length);
            int split = length - rotation;
            System.arraycopy(copy, 0, mixed, split, rotation);
            System.arraycopy(copy, rotation, mixed, 0, split);
        }
        char[] result;
        if (reverse) {
            result = new char[length];
            for (int i = 0; i < length; i++) {
                result[i] = mixed[(length - i) - 1];
            }
        } else {
            result = mixed;
        }
        if (shift > 0) {
            int seqIdx4 = sequenceIndex + 123;
            stateCounter = seqIdx4 % 128;
            for (int i = 0; i < length; i++) {
                // Subtracts the shift from every char after any reversal, so the step order is
                // mask mix, rotate, reverse, shift.
                result[i] -= spec[2];
            }
        }
        return new String(result);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
