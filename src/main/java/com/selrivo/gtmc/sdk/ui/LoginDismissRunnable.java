/*
 * When run, sends empty message 101 to LoginActivity's handler, the same code LoginRefreshRunnable
 * sends.
 */
package com.selrivo.gtmc.sdk.ui;

class LoginDismissRunnable implements Runnable{
    final LoginActivity activity;

    LoginDismissRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.handler.sendEmptyMessage(101);
    }
}
