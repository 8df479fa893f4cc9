/*
 * Compound view that inflates view_community_energy into itself and passes text, colour and size
 * settings to the one TextView found there. Each constructor runs the same init, so that TextView
 * is ready before any setter is called. The layout must contain tv_energyCount, or the setters
 * fail on a null view.
 */
package com.library.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovex.gtmc.common.R;

/**
 * 自定义能量
 */
public class EnergyCountView extends LinearLayout {

    private TextView mTextView;

    public EnergyCountView(Context context) {
        super(context);
        init(context);
    }

    public EnergyCountView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EnergyCountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化
     * @param context
     */
    private void init(Context context) {

        LayoutInflater.from(context).inflate(R.layout.view_community_energy,this);
        mTextView = (TextView) findViewById(R.id.tv_energyCount);

    }

    public void setText(String text){
        mTextView.setText(text);
    }

    /**
     * Expects a packed ARGB colour value, not a colour resource id.
     */
    public void setTextColor(int color){
        mTextView.setTextColor(color);
    }

    /**
     * The int is widened to the float overload of TextView.setTextSize, which reads it in scaled
     * pixels (sp).
     */
    public void setTextSize(int textSize){
        mTextView.setTextSize(textSize);
    }
}
