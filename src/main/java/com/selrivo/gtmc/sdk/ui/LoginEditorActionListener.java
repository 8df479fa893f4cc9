/*
 * Submits the login form from the keyboard by calling LoginActivity.attemptLogin.
 */
package com.selrivo.gtmc.sdk.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final LoginActivity activity;

    LoginEditorActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    public boolean onEditorAction(TextView v, int id, KeyEvent keyevent) {
        // IME_ACTION_DONE covers the Done key and IME_NULL the Enter key. Returning true consumes
        // the event, and false leaves any other action to default handling.
        if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
            activity.attemptLogin();

            return true;
        }
        return false;
    }
}
