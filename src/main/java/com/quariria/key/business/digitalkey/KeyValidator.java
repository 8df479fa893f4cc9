/*
 * Judges a vehicle key from the locally stored certificate: whether it is usable, whether it is
 * close to expiring, and what status the server reports for it. Owner and shared keys are told
 * apart by the certificate subject. Shared keys also need a positive offline usage count, and any
 * failure to parse a date counts against the key.
 */
package com.quariria.key.business.digitalkey;

import com.quariria.key.business.core.OfflineUsageCache;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.crypto.DKTAHelper;
import com.quariria.key.security.certificate.model.CertInfo;
import com.quariria.key.util.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class KeyValidator extends BaseKeyManager {

    static final String TAG = "O0000OOo";

    /**
     * Returns 0 when the key is usable. It returns 1 when the key is missing, expired, out of
     * offline uses or unreadable, and 2012 when a shared key is not yet valid. Owner keys never
     * get 2012, because only their end date is checked.
     */
    public static int getKeyStatus(QuaririaVehicleProperty vehicle) {
        String vin = vehicle.getVin();

        final boolean hasCert = DKTAHelper.getInstance().isValidVin(vin);
        LogUtils.d(KeyValidator.class, "本地是否存储了钥匙:" + hasCert);
        if (!hasCert) {
            return 1;
        }

        final boolean isDriver = !isFriendKey(vin);
        LogUtils.d(KeyValidator.class, "是否是车主:" + isDriver);
        if (!isDriver) {
            int times = OfflineUsageCache.forVin(vin).getTimes();
            // For any limit other than 50, a stored count at or above the limit is clamped to it
            // and saved; with a limit of 10, a stored 30 becomes 10.
            if (SDKConfigManager.getOfflineUsageTime() != 50) {
                if (times >= SDKConfigManager.getOfflineUsageTime()) {
                    times = SDKConfigManager.getOfflineUsageTime();
                    OfflineUsageCache.forVin(vin).setTimes(SDKConfigManager.getOfflineUsageTime()).save();
                }
            }
            LogUtils.d(KeyValidator.class, "OfflineUsageCache Times:" + times);
            // A shared key with no remaining offline uses returns 1 before its dates are examined.
            if (times <= 0) {
                LogUtils.d(KeyValidator.class, "73....onlineKeyStatus:");
                return 1;
            }
        }

        CertInfo cert = DKTAHelper.getInstance().getCertificate(vin);
        if (cert == null) {
            return 1;
        }
        // Locale.US keeps the English month abbreviations parseable whatever the device locale is.
        DateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy z", Locale.US);
        try {
            Date validityFrom = format.parse(cert.validity.notBefore);

            Date validityTo = format.parse(cert.validity.notAfter);

            Date now = new Date();
            LogUtils.d(TAG, "检查钥匙有效期："
                    + (isDriver ? "车主" : "非车主")
                    + "_开始时间：" + validityFrom
                    + "_结束时间：" + validityTo
                    + "_当前时间：" + now);
            if (isDriver) {
                if (validityTo.after(now)) {
                    //有效
                    return 0;
                } else {
                    //失效
                    return 1;
                }
            } else {
                if (validityTo.before(now)) {
                    //失效
                    return 1;
                } else if (validityFrom.after(now)) {
                    //未生效
                    return 2012;
                } else {
                    //有效
                    return 0;
                }
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "证书日期解析失败，需要更新证书..."
                    + ",失败原因：message == " + e.getMessage() + "cause ==== " + e.getCause());
            return 1;
        }
    }

    public static boolean isKeyExpiringSoon(QuaririaVehicleProperty vehicle) {
        String vin = vehicle.getVin();

        CertInfo cert = DKTAHelper.getInstance().getCertificate(vin);
        if (cert == null) {
            return true;
        }

        final boolean isDriver = !isFriendKey(vin);
        DateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy z", Locale.US);
        try {
            Date validityFrom = format.parse(cert.validity.notBefore);

            Date validityTo = format.parse(cert.validity.notAfter);

            Date now = new Date();
            LogUtils.d(TAG, "检查钥匙有效期："
                    + (isDriver ? "车主" : "非车主")
                    + "_开始时间：" + validityFrom
                    + "_结束时间：" + validityTo
                    + "_当前时间：" + now);
            // Seven days in milliseconds is 604,800,000, which still fits in an int.
            final long _7d_millis = 7 * 24 * 60 * 60 * 1000;
            if (isDriver) {
                Date need2RenewAt = new Date(validityTo.getTime() - _7d_millis);
                // An owner key counts as expiring once now reaches seven days before notAfter. If
                // notAfter is day 30, the threshold is day 23, so on day 24 this returns true.
                return !(need2RenewAt.getTime() > now.getTime());
            } else {
                return false;
            }
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Returns false only when the server reports status 1, the body is empty or unparseable, or
     * the request fails with a code other than 3100. A missing certificate or id returns true
     * without any request.
     */
    public final boolean isCertValidOnline(String vin) {
        final CertInfo cert = DKTAHelper.getInstance().getCertificate(vin);
        if (cert == null || !TextUtils.isNotEmpty(cert.certId)) {
            return true;
        }

        boolean[] result = new boolean[1];
        Object lock = new Object();
        CertStatusFetcher runnable = new CertStatusFetcher(cert, result, lock);
        // The lock is taken before the thread starts and is released only by wait(). Because of
        // this, the fetcher's notifyAll cannot run before this thread is waiting.
        synchronized (lock) {
            new Thread(runnable).start();
            try {
                lock.wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                e.printStackTrace();
            }
        }
        return result[0];
    }

    /**
     * 是否为分享钥匙。本地公钥证书的主题包含 {@code CN=DIGK.FRND} 时为分享钥匙，
     * 其他情况（包含无本地证书）为车主钥匙。
     *
     * @return {@code true} if friend-key, {@code false} otherwise.
     */
    static boolean isFriendKey(String vin) {
        CertInfo cert = DKTAHelper.getInstance().getCertificate(vin);
        if (cert == null) {
            return false;
        }

        return cert.subject.contains("CN=DIGK.FRND");
    }
}
