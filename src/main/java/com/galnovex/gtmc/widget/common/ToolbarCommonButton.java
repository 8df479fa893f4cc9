/*
 * Toolbar button that sets up its own look in every constructor: a shared background, white text,
 * right alignment inside a Toolbar and a default label. setSize lets callers change its width and
 * height in dp.
 */
package com.galnovex.gtmc.widget.common;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import com.galnovex.common.utils.DensityUtils;
import com.galnovex.gtmc.common.R;

/**
 * 目的：ToolbarCommonButton，用于ToolBar中的Button，如标题右侧图标文字按钮
 */
public class ToolbarCommonButton extends AppCompatButton {

    private Context mContext;
    private Toolbar.LayoutParams mLayoutParams;

    public ToolbarCommonButton(Context context) {
        super(context);
        inits(context);
    }

    public ToolbarCommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inits(context);
    }

    public ToolbarCommonButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inits(context);
    }

    private void inits(Context context) {
        mContext = context;
        setBackgroundResource(R.drawable.common_btn_bg);
        // Kept as a field so setSize can change this same params object and apply it again.
        mLayoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.gravity = Gravity.RIGHT;
        // Layout margins are in pixels, so this is 10 px at any screen density.
        mLayoutParams.rightMargin = 10;
        setLayoutParams(mLayoutParams);
        setPadding(0, 0, 0, 0);
        setText("提交");
        // getDimension already returns pixels, so the unit is given as PX to avoid scaling the
        // size twice.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_text_size_superSmall));
        setTextColor(Color.WHITE);
    }

    /**
     * Width and height are taken in dp and converted to pixels before they are applied.
     */
    public void setSize(int width, int height) {
        mLayoutParams.width = DensityUtils.dp2px(mContext, width);
        mLayoutParams.height = DensityUtils.dp2px(mContext, height);
        setLayoutParams(mLayoutParams);
    }
}
