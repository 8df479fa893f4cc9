/*
 * Click listener that passes a click on to onNoDoubleClick only when more than
 * MIN_CLICK_DELAY_TIME milliseconds have passed since the last accepted click, while reporting
 * every click to the analytics helper.
 */
package com.galnovex.common.listener;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;

public abstract class NoDoubleClickListener implements View.OnClickListener {
  public static final int MIN_CLICK_DELAY_TIME = 1000;
  private long lastClickTime = 0;

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    long currentTime = Calendar.getInstance().getTimeInMillis();
    // E.g. accepted at 5000, then 5800 is dropped and 6001 passes; dropped clicks leave
    // lastClickTime unchanged.
    if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
      lastClickTime = currentTime;
      onNoDoubleClick(v);
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  public abstract void onNoDoubleClick(View v);
}
