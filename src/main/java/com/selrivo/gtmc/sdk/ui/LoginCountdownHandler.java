/*
 * Updates LoginActivity's get-code text from countdown messages, which use what 0 and carry the
 * seconds left in arg1. While arg1 is non-zero, sendingCode stays true and the text is light blue
 * and unfocusable. At zero the flag clears and the text turns white and focusable again.
 */
package com.selrivo.gtmc.sdk.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

class LoginCountdownHandler extends Handler {
    final LoginActivity activity;

    LoginCountdownHandler(LoginActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            if (msg.arg1 != 0) {
                activity.sendingCode = true;
                activity.getCodeText.setTextColor(Color.parseColor("#88CAEB"));
                activity.getCodeText.setFocusable(false);
                activity.getCodeText.setText("重新获取(" + msg.arg1 + "s)");
            } else {
                activity.sendingCode = false;
                activity.getCodeText.setFocusable(true);
                activity.getCodeText.setText("获取验证码");
                activity.getCodeText.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }
}
