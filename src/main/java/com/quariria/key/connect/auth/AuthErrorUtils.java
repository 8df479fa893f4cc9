/*
 * Classifies the error detail a BleException carries from the car. isRetryable decides whether a
 * failure gets special handling, and toException maps the same detail to a QuaririaException code.
 * Both methods parse the detail's string form with DKString.toInt.
 */
package com.quariria.key.connect.auth;

import com.quariria.key.components.dependence.exception.BleException;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.DKString;

public class AuthErrorUtils {
    private static final String TAG = "O00000o0";
    /**
     * 判断车端返回的错误是否需要单独处理
     */
    public static boolean isRetryable(BleException e) {
        // When the RTC calibrate type is 1, this returns false for every exception before the
        // detail is even read.
        if (SDKConfigManager.getRtcCalibrateType() == 1) {
            LogUtils.e(TAG , "车端蓝牙测RTC时钟不准确，但是未设置RTC校验!!");
            return false;
        }
        if (e.getDetail() != null) {
            int errorCode = DKString.toInt(e.getDetail().toString());
            // Codes 11, 67, 70, 87, 96 and 97 are retryable; an exception with a null detail is
            // not.
            if (11 == errorCode
                    || 67 == errorCode
                    || 97 == errorCode
                    || 96 == errorCode
                    || 70 == errorCode
                    || 87 == errorCode) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 将错误原因转为异常码
     */
    public static QuaririaException toException(BleException e) {
        if (e.getDetail() != null) {
            int rawErrorCode = DKString.toInt(e.getDetail().toString());
            // Mapping: 11 or 67 gives 2011, 87 or 97 gives 2002, 96 gives 2012, and anything else
            // gives 5002. Code 70 counts as retryable above but falls through to 5002 here.
            if ((11 == rawErrorCode)
                    || (67 == rawErrorCode)) {
                return new QuaririaException(2011);
            } else if ((87 == rawErrorCode)
                    || (97 == rawErrorCode)) {
                return new QuaririaException(2002);
            } else if (96 == rawErrorCode) {
                return new QuaririaException(2012);
            } else {
                return new QuaririaException(5002);
            }
        }
        return new QuaririaException(5002);
    }
}
