package com.welvofen.cn.widget;

/**
 * A key of XNumberKeyboardView: keyCode is the digit, or XNumberKeyboardView.KEYCODE_DELETE.
 */
public interface OnNumberKeyboardListener {
    void onNumberKey(int keyCode, String number);
}
