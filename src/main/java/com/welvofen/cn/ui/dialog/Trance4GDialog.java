/*
 * Centered popup showing dialog_trance_4g with a cancel view and a go view. Cancel closes it. Go
 * calls the listener supplied through setMyClickListener and leaves the popup open. The views are
 * found and wired in the constructor through bindEvent.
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

public class Trance4GDialog extends BasePopupWindow implements View.OnClickListener {

    private Context context;
    private TextView tv_cancel;
    private TextView tv_go;

    public Trance4GDialog(Context context) {
        super(context);
        this.context = context;
        setPopupGravity(Gravity.CENTER);
        // Looks up both text views once and makes this object their click handler.
        bindEvent();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_trance_4g);
    }

    private void bindEvent() {
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_go = findViewById(R.id.tv_go);
        tv_cancel.setOnClickListener(this);
        tv_go.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                this.dismiss();
                break;
            case R.id.tv_go:
                // The listener has to be set before the go view is tapped; closing the popup is
                // left to the listener.
                mMyClickListener.onClick();
                break;
        }
        // The click is passed to the analytics helper whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Null until setMyClickListener assigns it.
     */
    private MyClickListener mMyClickListener;

    public void setMyClickListener(MyClickListener listener) {
        mMyClickListener = listener;
    }

    public interface MyClickListener {
        void onClick();
    }
}
