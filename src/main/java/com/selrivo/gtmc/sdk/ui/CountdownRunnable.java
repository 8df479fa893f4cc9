/*
 * Runs on the background thread started by RegActivity.startCountdown and sends one what-0 message
 * per second to the activity's handler.
 */
package com.selrivo.gtmc.sdk.ui;

import android.os.Message;

class CountdownRunnable implements Runnable {
    final RegActivity activity;

    CountdownRunnable(RegActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Counts from 60 down to 0 inclusive, so 61 messages over about 60 seconds. The final arg1
        // of 0 makes the handler reset the view.
        for (int i = 60; i >= 0; i--) {
            activity.countdownMessage = new Message();
            activity.countdownMessage.what = 0;
            activity.countdownMessage.arg1 = i;
            activity.countdownHandler.sendMessage(activity.countdownMessage);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
