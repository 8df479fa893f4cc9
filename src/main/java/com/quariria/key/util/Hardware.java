/*
 * Tells which maker family the phone comes from by matching fixed names, ignoring case, against
 * the build's manufacturer and brand strings.
 */
package com.quariria.key.util;

import android.os.Build;

/**
 * The phone's maker.
 */
public class Hardware {
    /**
     * A match on either field is enough.
     */
    private static boolean is(String maker) {
        return maker.equalsIgnoreCase(Build.MANUFACTURER) || maker.equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isHuaWei() {
        return is("HUAWEI") || is("HONOR");
    }

    public static boolean isXiaoMi() {
        return is("Xiaomi") || is("Redmi");
    }

    public static boolean isOppo() {
        return is("OPPO") || is("OnePlus") || is("realme");
    }

    public static boolean isVivo() {
        return is("vivo") || is("iQOO");
    }
}
