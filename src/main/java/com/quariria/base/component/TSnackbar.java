package com.quariria.base.component;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * 封装Snackbar
 */
public class TSnackbar {

    /**
     * 短时间
     * @param v 视图
     * @param text 内容
     */
    public static void show(View v, String text) {
        // Snackbar.make looks upward from v for a parent to attach to, so v must be in a layout.
        Snackbar.make(v, text, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * 长时间
     * @param v 视图
     * @param text 内容
     */
    public static void showLong(View v, String text) {
        Snackbar.make(v, text, Snackbar.LENGTH_LONG).show();
    }
}
