/*
 * Adds nothing of its own and takes all behaviour from NeteaseVerificationView.
 */
package com.library.verification.view;

import android.content.Context;

/**
 * 当前页面内嵌验证码
 */
public class CurrentNeteaseVerificationView extends NeteaseVerificationView {

    public CurrentNeteaseVerificationView(Context context) {
        super(context);
    }


}
