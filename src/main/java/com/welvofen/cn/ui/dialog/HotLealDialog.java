/*
 * Bottom popup that only displays a static layout. It is animated by a vertical translation from 1
 * to 0 when shown and from 0 to 1 when dismissed, each lasting 250 ms.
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

public class HotLealDialog extends BasePopupWindow implements View.OnClickListener {
 public HotLealDialog(Context context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation( 1, 0, 250);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Mirrors the show animation with the same 250 ms duration, so opening and closing take
        // equal time.
        return getTranslateVerticalAnimation( 0, 1, 250);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_hot_leal);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
