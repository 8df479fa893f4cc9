/*
 * Wraps an Android PopupWindow behind IWindow. windowCreate builds the popup from a layout id or a
 * ready view, windowShow centers it over the window of the given view, and windowDismiss closes
 * it. A create call must succeed before show or dismiss do anything; until then both only log and
 * return. Every dismissal, whatever causes it, runs the optional commonPopWindowDissmiss callback
 * through the listener attached at creation.
 */
package com.library.verification.window;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galnovex.gtmc.service.component.CommonPopWindowDissmiss;

public class CommonPopWindow implements IWindow {

    private static final String TAG = "CommonPopWindow";
    /**
     * Optional callback that may stay null. The dismiss listener reads it only when the popup
     * closes, so it can be assigned after the window is created.
     */
    public CommonPopWindowDissmiss commonPopWindowDissmiss;
    /**
     * Null until a create call succeeds. Each later successful create replaces it with a new
     * popup.
     */
    private PopupWindow popupWindow;
    private Context context;


    public CommonPopWindow(Context context) {
        this.context = context;
    }

    /**
     * 通过所加载的布局layout创建window
     */
    @Override
    public void windowCreate(int Layout) {
        makePopWindow(Layout);
    }

    /**
     * 通过自定义布局的view创建window
     */
    @Override
    public void windowCreate(View view) {
        makePopWindow(view);
    }

    /**
     * 显示window
     */
    @Override
    public void windowShow(View view) {
        if (!checkWindowInit()) {
            return;
        }
        // Gravity.CENTER with zero offsets places the popup in the middle of the window that holds
        // the given view.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    @Override
    public void windowDismiss() {
        if (!checkWindowInit()) {
            return;
        }
        popupWindow.dismiss();
    }

    /**
     * 检查window是否被创建，如果未被创建，会打印日志
     * @return true则window被创建，false则window未被创建
     */
    private boolean checkWindowInit() {
        if (popupWindow == null) {
            Log.d(TAG, "window为被初始化，请使用windowCreate初始化window");
            return false;
        }
        return true;
    }

    @Override
    public void windowDestroy() {

    }

    /**
     * 通过layout实例化window
     */
    private void makePopWindow(int layout) {
        if (context == null) {
            return;
        }
        // If inflation throws, view stays null and makePopWindow(View) returns at once, so
        // popupWindow keeps whatever value it had before.
        View view = null;
        try {
            view = LayoutInflater.from(context).inflate(layout, null);
        } catch (Exception e) {

        }
        makePopWindow(view);
    }

    /**
     * 通过view实例化window
     */
    private void makePopWindow(View view) {
        if (view == null) {
            return;
        }
        // The last argument makes the popup focusable, so it takes key and touch input ahead of
        // the page beneath it.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (commonPopWindowDissmiss != null) {
                    commonPopWindowDissmiss.dismiss();
                }
            }
        });
    }

    /**
     * Returns null until a create call has succeeded.
     */
    public PopupWindow getPopWindow() {
        return popupWindow;
    }
}
