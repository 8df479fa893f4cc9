/*
 * Builds a three-column grid of twelve buttons from KEYS in order, so the rows read 1-2-3, 4-5-6,
 * 7-8-9, then a disabled blank, 0 and the delete key. A click sends the digit's int value with its
 * text, or KEYCODE_DELETE with an empty string. Clicks made while no listener is set are dropped.
 */
package com.welvofen.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.GridLayout;

/**
 * A number pad: digits 1-9, 0 and delete. Each key reaches the listener as its key code and text.
 */
public class XNumberKeyboardView extends GridLayout {
    public static final int KEYCODE_DELETE = -12;
    /** Digits only. */
    public static final int TYPE_NUMBER = 2;
    /**
     * Entry order fixes grid positions; an empty entry becomes a disabled spacer.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
    private OnNumberKeyboardListener listener;
    private int keyboardType = TYPE_NUMBER;

    public XNumberKeyboardView(Context context) {
        this(context, null);
    }

    public XNumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        for (final String key : KEYS) {
            Button button = new Button(context);
            button.setText(key);
            button.setGravity(Gravity.CENTER);
            button.setEnabled(!key.isEmpty());
            button.setOnClickListener(v -> {
                if (listener == null) {
                    return;
                }
                // Length alone picks the branch: every one-character key is parsed as a digit, and
                // every longer key acts as delete.
                if (key.length() == 1) {
                    listener.onNumberKey(Integer.parseInt(key), key);
                } else {
                    listener.onNumberKey(KEYCODE_DELETE, "");
                }
            });
            // Equal weights with width 0 share the grid's space evenly among the keys.
            LayoutParams params = new LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f));
            params.width = 0;
            addView(button, params);
        }
    }

    public void setOnNumberKeyboardListener(OnNumberKeyboardListener listener) {
        this.listener = listener;
    }

    public void setKeyboardType(int type) {
        keyboardType = type;
    }
}
