/*
 * Displays a single message in a centered popup with one confirm button that dismisses it. The
 * message is set once in the constructor, and this class offers no way to change it afterwards.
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

public class CommonDialog extends BasePopupWindow implements View.OnClickListener {
    private Context context;
    private TextView tv_tips_content,tv_sure;

    public CommonDialog(Context context, String content) {
        super(context);
        this.context=context;
        setPopupGravity(Gravity.CENTER);
        // The view lookup has to come before setText, because tv_tips_content is only assigned
        // inside bindEvent.
        bindEvent();
        tv_tips_content.setText(content);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_common);
    }

    private void bindEvent() {
        tv_tips_content=(TextView) findViewById(R.id.tv_tips_content);
        tv_sure=(TextView) findViewById(R.id.tv_sure);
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
        // Analytics tracking runs for every click after the switch, whether or not the click
        // matched the confirm button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
