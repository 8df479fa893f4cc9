/*
 * Returns a directory path for app-specific storage. The first choice is the app's external files
 * subfolder named i-se, created if missing. When that is unavailable or cannot be created, the
 * path falls back to the external cache directory, and when that is also unavailable, to the
 * internal cache directory. The external cache is used only while external storage is mounted or
 * is not removable.
 */
package com.quariria.security.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public final class StorageUtils {

    /**
     * 获取应用专属存储空间
     */
    public static String getStorageDir(Context context) {
        File externalFilesDir = context.getExternalFilesDir("i-se");
        // getExternalFilesDir returns null when shared storage is not available.
        if (externalFilesDir == null) {
            String cacheDirPath = getExternalCachePath(context);
            if (TextUtils.isEmpty(cacheDirPath)) {
                cacheDirPath = context.getCacheDir().getPath();
            }
            return cacheDirPath;
        }
        if (!externalFilesDir.exists()) {
            // When mkdirs fails, the same cache fallback as above is used.
            if (externalFilesDir.mkdirs()) {
                return externalFilesDir.getAbsolutePath();
            } else {
                String cacheDirPath = getExternalCachePath(context);
                if (TextUtils.isEmpty(cacheDirPath)) {
                    cacheDirPath = context.getCacheDir().getPath();
                }
                return cacheDirPath;
            }
        } else {
            return externalFilesDir.getAbsolutePath();
        }
    }

    private static String getExternalCachePath(Context context) {
        String cacheDirPath = "";
        if (isExternalMounted() || isExternalStorageFixed()) {
            if (context.getExternalCacheDir() != null) {
                cacheDirPath = context.getExternalCacheDir().getPath();
            }
        }

        return cacheDirPath;
    }

    private static boolean isExternalStorageFixed() {
        return !Environment.isExternalStorageRemovable();
    }

    private static boolean isExternalMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }
}
