/*
 * Reads colors, drawables, strings and dimensions from the application instance's resources, and
 * derives screen size and dp-to-pixel values from the default display, so callers need no Context
 * of their own.
 */
package com.welvofen.cn.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.welvofen.cn.MyApplication;

public class AppResUtils {

    public static int getColor(@ColorRes int id) {
        return MyApplication.getInstance().getResources().getColor(id);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(MyApplication.getInstance(), id);
    }

    public static String getString(@StringRes int id) {
        return MyApplication.getInstance().getString(id);
    }

    public static String getString(@StringRes int id, Object... formatArgs) {
        return MyApplication.getInstance().getString(id, formatArgs);
    }

    /**
     * getDimensionPixelSize rounds to whole pixels and turns any non-zero dimension into at least
     * one pixel.
     */
    public static int getDimenPixel(@DimenRes int id) {
        return MyApplication.getInstance().getResources().getDimensionPixelSize(id);
    }

    public static int getScreenWidth() {
        int screenWidth = getDisplayMetrics().widthPixels;
        return screenWidth;
    }

    public static int getScreenHeight() {
        int screenHeight = getDisplayMetrics().heightPixels;
        return screenHeight;
    }

    /**
     * Adding 0.5 before the int cast rounds positive results half up: at density 1.5, 3 dp gives
     * 4.5 + 0.5 = 5 px.
     */
    public static int dip2px(float dp) {
        DisplayMetrics dm = getDisplayMetrics();
        return (int) (dp * dm.density + 0.5f);
    }

    /**
     * A fresh DisplayMetrics has all its fields at zero, so when no window manager comes back,
     * width and height are 0 and dip2px gives (int) 0.5 = 0.
     */
    private static DisplayMetrics getDisplayMetrics() {
        WindowManager wm = (WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metric);
        }
        return metric;
    }
}
