/*
 * A Toolbar that shows its title in its own horizontally centered TextView instead of the built-in
 * title. Both setTitle overloads write into that view, and setBackArrow wires the navigation icon
 * to close the hosting activity.
 */
package com.galnovex.gtmc.widget.common;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.galnovex.gtmc.common.R;
import com.galnovex.gtmc.common.base.BaseActivity;

public class TitleView extends Toolbar {
    private TextView commonTitleTv;
    private Context mContext;

    public TitleView(Context context) {
        super(context);
        inits(context);
    }

    public TitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inits(context);
    }

    public TitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inits(context);
    }

    private void inits(Context context) {
        this.mContext = context;
        initViews();
    }

    private void initViews() {
        commonTitleTv = new TextView(mContext);
        commonTitleTv.setTextColor(getResources().getColor(R.color.common_color_text_important));
        commonTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_text_size_moreBig));
        // At most ten ems on one line, so longer titles are cut with a trailing ellipsis.
        commonTitleTv.setMaxEms(10);
        commonTitleTv.setMaxLines(1);
        commonTitleTv.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Toolbar.LayoutParams gravity centers the title horizontally within the bar.
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(commonTitleTv, params);
    }

    public void setBackArrow() {
        setNavigationIcon(R.mipmap.icon_common_back);

        // The context is cast to BaseActivity, so this only works when the view is created from
        // such an activity.
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ((BaseActivity) mContext).finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
    }

    public void setTitle(String title) {
        // An empty or null title is ignored, so the previous text stays.
        if (!TextUtils.isEmpty(title)) {
            commonTitleTv.setText(title);
        }
    }

    @Override
    public void setTitle(int resId) {
        commonTitleTv.setText(resId);
    }
}
