/*
 * Saves string values in the app's private SharedPreferences files, through the Context given at
 * construction.
 */
package cn.com.galvebex.skc.util;

import android.content.Context;

public class SharedPreUtil {
    private final Context context;

    public SharedPreUtil(Context context) {
        this.context = context;
    }

    public void putValue(String name, String key, String value) {
        // apply writes in the background, so putValue returns before the value reaches disk.
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
