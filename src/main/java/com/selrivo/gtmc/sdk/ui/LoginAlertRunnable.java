/*
 * When run, sends empty message 102 to LoginActivity's handler, which decides what that code does.
 */
package com.selrivo.gtmc.sdk.ui;

class LoginAlertRunnable implements Runnable{
    final LoginActivity activity;

    LoginAlertRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.handler.sendEmptyMessage(102);
    }
}
