/*
 * Keeps one process-wide FloatMenu through a lazily created singleton and forwards show, hide and
 * destroy to it. The advert, click listener and hide flag must be set before startFloatView,
 * because the menu is built only once and later values are ignored until destroy clears it.
 * isClose is set by a floating view's close button; while it is true, showFloatingView does
 * nothing and new menus start hidden.
 */
package com.library.floatview;

import android.app.Activity;
import android.content.Context;

import com.library.entity.AdvertInfo;

public class FloatMenuManager {

    private static FloatMenuManager single;

    private FloatMenu mFloatMenu;

    private FloatMenu.OnFloatClickListener mOnclickListener;
    //广告信息实体类
    private AdvertInfo mFloatAdvertInfo;

    private Context mContext;

    private boolean isHide;
    public boolean isClose;

    public static FloatMenuManager getInstance() {
        if (single == null) {
            single = new FloatMenuManager();
        }
        return single;
    }

    public void startFloatView(Context context) {
        mContext = context;
        if (mFloatMenu == null) {
            // The context is cast to Activity, because FloatMenu.init takes its window manager
            // from an Activity.
            mFloatMenu = new FloatMenu.Builder((Activity) mContext).setOnclickListener(mOnclickListener).setAdertInfo(mFloatAdvertInfo).isHide(isHide).build();
        }
    }

    public void startFloatView(Context context, FloatMenu.Builder builder) {
        mContext = context;
        if (mFloatMenu == null) {
            mFloatMenu = builder.build();
        }
    }

    public void showFloatingView() {
        if (mFloatMenu != null && !isClose) {
            mFloatMenu.show();
        }
    }

    public void hideFloatingView() {
        if (mFloatMenu != null) {
            mFloatMenu.hide();
        }
    }

    public void destroy() {
        if (mFloatMenu != null) {
            mFloatMenu.hide();
            mFloatMenu.destroy();
        }
        // Clearing the reference lets the next startFloatView build a fresh menu; isClose is not
        // reset.
        mFloatMenu = null;
        mContext = null;
    }

    public void setFloatAdvertInfo(AdvertInfo advertInfo) {
        mFloatAdvertInfo = advertInfo;
    }

    public void setmOnclickListener(FloatMenu.OnFloatClickListener listener) {
        mOnclickListener = listener;
    }

    public void isHide(boolean isHide){
        this.isHide = isHide;
    }
}
