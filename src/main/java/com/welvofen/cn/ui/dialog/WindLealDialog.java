/*
 * Bottom-anchored popup showing dialog_wind_leal. It slides up from below over 250 ms when shown
 * and slides back down over the same time when dismissed. No click handlers are set on its views
 * here.
 */
package com.welvofen.cn.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import com.welvofen.cn.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import razerdp.basepopup.BasePopupWindow;

public class WindLealDialog extends BasePopupWindow implements View.OnClickListener {

    public WindLealDialog(Context context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Moves the content from one full height below (1f) to its resting place (0f) in 250 ms.
        return getTranslateVerticalAnimation(1f, 0f, 250);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // The show animation reversed: from the resting place (0f) down to one full height below
        // (1f) in 250 ms.
        return getTranslateVerticalAnimation(0f, 1f, 250);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_wind_leal);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
        }
        // Any click routed here is only reported to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
