/*
 * Base activity that adds class-based launch helpers and routes runtime permission results through
 * EasyPermissions. The system's onRequestPermissionsResult is forwarded to EasyPermissions, which
 * then calls onPermissionsGranted or onPermissionsDenied on this activity. If the user chose not
 * to be asked again for a denied permission, an app settings dialog opens; any other denial goes
 * to the onPermissionCasuallyDenied hook, which subclasses can override.
 */
package com.quariria.base.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Activity基类
 */
public class TActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * 检查Activity是否已经销毁
     *
     * @param context activity
     * @return true：已经销毁 false：未销毁
     */
    @SuppressLint("ObsoleteSdkInt")
    public static boolean isDestroyed(Context context) {
        // Any non-Activity context, including null and an Application context, is reported as
        // destroyed, so callers skip UI work for it.
        if (!(context instanceof Activity)) {
            return true;
        }

        // Activity.isDestroyed exists only from API 17; older releases fall back to isFinishing,
        // the closest signal available there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return ((Activity) context).isDestroyed();
        } else {
            return ((Activity) context).isFinishing();
        }
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void startActivityForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(this, clazz), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passing this as the receiver is what makes EasyPermissions invoke the
        // PermissionCallbacks methods below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // True when at least one denied permission was refused with "don't ask again"; a new
        // request would then be denied without a dialog, so only the settings screen can grant it.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("重要提醒")
                    .setRationale("此功能需要相关权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("好")
                    .setNegativeButton("不行")
                    .build()
                    .show();
        } else {
            onPermissionCasuallyDenied();
        }

    }

    /**
     * 权限请求时被拒绝
     */
    public void onPermissionCasuallyDenied() {

    }
}
