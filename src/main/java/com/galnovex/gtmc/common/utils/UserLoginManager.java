/*
 * Builds, without showing it, a one-button notice dialog with a fixed title and the given message;
 * its confirm button only dismisses the dialog.
 */
package com.galnovex.gtmc.common.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galnovex.gtmc.common.R;

public class UserLoginManager {

    public static MaterialDialog getOtherLoginDialog(Context context, String updateMsg) {
        // build() returns the dialog unshown, so the caller must call show() on it.
        return new MaterialDialog.Builder(context)
                .title("温馨提示")
                .content(updateMsg)
                .contentColorRes(R.color.common_color_text_important)
                .positiveText("确定")
                .positiveColorRes(R.color.completed_text_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .build();
    }
}
