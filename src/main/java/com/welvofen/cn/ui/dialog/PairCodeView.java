/*
 * Shows one floating text popup below an anchor view and dims the host activity while it is open.
 * show unwraps the anchor's context to find the activity and closes any popup this object still
 * holds. It then builds a centered TextView as the content, shows it and lowers the window alpha
 * to 0.5; the dismiss listener sets alpha back to 1. The popupWindow field is shared by show,
 * dismiss and that listener, so this object holds at most one popup at a time.
 */
package com.welvofen.cn.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvofen.cn.R;
import com.welvofen.cn.utils.AppResUtils;

/**
 * 自定义悬浮提示框
 */

public class PairCodeView {

    private PopupWindow popupWindow;
    /**
     * Eagerly created shared instance; the constructor is public too, so objects made with new
     * keep their own separate popup state.
     */
    private static PairCodeView instance = new PairCodeView();

    public PairCodeView() {
    }

    public static PairCodeView getInstance() {
        return instance;
    }

    public void show(View anchorView, final String showViewString){
        if(anchorView == null) return;
        // Dismissing the old popup runs its dismiss listener, which restores full alpha before
        // this call dims the window again.
        if(popupWindow != null){
            popupWindow.dismiss();
            popupWindow = null;
        }
        final Activity activity = getActivityFromView(anchorView);

        // A null result means no Activity was found in the context chain (for example an
        // application context), and nothing is shown.
        if (activity == null) return;

        popupWindow = new PopupWindow();
        TextView tv = new TextView(activity);
        tv.setText(showViewString);
        tv.setBackgroundColor(AppResUtils.getColor(R.color.colorPrimaryDark));
        tv.setTextColor(Color.WHITE);
        tv.setHeight(AppResUtils.dip2px(60));
        // The fixed 220 dp width is why the x offset below is half the screen width minus 110 dp;
        // on a 1080 px screen at density 3 that is 540 - 330 = 210 px, so the 660 px popup spans
        // 210 to 870 px, centered when the anchor starts at the left edge.
        tv.setWidth(AppResUtils.dip2px(220));
        tv.setTextSize(25);
        tv.setPadding(10,5,10,5);
        tv.setGravity(Gravity.CENTER);
        //设置弹窗的布局界面
        popupWindow.setContentView(tv);
        //设置宽度
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置高度
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置点击外部可消失
        popupWindow.setOutsideTouchable(true);
        //显示
        popupWindow.showAsDropDown(anchorView, AppResUtils.getScreenWidth()/2 - AppResUtils.dip2px(110), -100);

        // The whole activity window drops to half opacity; the modified attributes object is
        // written back to apply it.
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 0.5f;
        activity.getWindow().setAttributes(layoutParams);


        // Runs on any close, including outside touches; it clears the field only if the field
        // still points at a popup that is no longer showing.
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
            if (popupWindow != null && !popupWindow.isShowing()) popupWindow = null;
        });
    }

    /**
     * 通过anchorView 获取Activity
     */
    private static Activity getActivityFromView(@NonNull View anchorView){
        // Follows getBaseContext through ContextWrapper layers and stops at the first Activity, or
        // at a context that is not a wrapper.
        for(Context context = anchorView.getContext(); context instanceof ContextWrapper;
            context = ((ContextWrapper) context).getBaseContext()){
            if(context instanceof Activity) return (Activity) context;
        }
        return null;
    }

    /**
     * Closes and forgets the current popup; does nothing when none is held.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

}
