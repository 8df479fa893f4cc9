/*
 * Centered confirmation popup that tells the user which phone number an authorization code will be
 * sent to and hands the send tap to a caller-supplied listener. The constructor binds the views,
 * then fills in the message. Cancel closes the popup itself, while send leaves the closing to the
 * listener.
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

public class SendAuthCodeDialog extends BasePopupWindow implements View.OnClickListener {

    private Context context;
    private TextView tv_mobie;
    private TextView tv_cancel;
    private TextView tv_send;

    public SendAuthCodeDialog(Context context, String mobie) {
        super(context);
        this.context = context;
        setPopupGravity(Gravity.CENTER);
        // bindEvent has to run before the setText below, because tv_mobie is only assigned there.
        bindEvent();
        tv_mobie.setText("将向手机" + mobie + "发送车辆控制授权码，请仔细核对授权信息");
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_send_auth_code);
    }

    private void bindEvent() {
        tv_mobie = findViewById(R.id.tv_mobie);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_send = findViewById(R.id.tv_send);
        tv_cancel.setOnClickListener(this);
        tv_send.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Whichever view was tapped, the click is then passed to the analytics helper after the
        // switch.
        switch (view.getId()) {
            case R.id.tv_cancel:
                this.dismiss();
                break;
            case R.id.tv_send:
                // setMyClickListener must be called before send can be tapped; the popup stays
                // open afterwards.
                mMyClickListener.onClick();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Stays null until setMyClickListener is called.
     */
    private MyClickListener mMyClickListener;

    public void setMyClickListener(MyClickListener listener) {
        mMyClickListener = listener;
    }

    public interface MyClickListener {
        void onClick();
    }
}
