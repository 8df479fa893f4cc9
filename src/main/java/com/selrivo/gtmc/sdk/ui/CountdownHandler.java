/*
 * Turns countdown messages from CountdownRunnable into the text, focusability and flag of
 * RegActivity's get-code view. RegActivity creates it as a field initializer, so it handles
 * messages on the thread that built the activity.
 */
package com.selrivo.gtmc.sdk.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
    final RegActivity activity;

    CountdownHandler(RegActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ResourceAsColor")
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only what 0 is handled, and arg1 carries the seconds left. For example, 42 shows the
        // retry label with "42s" and keeps countingDown true, so repeat requests are refused.
        if (msg.what == 0) {
            if (msg.arg1 != 0) {
                activity.countingDown = true;
                activity.getCodeView.setFocusable(false);
                activity.getCodeView.setText("重新获取(" + msg.arg1 + "s)");
            } else {
                // Zero ends the countdown: the flag clears and the view becomes focusable again
                // with its first label.
                activity.countingDown = false;
                activity.getCodeView.setFocusable(true);
                activity.getCodeView.setText("获取验证码");
            }

            activity.getCodeView.setTextColor(Color.parseColor("#656565"));
        }
    }
}
