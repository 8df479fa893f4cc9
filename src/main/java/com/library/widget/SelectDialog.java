/*
 * Two-option chooser built on a MaterialDialog that uses the pop_photoselect custom layout. The
 * constructor builds the dialog and wires both text items. Tapping the upper item reports position
 * 0 and the lower one reports position 1 to the optional listener, and then the dialog closes.
 * setText relabels the items and hides the lower one when its label is empty. show opens the
 * dialog only when it is not already visible.
 */
package com.library.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.galnovex.gtmc.common.R;

public class SelectDialog {
    private MaterialDialog mMaterialDialog;
    private Context mContext;
    private TextView mTvUp;
    private TextView mTvDown;
    /**
     * Optional listener. With none set, a tap only dismisses the dialog.
     */
    private onItemClickListener mListener;

    public SelectDialog(Context context){
        mContext = context;
        initView();
    }

    private void initView(){
        // The false argument keeps the custom view from being wrapped in a scroll view.
        mMaterialDialog = new MaterialDialog.Builder(mContext)
                .customView(R.layout.pop_photoselect,false)
                .build();
        View customView = mMaterialDialog.getCustomView();
        mTvUp = (TextView) customView.findViewById(R.id.tv_camera);
        mTvDown = (TextView) customView.findViewById(R.id.tv_photoSelect);
        mTvUp.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if(mListener!=null){
                    // The listener runs before dismiss, so it is called while the dialog is still
                    // open.
                    mListener.onItemClick(0);
                }
                mMaterialDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mTvDown.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if(mListener!=null){
                    mListener.onItemClick(1);
                }
                mMaterialDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 设置条目点击事件
     * @param listener
     */
    public void setOnItemClickListener(onItemClickListener listener){
        mListener = listener;
    }

    /**
     * 点击事件回调
     */
    public interface onItemClickListener{
        /**
         * 条目点击事件
         * @param position
         */
        void onItemClick(int position);
    }

    /**
     * 显示dialog弹窗
     */
    public void show(){
        // The isShowing check means repeated calls while the dialog is open do nothing.
        if(mMaterialDialog != null && !mMaterialDialog.isShowing()){
            mMaterialDialog.show();
        }
    }

    /**
     * 动态设置要显示的条目
     * @param up up条目显示
     * @param down down条目显示
     */
    public void setText(String up,String down){
        mTvUp.setText(up);
        mTvDown.setText(down);
        // A null or empty lower label hides that item with GONE, leaving a single option. The
        // upper item stays visible even when its label is empty.
        if(TextUtils.isEmpty(down)){
            mTvDown.setVisibility(View.GONE);
        }else{
            mTvDown.setVisibility(View.VISIBLE);
        }
    }
}
