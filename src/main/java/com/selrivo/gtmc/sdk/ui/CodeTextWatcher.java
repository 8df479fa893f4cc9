/*
 * Re-checks LoginActivity's password field after each edit, switching the login button on or off
 * and restyling the password frame and lock icon. It reads the activity's phone and password
 * fields directly, so the activity's views must be bound before any text changes.
 */
package com.selrivo.gtmc.sdk.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.galnovex.gtmc.common.base.BaseActivity;
import com.selrivo.gtmc.sdk.R;

class CodeTextWatcher implements TextWatcher {
    final LoginActivity activity;

    CodeTextWatcher(LoginActivity activity) {
        this.activity=activity;
    }

    public void afterTextChanged(Editable editable) {
        // A non-empty password gets the active frame and icon whatever its length. The button is
        // enabled only for a 6-character password together with an 11-character phone, e.g.
        // "123456" and "13800138000".
        if (!TextUtils.isEmpty(activity.passwordEdit.getText().toString()) && activity.passwordEdit.getText().toString().length() > 0) {

            // Any other non-empty password length, or an empty phone, disables the button. A
            // 6-character password with a non-empty phone of another length matches neither
            // branch, so the button stays as it was.
            if (activity.passwordEdit.getText().toString().length() == 6 && !TextUtils.isEmpty(activity.phoneEdit.getText().toString())) {
                if (activity.phoneEdit.getText().toString().length() == 11) {
                    activity.enableLoginButton();
                }
            } else {
                activity.disableLoginButton();
            }
            activity.passwordLayout.setBackground(((BaseActivity) activity).mContext.getResources().getDrawable(R.drawable.bg_hui_line_frame));
            activity.lockIcon.setImageResource(R.mipmap.suo_fff3x);
        } else {
            // An empty password always disables the button and restores the inactive frame and
            // icon.
            activity.disableLoginButton();
            activity.passwordLayout.setBackground(((BaseActivity) activity).mContext.getResources().getDrawable(R.drawable.bg_hui1_line_frame));
            activity.lockIcon.setImageResource(R.mipmap.suo_88caeb);
        }

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
