/*
 * Shows a centered popup with a caller-supplied title and message and a single confirm button that
 * closes it. The text is set once in the constructor and has no setter afterwards.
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

public class AuthTipsDialog extends BasePopupWindow implements View.OnClickListener {
    private Context context;
    private TextView tv_tips,tv_sure,tv_title;

    public AuthTipsDialog(Context context,String title, String tips) {
        super(context);
        this.context=context;
        setPopupGravity(Gravity.CENTER);
        // bindEvent has to run before the setText calls, because tv_tips and tv_title stay null
        // until it looks them up.
        bindEvent();
        tv_tips.setText(tips);
        tv_title.setText(title);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_auth_tips);
    }

    private void bindEvent() {
        tv_tips=(TextView) findViewById(R.id.tv_tips);
        tv_sure=(TextView) findViewById(R.id.tv_sure);
        tv_title=(TextView) findViewById(R.id.tv_title);
        tv_sure.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                dismiss();
                break;
        }
        // Every click is forwarded to the analytics helper after the switch, including the confirm
        // click that has just dismissed the popup.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
