/*
 * Behaves like DragVerificationView but inflates current_drag_verification_layout, so the drag
 * check sits inside the current page.
 */
package com.library.verification.view;

import android.content.Context;

import com.galnovex.gtmc.common.R;

/**
 * 当前页面内嵌滑动验证
 */
public class CurrentPageDragVerificationView extends DragVerificationView{
    public CurrentPageDragVerificationView(Context context) {
        super(context);
    }

    @Override
    protected int setVerificationViewId() {
        return R.layout.current_drag_verification_layout;
    }
}
