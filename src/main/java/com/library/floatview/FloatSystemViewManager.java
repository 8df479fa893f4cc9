/*
 * Keeps one app-wide FloatSystemView instance and routes create, show, hide and destroy calls to
 * it. Options set through the setters are read only when startFloatView(Context) builds the view,
 * so they must be set before that call. showPermissionWindow first checks the floating-window
 * permission with RomUtils. If it is missing, a dialog leads the user to grant it and then retries
 * the start. destroy clears the instance, so the next start builds a fresh view.
 */
package com.library.floatview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.library.util.RomUtils;

// 系统级悬浮窗管理，封装了一些操作，方便调用

public class FloatSystemViewManager {

    /**
     * When true, showFloatingView does nothing. Hiding and destroying still work.
     */
    public boolean isClose;

    private FloatSystemView mFloatMenu;

    private Context mContext;

    private String mFloatAdvertInfo;

    /**
     * Lazily created in getInstance(). The same manager, and so the same float view, is returned
     * to every caller.
     */
    private static FloatSystemViewManager single = null;

    private FloatMenu.OnFloatClickListener mOnclickListener;

    private boolean isHide;

    private String content, positiveText, negativeText;

    public static FloatSystemViewManager getInstance() {
        if (single == null) {
            single = new FloatSystemViewManager();
        }
        return single;
    }

    /**
     * Builds the view only when none exists. Later calls only replace the stored context; the
     * existing view and its settings stay as they are.
     */
    public void startFloatView(Context context) {
        mContext = context;
        if (mFloatMenu == null) {
            mFloatMenu = new FloatSystemView.Builder(mContext)
                    .setOnclickListener(mOnclickListener).setAdertInfo(mFloatAdvertInfo).isHide(isHide).build();
        }
    }

    /**
     * Same rule as the other overload: a builder passed while a view already exists is ignored.
     */
    public void startFloatView(Context context, FloatSystemView.Builder builder) {
        mContext = context;
        if (mFloatMenu == null) {
            mFloatMenu = builder.build();
        }
    }


    /**
     * 显示当前Menu
     */
    public void showFloatingView() {
        if (mFloatMenu != null && !isClose) {
            mFloatMenu.show();
        }
    }

    /**
     * 隐藏当前Menu
     */
    public void hideFloatingView() {
        if (mFloatMenu != null) {
            mFloatMenu.hide();
        }
    }

    /**
     * 销毁Menu
     */
    public void destroy() {
        if (mFloatMenu != null) {
            mFloatMenu.destroy();
        }
        // Cleared even when no view existed, so the next startFloatView always builds anew.
        mFloatMenu = null;
    }


    public void setFloatAdvertInfo(String advertInfo) {
        this.mFloatAdvertInfo = advertInfo;
    }

    /**
     * Null or empty values fall back to the built-in dialog strings in showPermissionWindow.
     */
    public void setDlgText(String content, String positiveText, String negativeText) {
        this.content = content;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    public void setmOnclickListener(FloatMenu.OnFloatClickListener mOnclickListener) {
        this.mOnclickListener = mOnclickListener;
    }

    public void isHide(boolean isHide) {
        this.isHide = isHide;
    }

    /**
     * 开启权限弹框
     */

    public void showPermissionWindow(final Context context) {
        this.mContext = context;
        // With permission already granted, the view is built at once and no dialog is shown.
        boolean b = RomUtils.checkFloatWindowPermission(context);
        if (b) {
            startFloatView(context);
        } else {
            // Each of the three texts is chosen separately. For example, setDlgText("", "Go",
            // null) shows the default message, a "Go" button and the default negative text.
            new MaterialDialog.Builder(context)
                    .content(TextUtils.isEmpty(content) ? "您的手机没有授予悬浮窗权限，请开启后再试" : content)
                    .contentColor(Color.parseColor("#323232"))
                    .positiveText(TextUtils.isEmpty(positiveText) ? "现在去开启" : positiveText)
                    .negativeText(TextUtils.isEmpty(negativeText) ? "暂不开启" : negativeText)
                    .positiveColor(Color.parseColor("#0babfe"))
                    .negativeColor(Color.parseColor("#323232"))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Nothing runs in this callback unless RomUtils reports a grant. The
                            // view is created only from the delayed re-check below.
                            RomUtils.applyPermission(context, new RomUtils.OnSuspensionPermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    // 延时执行
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Permission is checked again after the 500 ms delay,
                                            // and startFloatView runs only if it is now granted.
                                            if (RomUtils.checkFloatWindowPermission(context)) {
                                                startFloatView(context);
                                            }
                                        }
                                    }, 500);
                                }
                            });
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                }
            })
                    .build()
                    .show();
        }
    }


}
