/*
 * Decides whether a failed connection may retry. shouldReconnect filters by error code, and a
 * per-key retry budget is kept in SharedPreferences through SPHelper; setInfiniteRetry writes the
 * budget and consumeRetry reads and spends it. Integer.MAX_VALUE marks an unlimited budget that is
 * never decremented.
 */
package com.quariria.key.alive;

import android.content.Context;
import android.text.TextUtils;

import com.quariria.key.business.InitBusiness;
import com.quariria.key.cache.ContextCache;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.DKString;
import com.quariria.key.tools.SPHelper;
import com.quariria.key.tools.StringUtils;
import com.quariria.key.util.DLog;

public class ReconnectRules {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private volatile static ReconnectRules sReconnectRules;
    private ReconnectRules() {

    }

    public static ReconnectRules getInstance() {
        if (null == sReconnectRules) {
            synchronized (ReconnectRules.class) {
                if (null == sReconnectRules) {
                    sReconnectRules = new ReconnectRules();
                }
            }
        }
        return sReconnectRules;
    }

    /**
     * 判断指定的异常是否需要进行重连操作
     *
     * @param e
     * 异常
     *
     * @return 是否需要进行重连
     */
    public static boolean shouldReconnect(QuaririaException e){
        DLog.d("ReconnectRules","判断重连的异常为:" + String.valueOf(e));
        // Codes of zero or below never reconnect. Positive codes reconnect unless listed below:
        // 1011 returns false, while 1012 returns true.
        if (e.getErrorCode() <= 0) {
            return false;
        }
        int errorCode = e.getErrorCode();
        // 以下错误码不进行重连
        switch (errorCode) {
            case 1011:
            case 1032:
            case 2002:
            case 3000:
            case 4000:
            case 4001:
            case 6000:
            case 6002:
            case 6301:
            case 6302:
            case 6303:
            case 6304:
            case 6305:
            case 6306:
            case 6307:
            case 6308:
                return false;

            default:
                return true;
        }
    }

    /**
     * 将最大重试次数保存至 Sp 中
     */
    private static void saveRetryCount(String carKey, int maxCount) {
        // The preference key is the MD5 of "retry_" plus the car key, or the plain string if
        // hashing gives an empty result. consumeRetry builds the same key, so the two must stay in
        // step.
        String dKey = StringUtils.getMD5("retry_" + carKey);

        if (TextUtils.isEmpty(dKey)) {
            dKey = "retry_" + carKey;
        }
        Context context = InitBusiness.getContext();
        // With no SDK context, ContextCache supplies one; if both are null, the count is not
        // stored.
        if (context == null) {
            //非法初始化获取全局Context
            ContextCache.getInstance();
            context = ContextCache.getContext();
        }

        if (context == null) {
            return;
        }
        SPHelper.getIns(context).setValue(dKey, maxCount);
    }

    /**
     * 根据参数重置重试次数，是否无限次
     *
     * @param isInfinite true无限次，false不重连
     */
    public final void setInfiniteRetry(String key, boolean isInfinite) {
        // MAX_VALUE is the unlimited marker that consumeRetry checks, and 0 makes the next
        // consumeRetry return false.
        int maxCount = isInfinite ? Integer.MAX_VALUE : 0;
        if (com.quariria.key.util.TextUtils.isNotEmpty(key)){
            saveRetryCount(key, maxCount);
        }
    }

    /**
     * 判断指定key是否还有剩余重试次数，非无限次时自减1
     */
    public final boolean consumeRetry(String key) {
        String dKey = StringUtils.getMD5("retry_" + key);
        if (TextUtils.isEmpty(dKey)) {
            dKey = "retry_" + key;
        }

        Context context = InitBusiness.getContext();
        if (context == null) {
            //非法初始化获取全局Context
            ContextCache.getInstance();
            context = ContextCache.getContext();
        }

        //重试项小于1次无法重连
        // 先从SP读取重试次数
        int maxCount = context == null ? 0 : DKString.toInt(SPHelper.getIns(context).getValue(dKey));
        if (maxCount <= 0) {
            return false;
        }

        //属于无限重连项
        if (maxCount == Integer.MAX_VALUE){
            return true;
        }

        // A finite budget loses one per granted retry. A stored 2 returns true and stores 1, then
        // returns true and stores 0, then returns false.
        maxCount--;
        //重试次数自减1，重新保存进sp
        if (com.quariria.key.util.TextUtils.isNotEmpty(key)){
            saveRetryCount(key, maxCount);
        }
        return true;
    }
}
