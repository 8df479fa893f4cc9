/*
 * When run, sends empty message 101 to LoginActivity's handler, the same code LoginDismissRunnable
 * sends.
 */
package com.selrivo.gtmc.sdk.ui;

class LoginRefreshRunnable implements Runnable{
    final LoginActivity activity;

    LoginRefreshRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.handler.sendEmptyMessage(101);
    }
}
