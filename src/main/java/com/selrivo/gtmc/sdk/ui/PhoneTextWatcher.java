/*
 * Restyles LoginActivity's phone frame, call icon and get-code text after each phone edit. This
 * watcher only ever disables the login button; only CodeTextWatcher enables it. So clearing the
 * phone here keeps the button off until the password check passes again.
 */
package com.selrivo.gtmc.sdk.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.galnovex.gtmc.common.base.BaseActivity;
import com.selrivo.gtmc.sdk.R;

class PhoneTextWatcher implements TextWatcher {
    final LoginActivity activity;

    PhoneTextWatcher(LoginActivity activity) {
        this.activity=activity;
    }

    @SuppressLint("ResourceAsColor")
    public void afterTextChanged(Editable editable) {
        // A non-empty number gets the active frame and call icon.
        if (!TextUtils.isEmpty(activity.phoneEdit.getText().toString())) {
            if (activity.phoneEdit.getText().toString().length() > 0) {
                activity.phoneLayout.setBackground(((BaseActivity) activity).mContext.getResources().getDrawable(R.drawable.bg_hui_line_frame));
                activity.callIcon.setImageResource(R.mipmap.call_fff);
                // The get-code text turns white only at exactly 11 characters, e.g. "13800138000".
                // A 10-character "1380013800", or any longer input, keeps it light blue.
                if (activity.phoneEdit.getText().toString().length() == 11){
                    activity.getCodeText.setTextColor(Color.parseColor("#ffffff"));
                }else{
                    activity.getCodeText.setTextColor(Color.parseColor("#88CAEB"));
                }
            } else {
                activity.getCodeText.setTextColor(Color.parseColor("#88CAEB"));
                activity.disableLoginButton();
                activity.phoneLayout.setBackground(((BaseActivity) activity).mContext.getResources().getDrawable(R.drawable.bg_hui1_line_frame));
                activity.callIcon.setImageResource(R.mipmap.call_88caeb);
            }
        }else{
            // An empty field resets the text color, frame and icon, and disables the login button.
            activity.getCodeText.setTextColor(Color.parseColor("#88CAEB"));
            activity.phoneLayout.setBackground(((BaseActivity) activity).mContext.getResources().getDrawable(R.drawable.bg_hui1_line_frame));
            activity.callIcon.setImageResource(R.mipmap.call_88caeb);
            activity.disableLoginButton();
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
