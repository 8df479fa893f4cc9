/*
 * Caps the height of a LinearLayout at a limit in dp read from the max_height attribute, 120 by
 * default. Measuring passes the parent's height spec through unless its size exceeds the limit
 * converted to pixels, in which case the children are measured against an AT_MOST spec of that
 * limit.
 */
package com.galnovex.gtmc.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galnovex.common.utils.DensityUtils;
import com.galnovex.gtmc.common.R;

public class MaxHeightLinearLayout extends LinearLayout {


    private Context mContext ;
    /**
     * Height limit in dp; the one-argument constructor reads no attributes, so views built in code
     * keep 120.
     */
    private  int MAX_HEIGHT = 120;
    public MaxHeightLinearLayout(Context context) {
        super(context);
        this.mContext = context;
    }

    public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext= context;
        initView(context,attrs);

    }

    public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext =  context;
        initView(context,attrs);
    }

    private void initView(Context context,AttributeSet attrs){
        TypedArray typedArray =  context.obtainStyledAttributes(attrs, R.styleable.MaxHeightLinearLayout);
        MAX_HEIGHT = typedArray.getInteger(R.styleable.MaxHeightLinearLayout_max_height,120);
        typedArray.recycle();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureSize =  View.MeasureSpec.getSize(heightMeasureSpec);
        int maxPix =  DensityUtils.dp2px(mContext,MAX_HEIGHT);
        if(measureSize > maxPix){
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxPix, View.MeasureSpec.AT_MOST));
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
