/*
 * Centered popup that shows the licence text passed by the caller, with a confirm button that
 * closes it. No context is kept, since nothing after construction needs one.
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

public class HomeGuideDialog extends BasePopupWindow implements View.OnClickListener {

    private TextView tv_sure,tv_car_licence;

    public HomeGuideDialog(Context context,String carLicence) {
        super(context);
        setPopupGravity(Gravity.CENTER);
        bindEvent();
        // carLicence is displayed exactly as passed, so the caller handles any formatting;
        // bindEvent must run first so tv_car_licence is assigned.
        tv_car_licence.setText(carLicence);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_guide);
    }

    private void bindEvent() {
        tv_sure=(TextView) findViewById(R.id.tv_sure);
        tv_car_licence=(TextView) findViewById(R.id.tv_car_licence);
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
        // Clicks are reported to the analytics helper after the switch, including the confirm
        // click that dismisses the popup.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
