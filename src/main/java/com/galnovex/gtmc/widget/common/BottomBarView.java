/*
 * Bottom-bar item built from the change_color_bar layout, holding an icon, a label and a numeric
 * badge. Each constructor inflates the layout into this RelativeLayout and caches the three child
 * views, which the setters then update.
 */
package com.galnovex.gtmc.widget.common;

import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovex.gtmc.common.R;

public class BottomBarView extends RelativeLayout {

    private TextView mTextView;
    private ImageView mImageView;
    private TextView bar_tv;


    public BottomBarView(Context context) {
        super(context);
        initViews(context);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BottomBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        // attachToRoot is true, so the layout's children become children of this view and
        // findViewById on this view can find them.
        LayoutInflater.from(context).inflate(R.layout.change_color_bar, this, true);
        mTextView = (TextView) findViewById(R.id.bar_num);
        mImageView = (ImageView) findViewById(R.id.bar_iv);
        bar_tv =  (TextView) findViewById(R.id.bar_tv);
    }

    /**
     * 设置数字
     *
     * @param number
     */
    public void setCount(int number) {
        // Positive numbers below 1000 show as digits, and 1000 or more shows 999+. Zero or a
        // negative number hides the badge with INVISIBLE, so it keeps its layout space. For
        // example, 5 shows 5 and 1200 shows 999+.
        if (mTextView != null) {
            if (number > 0) {//大于0显示
                mTextView.setVisibility(View.VISIBLE);
                if (number < 1000) {
                    mTextView.setText(number + "");
                } else { //大于999显示 999+
                    mTextView.setText("999+");
                }
            } else {
                // 设置数字隐藏
                mTextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setImage(@DrawableRes int resId) {
        mImageView.setImageResource(resId);
    }

    public void setText(String text) {
        // Null or empty text hides the label with GONE, which frees its space; any other text is
        // set and shown.
        if(TextUtils.isEmpty(text)){
            bar_tv.setVisibility(View.GONE);
        }else{
            bar_tv.setText(text);
            bar_tv.setVisibility(View.VISIBLE);
        }
    }
}
