/*
 * Centered popup for confirming logout. The cancel button closes it, while the logout button only
 * forwards the tap to the listener from setMyClickListener and leaves the popup open. Both taps
 * are then handed to the analytics helper.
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

public class LoginOutDialog extends BasePopupWindow implements View.OnClickListener {
    private Context context;
    private TextView tv_cancel,tv_login_out;
    private MyClickListener mMyClickListener;
    public LoginOutDialog(Context context) {
        super(context);
        this.context=context;
        setPopupGravity(Gravity.CENTER);
        // Wiring happens during construction, so the buttons respond from the first show.
        bindEvent();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_login_out);
    }

    private void bindEvent() {
        tv_cancel=(TextView) findViewById(R.id.tv_cancel);
        tv_login_out=(TextView) findViewById(R.id.tv_login_out);
        tv_cancel.setOnClickListener(this);
        tv_login_out.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_login_out:
                // setMyClickListener must be called before a logout tap; otherwise this throws
                // NullPointerException.
                mMyClickListener.onClick();
                break;
        }
        // Placed after the switch, so both buttons and any unmatched id are tracked once per
        // click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface  MyClickListener{
        void onClick();
    }
    public void setMyClickListener(MyClickListener mMyClickListener){
        this.mMyClickListener = mMyClickListener;
    }
}
