/*
 * Centered popup that shows the dialog_unbind_wx layout and wires no views of its own; a click
 * delivered to onClick only reaches the analytics tracking call.
 */
package com.welvofen.cn.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.welvofen.cn.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import razerdp.basepopup.BasePopupWindow;

public class UnbindWxDialog extends BasePopupWindow implements View.OnClickListener {

    private Context context;

    public UnbindWxDialog(Context context) {
        super(context);
        this.context = context;
        setPopupGravity(Gravity.CENTER);
        // Sets no views or listeners here.
        bindEvent();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_unbind_wx);
    }

    private void bindEvent() {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {

        }
        // Reports the tapped view to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
