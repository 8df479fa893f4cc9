/*
 * Decides whether a locally stored symmetric key may be used for a vehicle. It returns 0 when the
 * key is usable, 1 when it is not, and 2012 when a non-owner key's window has not yet begun. The
 * checks run in a fixed order: stored key data, session authorization with the cached auth data,
 * key style, remaining offline uses for shared styles, and finally the time window.
 */
package com.quariria.key.business.digitalkey;

import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.core.OfflineUsageCache;
import com.quariria.key.cache.AuthCache;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.crypto.DKTAHelper;
import com.quariria.key.tools.DKDate;

final class AesKeyManager extends BaseKeyManager {

    public static int getKeyValidityCode(QuaririaVehicleProperty data) {
        String vin = data.getVin();
        DKTAHelper dktaHelper = DKTAHelper.getInstance();
        if (!dktaHelper.hasKeyData(vin)) {
            return 1;
        }

        boolean authorizeSession = dktaHelper.authorizeSession(vin,
                AuthCache.getInstance().getAuthData()).isSuccess();
        if (!authorizeSession) {
            return 1;
        }

        if (isGuestKeyType(vin)) {
            return 1;
        }
        // Styles 2 and 4 also need at least one offline use left; a count of 0 or below returns 1
        // before any time check.
        if (isSharedKeyType(vin)) {
            int remainingTimes = OfflineUsageCache.of(vin).getRemainingTimes();
            if (remainingTimes <= 0) {
                return 1;
            }
        }

        // Boundaries count as valid: a non-owner key with start 10:00 and end 12:00 gives 2012 at
        // 09:59, 0 at exactly 12:00, and 1 just after. An owner key ignores the start time.
        long keyStartTime = dktaHelper.getKeyStartTime(vin);
        long keyEndTime = dktaHelper.getKeyEndTime(vin);
        boolean isOwnerKey = isOwnerKey(vin);

        LogUtils.d(AES_KEY_MANAGER, "检查钥匙有效期：" + (isOwnerKey ? "车主" : "非车主")
                + "_开始时间：" + DKDate.formatTime("yyyy-MM-dd HH:mm:ss", keyStartTime)
                + "_结束时间：" + DKDate.formatTime("yyyy-MM-dd HH:mm:ss", keyEndTime));
        long currTime = System.currentTimeMillis();
        if (isOwnerKey) {
            return currTime <= keyEndTime ? 0 : 1;
        } else {
            if (currTime > keyEndTime) {
                return 1;
            } else if (currTime < keyStartTime) {
                return 2012;
            } else {
                return 0;
            }
        }
    }

    private static final String AES_KEY_MANAGER = "AESKeyManager";

    static boolean isOwnerKey(String vin) {
        return DKTAHelper.getInstance().getKeyStyle2(vin) == 1;
    }

    private static boolean isSharedKeyType(String vin) {
        return DKTAHelper.getInstance().getKeyStyle2(vin) == 2
                || DKTAHelper.getInstance().getKeyStyle2(vin) == 4;
    }

    private static boolean isGuestKeyType(String vin) {
        return DKTAHelper.getInstance().getKeyStyle2(vin) == 3;
    }
}
