package com.library.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The overlay (floating window) permission: whether it is granted, and the system page that grants
 * it.
 */
public class RomUtils {
    public interface OnSuspensionPermissionListener {
        void onPermissionGranted();
    }

    public static boolean checkFloatWindowPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Opens the system page for the permission; the listener is told once the page is open, and
     * checks again itself.
     */
    public static void applyPermission(Context context, OnSuspensionPermissionListener listener) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        listener.onPermissionGranted();
    }
}
