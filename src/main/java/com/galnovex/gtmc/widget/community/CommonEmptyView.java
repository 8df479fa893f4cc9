package com.galnovex.gtmc.widget.community;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The empty state of a list: an image above a line of text.
 */
public class CommonEmptyView extends TextView {
    public CommonEmptyView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setViewData(int imageRes, String text) {
        setCompoundDrawablesWithIntrinsicBounds(0, imageRes, 0, 0);
        setText(text);
    }
}
