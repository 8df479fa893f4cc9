/*
 * Centered two-button popup showing dialog_go_gtmc_set: the cancel view closes it, and the other
 * view calls a listener set by the caller. The views are looked up and wired once, in the
 * constructor. The popup is not closed after the listener runs, so closing it is up to the caller.
 */
package com.welvofen.cn.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.welvofen.cn.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import razerdp.basepopup.BasePopupWindow;

public class TipsGoGtmcSetDialog extends BasePopupWindow implements View.OnClickListener {

    private Context context;
    private TextView tv_cancel;
    private TextView tv_go_gtmc;

    public TipsGoGtmcSetDialog(Context context) {
        super(context);
        this.context = context;
        setPopupGravity(Gravity.CENTER);
        // Finds tv_cancel and tv_go_gtmc in the layout from onCreateContentView and makes this
        // object their click handler.
        bindEvent();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_go_gtmc_set);
    }

    private void bindEvent() {
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_go_gtmc = findViewById(R.id.tv_go_gtmc);
        tv_cancel.setOnClickListener(this);
        tv_go_gtmc.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                this.dismiss();
                break;
            case R.id.tv_go_gtmc:
                // Needs a listener set through setMyClickListener beforehand; this call does not
                // close the popup.
                mMyClickListener.onClick();
                break;
        }
        // Both buttons reach this analytics call after the switch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private MyClickListener mMyClickListener;

    public void setMyClickListener(MyClickListener listener) {
        mMyClickListener = listener;
    }

    public interface MyClickListener {
        void onClick();
    }
}
