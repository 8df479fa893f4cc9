/*
 * Static factories for two plain Android Dialogs that share the R.style.dialog theme and a light
 * 0.1 dim behind them. Neither method shows its dialog, so callers call show() themselves.
 */
package com.welvofen.cn.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welvofen.cn.R;
import com.welvofen.cn.utils.AppResUtils;

public class DialogHelper {

    public static Dialog getLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.dialog);// 创建自定义样式dialog
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setDimAmount(0.1f);

        return dialog;
    }

    /**
     * Loading dialog sized to a fixed 150 by 150 dp box through the window's layout params, and it
     * cannot be closed by touching outside it.
     */
    public static Dialog getControlCarLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.dialog);// 创建自定义样式dialog
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_control_car_throwable, null);
        dialog.setContentView(view);

        WindowManager.LayoutParams lps = dialog.getWindow().getAttributes();

        lps.width=AppResUtils.dip2px(150);
        lps.height=AppResUtils.dip2px(150);

        lps.dimAmount = 0.1f;

        lps.gravity = Gravity.CENTER;
        // The edited attributes only take effect once they are written back to the window with
        // setAttributes.
        dialog.getWindow().setAttributes(lps);

        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }
}
