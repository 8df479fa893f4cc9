/*
 * Centered popup with two buttons. Cancel closes it, and the confirm button only passes the tap to
 * the listener set through setMyClickListener, so the listener must dismiss the popup if it should
 * close. Every tap is also handed to the analytics helper after its action runs.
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

public class CancelAuthDialog extends BasePopupWindow implements View.OnClickListener {
    private Context context;
    private TextView tv_cancel,tv_cancel_auth;
    private MyClickListener mMyClickListener;
    public CancelAuthDialog(Context context) {
        super(context);
        this.context=context;
        setPopupGravity(Gravity.CENTER);
        // bindEvent runs in the constructor, so both buttons are wired before the popup is ever
        // shown.
        bindEvent();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_cancel_auth);
    }

    private void bindEvent() {
        tv_cancel=(TextView) findViewById(R.id.tv_cancel);
        tv_cancel_auth=(TextView) findViewById(R.id.tv_cancel_auth);
        tv_cancel.setOnClickListener(this);
        tv_cancel_auth.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_cancel_auth:
                // A listener must be set before the confirm button is tapped; with none, this call
                // throws NullPointerException.
                mMyClickListener.onClick();
                break;
        }
        // Runs after the switch for every id, so each click is tracked exactly once, whichever
        // branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface  MyClickListener{
        void onClick();
    }
    public void setMyClickListener(MyClickListener mMyClickListener){
        this.mMyClickListener = mMyClickListener;
    }
}
