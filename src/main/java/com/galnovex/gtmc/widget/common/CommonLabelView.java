/*
 * Segmented label bar. setLabels rebuilds a row of equal-width TextViews, separated by 1dp lines,
 * inside the inflated labelView container and selects the first label. A tap on a different label
 * highlights it and reports its index to the listener. The selected label gets white text on the
 * theme color, and the others get theme-colored text on a transparent background. mTvList holds
 * only the labels, not the dividers, so its indexes match label positions.
 */
package com.galnovex.gtmc.widget.common;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.galnovex.gtmc.common.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

/**
 * 通用标签Label
 */
public class CommonLabelView extends LinearLayout {
    //上下文
    private Context mContext;
    //标签点击的监听
    private LabelClickListener mListener;
    //标签数组
    private String[] mLabels;
    /**
     * Index of the highlighted label; a tap on this index is ignored.
     */
    private int mNowSelect;
    //标签View数组
    private List<TextView> mTvList;
    //Content宿主
    private LinearLayout mLabelView;
    public CommonLabelView(Context context) {
        super(context);
        init(context);
    }

    public CommonLabelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonLabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    //初始化
    private void init(Context context){
        //上下文
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.common_lable_view,this);
        //内容所在的容器
        mLabelView = (LinearLayout)findViewById(R.id.labelView);
        mTvList = new ArrayList<>();
    }

    //设置点击列表
    public void setLabels(String[] labels) {
        mLabels = labels;
        // Clearing both the list and the container first means each call replaces the labels
        // instead of appending to them.
        mTvList.clear();
        mLabelView.removeAllViews();
        refreshView();
    }

    /**
     * 刷新视图
     */
    private void refreshView(){
        TextView labelTv;
        View view;
        // Each label gets width 0 and weight 1, so the row is split evenly; with three labels each
        // takes a third.
        for(int i = 0,length = mLabels.length; i < length; i++){
            labelTv = new TextView(mContext);
            labelTv.setTextColor(mContext.getResources().getColor(R.color.completed_text_color));
            labelTv.setText(mLabels[i]);
            labelTv.setTextSize(14);
            //按照总数平分
            LinearLayout.LayoutParams tvParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            tvParams.weight = 1f;
            labelTv.setLayoutParams(tvParams);
            labelTv.setGravity(Gravity.CENTER);
            //防止通过循环而没有传值出现问题
            final int position = i;
            labelTv.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Without a listener a tap does nothing, not even change the highlight. With
                    // one, a new label is highlighted before the listener is called.
                    if(mListener != null){
                        if (position != mNowSelect){
                            setSelect(position);
                            mListener.onLabelClick(position);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
            //保存下当前数组位置，可用于后续操作
            mTvList.add(labelTv);
            mLabelView.addView(labelTv);
            //中间的分割线
            if(i != length - 1){
                // Dividers go only between labels, so n labels add n-1 dividers. For example,
                // three labels give the children label, divider, label, divider, label.
                view = new View(mContext);
                view.setBackgroundColor(getResources().getColor(R.color.completed_text_color));
                view.setLayoutParams(new LayoutParams(DensityUtil.dip2px(1), ViewGroup.LayoutParams.MATCH_PARENT));
                mLabelView.addView(view);
            }
        }
        // The first label is selected after every rebuild without calling the listener. An empty
        // array leaves nothing highlighted while mNowSelect becomes 0.
        setSelect(0);
    }
    /**
     * Only updates colors and mNowSelect and never calls the listener, so a programmatic select is
     * silent. An out-of-range position leaves every label unhighlighted.
     */
    public void setSelect(int position){
        mNowSelect = position;
        for(int i = 0,length = mTvList.size(); i < length; i++){
            TextView view = mTvList.get(i);
            if(i == position){
                view.setTextColor(mContext.getResources().getColor(R.color.white));
                view.setBackgroundColor(mContext.getResources().getColor(R.color.completed_text_color));
            }else{
                view.setTextColor(mContext.getResources().getColor(R.color.completed_text_color));
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * 点击监听
     * @param listener
     */
    public void setLabelClickListener(LabelClickListener listener){
        mListener = listener;
    }
    public interface LabelClickListener{
        void onLabelClick(int position);
    }
}
