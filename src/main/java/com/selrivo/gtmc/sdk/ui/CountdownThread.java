/*
 * Runnable meant for a worker thread. It posts each count to LoginActivity's handler, so the UI
 * work happens on that handler's thread.
 */
package com.selrivo.gtmc.sdk.ui;

import android.os.Message;

/**
 * LoginActivity's get-code countdown: sends 60 down to 0, one second apart, to its handler.
 */
class CountdownThread implements Runnable {
    final LoginActivity activity;

    CountdownThread(LoginActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Sends 61 messages, from 60 down to 0, and sleeps one more second after the 0.
        for (int i = 60; i >= 0; i--) {
            // A new Message each round, because a sent message belongs to the queue.
            Message message = new Message();
            message.what = 0;
            message.arg1 = i;
            activity.handler.sendMessage(message);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt ends the countdown early, and no further counts are sent.
                return;
            }
        }
    }
}
