/*
 * Decides whether a VIN's clock needs setting again. Without network it returns false; otherwise
 * it returns true once more than a week has passed since the time stored for that VIN.
 */
package com.quariria.key.compat.stone.business.rtc;

import android.text.TextUtils;

import com.quariria.key.business.InitBusiness;
import com.quariria.key.tools.DKString;
import com.quariria.key.tools.NetTool;
import com.quariria.key.tools.SPHelper;

public final class RtcSyncChecker {
    public static boolean needsRtcSync(String vin) {
        if (!NetTool.isNetOK(InitBusiness.getContext())) {
            return false;
        }
        // Resync once a week per VIN.
        long weekInMillis = (long) 7 * 24 * 60 * 60 * 1000;

        // An empty VIN uses 0 as the last set time, which makes any present clock reading exceed
        // the week.
        long lastSetRtcTime = TextUtils.isEmpty(vin) ? 0L : DKString.toLong(SPHelper.getIns(InitBusiness.getContext()).getValue(vin + "_LastSetRtcTime"));

        // A week is 604800000 ms, so a time stored eight days ago (691200000 ms) returns true.
        return System.currentTimeMillis() - lastSetRtcTime > weekInMillis;
    }
}
