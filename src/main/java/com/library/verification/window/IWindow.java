/*
 * Shared contract for presenting a view as a window: create it from a layout id or a view, show it
 * against a view, then dismiss or destroy it.
 */
package com.library.verification.window;

import android.view.View;

public interface IWindow {

    /**
     * 加载window布局
     */
    void windowCreate(int Layout);

    /**
     * 自定义布局创建window
     */
     void windowCreate(View view);

    /**
     * 显示window
     */
    void windowShow(View view);

    /**
     * 隐藏window
     */
    void windowDismiss();

    /**
     * 销毁Window
     */
    void windowDestroy();
}
