/*
 * Wraps the SDK core reached through SdkCoreHelper into one facade for storing and reading
 * per-vehicle digital keys, handling certificates and challenges, authenticating keys and deleting
 * them. Most per-vehicle calls first turn the VIN into a lookup key made of the cached AuthCache
 * aid, the upper-cased VIN and a trailing 0x20 byte, so the aid must already be cached or
 * buildKeyBytes throws. Core SdkResult values are mapped into Result2: success or data when the
 * call succeeds, code and often message when it fails, and fail(message) when an exception is
 * caught. Key-reading methods fetch raw key bytes through readKeyData and parse fields at fixed
 * byte offsets.
 */
package com.quariria.key.crypto;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.core.BusinessRegistry;
import com.quariria.key.business.core.KeyStateChecker;
import com.quariria.key.cache.AuthCache;
import com.quariria.key.cert2.CertInfo;
import com.quariria.key.cert.CertificateValidator;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.h.callback.ResultCallback;
import com.quariria.key.crypto.result.Result2;
import com.quariria.key.sdk.core.KeyRequest;
import com.quariria.key.sdk.core.SdkCoreHelper;
import com.quariria.key.sdk.core.SdkResult;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.DKString;
import com.quariria.key.tools.StringUtils;

import java.io.UnsupportedEncodingException;

/**
 * Final class with a private constructor. Lifecycle and SDK-info methods, deleteLocalCert and
 * deleteDigitalKey are static, while the key and certificate operations are instance methods
 * reached through getInstance().
 */
public final class DKTAHelper {

    /**
     * Lazily created single instance; volatile so that the double-checked locking in getInstance
     * hands other threads a fully constructed object.
     */
    private static volatile DKTAHelper instance = null;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private DKTAHelper() {
    }

    /**
     * The first unsynchronized check avoids locking once the instance exists. The second check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static DKTAHelper getInstance() {
        if (instance == null) {
            synchronized (DKTAHelper.class) {
                if (instance == null) {
                    instance = new DKTAHelper();
                }
            }
        }
        return instance;
    }

    /**
     * A null callback is treated as a programming error and throws. An empty or null VIN reports
     * error code 3000 through the callback and returns without touching the core. The VIN is only
     * checked here and is never passed to the core.
     */
    public static void init(Context context, String vin, ResultCallback initCallback) {
        if (initCallback == null) {
            throw new IllegalArgumentException("the callback can't be null");
        }
        if (TextUtils.isEmpty(vin)) {
            initCallback.onError(3000);
            return;
        }
        // The core singleton is prepared before its core is initialized. The other static methods
        // call getCore() directly without preparing it.
        SdkCoreHelper.sdkCoreSingleton().prepare();
        SdkCoreHelper.sdkCoreSingleton().getCore().init(context, initCallback);
    }

    /**
     * Delegates to the core and keeps no local state, so the answer reflects the core alone.
     */
    public static boolean isInitialized(Context context) {
        return SdkCoreHelper.sdkCoreSingleton().getCore().isInitialized(context);
    }

    /**
     * Releases through the same singleton; this class holds no state of its own to clear.
     */
    public static void release() {
        SdkCoreHelper.sdkCoreSingleton().getCore().release();
    }

    /**
     * Each SDK-info getter reads one field of the core's SdkInfo on every call, and nothing is
     * cached here.
     */
    public static String getSdkVersion() {
        return SdkCoreHelper.sdkCoreSingleton().getCore().getSdkInfo().getVersion();
    }

    public static String getSdkChannel() {
        return SdkCoreHelper.sdkCoreSingleton().getCore().getSdkInfo().getChannel();
    }

    public static String getSdkSerial() {
        return SdkCoreHelper.sdkCoreSingleton().getCore().getSdkInfo().getSerial();
    }

    public static String getSdkToken() {
        return SdkCoreHelper.sdkCoreSingleton().getCore().getSdkInfo().getToken();
    }

    public static String getSdkId() {
        return SdkCoreHelper.sdkCoreSingleton().getCore().getSdkInfo().getId();
    }

    /**
     * 存储钥匙
     */
    public final com.quariria.key.crypto.result.Result2 storeKey(String vin, byte[] keyData, byte[] signature, byte[] keyHeader) {
        // Packs key data, signature and header into a KeyRequest and stores it under this VIN's
        // lookup key. A failed store keeps only the core's code and no message. Any exception,
        // including the one buildKeyBytes throws when no aid is cached, becomes fail with the
        // exception message.
        com.quariria.key.crypto.result.Result2 result2;
        try {
            KeyRequest keyRequest = new KeyRequest();
            keyRequest.setKeyData(keyData);
            keyRequest.setSignature(signature);
            keyRequest.setKeyHeader(keyHeader);
            // The VIN is passed through DKString.captchaString before logging, not logged as
            // given.
            LogUtils.d("DKTAHelper", "存储钥匙:" + DKString.captchaString(vin));
            SdkResult result = SdkCoreHelper.sdkCoreSingleton().getCore().storeKey(buildKeyBytes(vin), keyRequest);
            if (result.isSuccess()) {
                result2 = new com.quariria.key.crypto.result.Result2().success();
            } else {
                result2 = new com.quariria.key.crypto.result.Result2().withResult(result.getCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
            result2 = new com.quariria.key.crypto.result.Result2().fail(e.getMessage());
        }
        return result2;
    }

    /**
     * 获取蓝牙地址
     */
    public final String getBleMac(String vin) {
        // Returns an empty string when no key data comes back. Otherwise it scans
        // type-length-value entries from offset 147 for type 0 and formats that entry's six bytes
        // as colon-separated hex.
        String bleMac = "";

        // This runs outside the try block, so a missing aid reaches the caller as
        // IllegalArgumentException.
        byte[] keyIdBitmask = transformBytes(buildKeyBytes(vin));
        if (keyIdBitmask == null) {
            LogUtils.e(DKTAHelper.class, "getBleMac return -1 ");
            return bleMac;
        }

        try {
            byte[] macLength = new byte[6];
            // Each entry starting at offset 147 is one type byte, one length byte and then that
            // many body bytes.
            int offsetHead = 147;
            int length;
            int bodyLength;

            // Example: bytes 0x00, 0x06 at offsets 147 and 148 select type 0 with length 6, the
            // body at 149..154 is copied, and the next entry starts at 155. A later type-0 entry
            // overwrites an earlier one. If no type-0 entry exists, the six bytes stay zero and
            // are formatted anyway.
            while (keyIdBitmask.length > offsetHead) {
                //  find the ble mac, type is 0x00
                byte tbyte = keyIdBitmask[offsetHead];
                offsetHead = offsetHead + 1;
                // Masking with 0xff reads the length as 0..255 rather than a sign-extended
                // negative value.
                bodyLength = keyIdBitmask[offsetHead] & 0xff;
                offsetHead = offsetHead + 1;
                length = bodyLength;
                if (tbyte == (byte) 0) {
                    System.arraycopy(keyIdBitmask, offsetHead, macLength, 0, length);
                }
                offsetHead = offsetHead + length;
            }

            // With twelve hex characters, the regex appends a colon after every pair, which gives
            // eighteen characters ending in a colon; substring(0, 17) drops that trailing colon.
            bleMac = ByteTools.hexBytes2String(macLength).replaceAll("(.{2})", "$1:").substring(0, 17);

        } catch (Exception ex) {
            // Any exception from parsing or formatting is logged and leaves bleMac empty.
            LogUtils.e("DKTAHelper", "get ble mac form vck info with exception:" + ex.toString());
        }
        return bleMac;
    }

    /**
     * 判断传入vin是否符合规则
     */
    public static boolean isValidVin(String vin) {
        // All three CertificateValidator checks must pass. The && operator stops at the first
        // check that fails, so the later checks are not run.
        return CertificateValidator.isType2Valid(vin) && CertificateValidator.isType4Valid(vin) && CertificateValidator.isCertificateValid(vin);
    }

    /**
     * 储存证书
     */
    public final com.quariria.key.crypto.result.Result2 storeCertificate(String vin, CertInfo certInfo) {
        // Stores certInfo under this VIN's lookup key. Unlike storeKey, a failure keeps both the
        // core's code and message. A null certInfo throws at the log line, and the catch turns
        // that into fail.
        com.quariria.key.crypto.result.Result2 result2;
        try {
            LogUtils.d("DKTAHelper", "storeCertificate vin ====" + DKString.captchaString(vin) + "===" + certInfo.getCertType());
            certInfo.getCertType();
            byte[] vinData = toKeyBytes(vin);
            SdkResult result = SdkCoreHelper.sdkCoreSingleton().getCore().storeCertificate(vinData, certInfo);
            if (result.isSuccess()) {
                result2 = new com.quariria.key.crypto.result.Result2().success();
            } else {
                result2 = new com.quariria.key.crypto.result.Result2().withResult(result.getCode()).withMessage(result.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            result2 = new com.quariria.key.crypto.result.Result2().fail(e.getMessage());
        }
        return result2;
    }

    /**
     * 加载证书
     */
    public final com.quariria.key.crypto.result.Result2 loadCertificate(String vin, int certType) {
        // On success the core's data is attached to a success result, so callers read the loaded
        // certificate from the returned Result2.
        com.quariria.key.crypto.result.Result2 result2;
        try {
            byte[] vinData = toKeyBytes(vin);
            SdkResult result = SdkCoreHelper.sdkCoreSingleton().getCore().loadCertificate(vinData, certType);
            result2 = result.isSuccess() ? new com.quariria.key.crypto.result.Result2().success().withData(result.getData()) : new com.quariria.key.crypto.result.Result2().withResult(result.getCode()).withMessage(result.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            result2 = new com.quariria.key.crypto.result.Result2().fail(e.getMessage());
        }
        return result2;
    }

    /**
     * 请求认证签名
     */
    public final com.quariria.key.crypto.result.Result2 requestAuthWithCert(String vin) {
        // On success the core's data goes through withResult rather than success(), and callers
        // take the returned data from Result2. The challenge and session methods below use the
        // same mapping.
        com.quariria.key.crypto.result.Result2 result2;
        try {
            LogUtils.d("DKTAHelper", "requestAuthWithCert vin ====" + DKString.captchaString(vin));
            byte[] vinData = toKeyBytes(vin);
            SdkResult sdkResult = SdkCoreHelper.sdkCoreSingleton().getCore().requestAuthWithCert(vinData);
            if (sdkResult.isSuccess()) {
                result2 = new com.quariria.key.crypto.result.Result2().withResult(sdkResult.getData());
            } else {
                result2 = new com.quariria.key.crypto.result.Result2().withResult(sdkResult.getCode()).withMessage(sdkResult.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            result2 = new com.quariria.key.crypto.result.Result2().fail(e.getMessage());
        }
        return result2;
    }

    /**
     * 请求sessionCert 签名
     */
    public final com.quariria.key.crypto.result.Result2 requestSessionCert(String vin, byte[] tboxCertChallenge) {
        // Hands tboxCertChallenge to the core unchanged, together with this VIN's lookup key. The
        // result mapping matches requestAuthWithCert.
        com.quariria.key.crypto.result.Result2 result2;
        try {
            LogUtils.d("DKTAHelper", "requestSessionCert vin ====" + DKString.captchaString(vin));
            byte[] vinData = toKeyBytes(vin);
            SdkResult sdkResult = SdkCoreHelper.sdkCoreSingleton().getCore().requestSessionCert(vinData, tboxCertChallenge);
            if (sdkResult.isSuccess()) {
                result2 = new com.quariria.key.crypto.result.Result2().withResult(sdkResult.getData());
            } else {
                result2 = new com.quariria.key.crypto.result.Result2().withResult(sdkResult.getCode()).withMessage(sdkResult.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            result2 = new com.quariria.key.crypto.result.Result2().fail(e.getMessage());
        }
        return result2;
    }

    /**
     * 使用SE根证书请求认证签名
     */
    public final com.quariria.key.crypto.result.Result2 requestAuthWithSERootCert(String vin) {
        // Same flow and mapping as requestAuthWithCert, but it calls the core's SE-root-cert
        // variant.
        com.quariria.key.crypto.result.Result2 result2;
        try {
            LogUtils.d("DKTAHelper", "requestAuthWithSERootCert vin ====" + DKString.captchaString(vin));
            byte[] vinData = toKeyBytes(vin);
            SdkResult sdkResult = SdkCoreHelper.sdkCoreSingleton().getCore().requestAuthWithSERootCert(vinData);
            if (sdkResult.isSuccess()) {
                result2 = new com.quariria.key.crypto.result.Result2().withResult(sdkResult.getData());
            } else {
                result2 = new com.quariria.key.crypto.result.Result2().withResult(sdkResult.getCode()).withMessage(sdkResult.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            result2 = new com.quariria.key.crypto.result.Result2().fail(e.getMessage());
        }
        return result2;
    }

    /**
     * 使用SE根证书请求会话签名
     */
    public final com.quariria.key.crypto.result.Result2 requestSessionWithSERootCert(String vin, byte[] tboxCertChallenge) {
        // Pairs the SE-root-cert variant with a tbox challenge, as requestSessionCert does for the
        // plain variant.
        com.quariria.key.crypto.result.Result2 result2;
        try {
            LogUtils.d("DKTAHelper", "requestSessionWithSERootCert vin ====" + DKString.captchaString(vin));
            byte[] vinData = toKeyBytes(vin);
            SdkResult sdkResult = SdkCoreHelper.sdkCoreSingleton().getCore().requestSessionWithSERootCert(vinData, tboxCertChallenge);
            if (sdkResult.isSuccess()) {
                result2 = new com.quariria.key.crypto.result.Result2().withResult(sdkResult.getData());
            } else {
                result2 = new com.quariria.key.crypto.result.Result2().withResult(sdkResult.getCode()).withMessage(sdkResult.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            result2 = new com.quariria.key.crypto.result.Result2().fail(e.getMessage());
        }
        return result2;
    }

    /**
     * 生成证书请求
     */
    public final com.quariria.key.crypto.result.Result2 generateCSR(String vin, int certType, com.quariria.key.security.certificate.model.CertInfo gencert) {
        // certType and gencert go to the core unchanged with the VIN's lookup key, and the data
        // produced on success is wrapped with withResult.
        com.quariria.key.crypto.result.Result2 result2;
        try {
            LogUtils.d("DKTAHelper", "generateCSR vin ====" + DKString.captchaString(vin) + "===" + certType);
            byte[] vinData = toKeyBytes(vin);
            SdkResult result = SdkCoreHelper.sdkCoreSingleton().getCore().generateCSR(vinData, certType, gencert);
            if (result.isSuccess()) {
                result2 = new com.quariria.key.crypto.result.Result2().withResult(result.getData());
            } else {
                result2 = new com.quariria.key.crypto.result.Result2().withResult(result.getCode()).withMessage(result.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            result2 = new com.quariria.key.crypto.result.Result2().fail(e.getMessage());
        }
        return result2;
    }

    /**
     * 校验挑战
     */
    public final com.quariria.key.crypto.result.Result2 verifyChallenge(String vin, byte[] serialChallenge) {
        // Unlike the request methods, nothing is logged here. A missing aid or any other exception
        // is caught and becomes fail.
        com.quariria.key.crypto.result.Result2 result2;
        try {
            byte[] vinData = toKeyBytes(vin);
            SdkResult sdkResult = SdkCoreHelper.sdkCoreSingleton().getCore().verifyChallenge(vinData, serialChallenge);
            if (sdkResult.isSuccess()) {
                result2 = new com.quariria.key.crypto.result.Result2().withResult(sdkResult.getData());
            } else {
                result2 = new com.quariria.key.crypto.result.Result2().withResult(sdkResult.getCode()).withMessage(sdkResult.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            result2 = new com.quariria.key.crypto.result.Result2().fail(e.getMessage());
        }

        return result2;
    }

    /**
     * 生成会话签名
     */
    public final com.quariria.key.crypto.result.Result2  authorizeSession(String vin, byte[] challenge) {
        // Same mapping as verifyChallenge, except that the challenge goes to the core's
        // authorizeSession.
        com.quariria.key.crypto.result.Result2 result2;
        try {
            byte[] vinData = toKeyBytes(vin);
            SdkResult sdkResult = SdkCoreHelper.sdkCoreSingleton().getCore().authorizeSession(vinData, challenge);
            if (sdkResult.isSuccess()) {
                result2 = new com.quariria.key.crypto.result.Result2().withResult(sdkResult.getData());
            } else {
                result2 = new com.quariria.key.crypto.result.Result2().withResult(sdkResult.getCode()).withMessage(sdkResult.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            result2 = new com.quariria.key.crypto.result.Result2().fail(e.getMessage());
        }

        return result2;
    }

    /**
     * 获取证书
     */
    public final com.quariria.key.security.certificate.model.CertInfo getCertificate(String vin) {
        // This is not wrapped in try, so a missing aid throws from buildKeyBytes instead of
        // producing null.
        byte[] vinData = toKeyBytes(vin);
        // The certificate type requested is always 6. The result is null when the call fails,
        // carries no data, or carries something other than a CertInfo.
        SdkResult result = SdkCoreHelper.sdkCoreSingleton().getCore().getCertificate(vinData, 6);
        com.quariria.key.security.certificate.model.CertInfo certInfo = null;
        if (result.isSuccess() && result.getData() != null) {
            try {
                certInfo = (com.quariria.key.security.certificate.model.CertInfo) result.getData();
            } catch (Exception ignore) {
                //ingore
            }
        }
        return certInfo;
    }

    /**
     * 删除安全方案本地证书
     */
    public static Result2 deleteLocalCert(String aid) {
        // Static and addressed by the aid argument, not by a VIN lookup key. A null SdkResult from
        // the core is reported as fail with a fixed message that there is nothing to delete.
        // Otherwise the method returns success data, or code and message.
        com.quariria.key.crypto.result.Result2 result2;
        try {
            SdkResult result = SdkCoreHelper.sdkCoreSingleton().getCore().deleteLocalCert(aid);
            if (null == result) {
                result2 = new com.quariria.key.crypto.result.Result2().fail("本安全方案无本地证书需要删除");
            } else if (result.isSuccess()) {
                result2 = new com.quariria.key.crypto.result.Result2().withResult(result.getData());
            } else {
                result2 = new com.quariria.key.crypto.result.Result2().withResult(result.getCode()).withMessage(result.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            result2 = new com.quariria.key.crypto.result.Result2().fail(e.getMessage());
        }
        return result2;
    }

    /**
     * 删除车辆se端证书
     */
    public final Result2 deleteSeCertificate(String vin) {
        // Uses the same null handling as deleteLocalCert, but addresses the core with this VIN's
        // lookup key. A missing aid is caught and becomes fail.
        com.quariria.key.crypto.result.Result2 result2;
        try {
            SdkResult result = SdkCoreHelper.sdkCoreSingleton().getCore().deleteSeCertificate(toKeyBytes(vin));
            if (null == result) {
                result2 = new com.quariria.key.crypto.result.Result2().fail("本安全方案，无本地证书需要删除");
            } else if (result.isSuccess()) {
                result2 = new com.quariria.key.crypto.result.Result2().withResult(result.getData());
            } else {
                result2 = new com.quariria.key.crypto.result.Result2().withResult(result.getCode()).withMessage(result.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            result2 = new com.quariria.key.crypto.result.Result2().fail(e.getMessage());
        }
        return result2;
    }

    /**
     * 检查是否有钥匙存在
     */
    public final boolean hasKeyData(String vin) {
        // Returns true only when the core returns a non-empty byte array for this VIN. A missing
        // aid throws, because nothing here catches it.
        byte[] result = transformBytes(buildKeyBytes(vin));

        return result != null && result.length > 0;
    }

    /**
     * 钥匙是否属于这辆车
     *
     * @param givenVehicleId 车辆给的vehicleId
     * @return true:属于这辆车 false:不属于这辆车
     */
    public final boolean matchesVehicleId(String vin, String givenVehicleId) {

        // Requires at least 147 bytes of key data, then reads the 11 bytes at offsets 119..129 as
        // text. Shorter or missing data leaves keyVehicleId empty, and the method then returns
        // false.
        byte[] keyMaterial = transformBytes(buildKeyBytes(vin));
        String keyVehicleId = "";
        if (keyMaterial != null && keyMaterial.length >= 147) {
            byte[] array = new byte[11];
            System.arraycopy(keyMaterial, 119, array, 0, array.length);
            keyVehicleId = ByteTools.bytesToString(array);
        }

        if (TextUtils.isEmpty(keyVehicleId)) {
            return false;
        }

        if (TextUtils.isEmpty(givenVehicleId)) {
            return false;
        }

        // The comparison ignores case, so ids that differ only in letter case still match.
        return givenVehicleId.equalsIgnoreCase(keyVehicleId);
    }

    /**
     * 删除车辆
     *
     * @param isConnect 是否联网
     */
    public final Result2 deleteVehicle(String vin, boolean isConnect) {
        // When connected, the SE-side certificate is deleted first, and a failure returns at once
        // without touching local certificates. Only after that deletion succeeds does the local
        // deletion run, and its result is returned. When offline, the whole digital key is deleted
        // with the app context and the cached aid.
        Result2 result2;
        if (isConnect) {
            // 只删除se证书
            Result2 seResult = deleteSeCertificate(vin);
            if (!seResult.isSuccess()) {
                return seResult;
            } else {
                // 删除本地证书
                Result2 localResult = deleteLocalCert(vin);
                // Only the local deletion's code is logged, and that result is returned as it is,
                // even when it failed.
                LogUtils.i(this, "delete vehicle response is " + localResult.getCode());
                result2 = localResult;
            }
        } else {
            // A null context or empty aid at this point is caught by deleteDigitalKey's input
            // checks, which return fail instead of throwing.
            result2 = deleteDigitalKey(InitBusiness.getContext(), vin, AuthCache.getInstance().getAid());
        }
        return result2;
    }

    /**
     * 删除车辆
     */
    public static Result2 deleteDigitalKey(Context context, String vin, String aid) {
        // Returns fail for a null context or an empty VIN or aid before calling the core. It
        // builds the lookup key with concatBytes from the given aid, so the method does not depend
        // on AuthCache. A failure keeps only the core's code.
        com.quariria.key.crypto.result.Result2 result2;
        if ((context == null) || TextUtils.isEmpty(vin) || TextUtils.isEmpty(aid)) {
            return new com.quariria.key.crypto.result.Result2().fail("The input is error");
        }
        LogUtils.d("DKTAHelper", "deleteDigitalKey:" + DKString.captchaString(vin));
        try {
            SdkResult result = SdkCoreHelper.sdkCoreSingleton().getCore().deleteDigitalKey(context, concatBytes(vin, aid));
            if (result.isSuccess()) {
                result2 = new com.quariria.key.crypto.result.Result2().success();
            } else {
                result2 = new com.quariria.key.crypto.result.Result2().withResult(result.getCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
            result2 = new com.quariria.key.crypto.result.Result2().fail(e.getMessage());
        }
        return result2;
    }

    /**
     * 获取钥匙开始时间
     */
    public final long getKeyStartTime(@NonNull String vin) {

        // Returns 0 when there is no key data. Otherwise it reads the 16 bytes at offsets 38..53
        // as text and converts them with StringUtils.dateToStamp.
        if (!hasKeyData(vin)) {
            return 0L;
        }

        // This check is repeated because this readKeyData call is separate from the one made
        // inside hasKeyData.
        byte[] result = transformBytes(buildKeyBytes(vin));
        if (result == null) {
            return 0L;
        }

        byte[] uTime = new byte[16];
        System.arraycopy(result, 38, uTime, 0, 16);

        // trim() removes leading and trailing whitespace, so the substring positions that follow
        // count from the first non-blank character.
        String timeData = ByteTools.bytesToString(uTime).trim();

        LogUtils.d("DKTAHelper", "钥匙开始时间timeData：>>>>>>：" + timeData);
        //动态dateformat
        timeData = timeData.substring(0, 4) + ":" + timeData.substring(4, 6) + ":" + timeData.substring(6, 8)
                + " " + timeData.substring(9, 11) + ":" + timeData.substring(11, 13) + ":" + timeData.substring(13, timeData.length() - 1);


        // The substring chain above keeps characters 0-3, 4-5 and 6-7 joined by colons, then a
        // space, then 9-10, 11-12 and 13 up to the second-to-last character. It skips character 8
        // and the last character. A 16-character value shaped YYYYMMDDxhhmmssz becomes YYYY:MM:DD
        // hh:mm:ss before conversion.
        return StringUtils.dateToStamp(timeData);
    }

    /**
     * 获取钥匙结束时间
     */
    public final long getKeyEndTime(@NonNull String vin) {

        // Same parsing as getKeyStartTime, but reads the 16 bytes at offsets 54..69. It returns 0
        // when there is no key data.
        if (!hasKeyData(vin)) {
            return 0;
        }

        byte[] result = transformBytes(buildKeyBytes(vin));
        if (result == null) {
            return 0;
        }

        byte[] uTime = new byte[16];
        System.arraycopy(result, 54, uTime, 0, 16);
        String timeData = ByteTools.bytesToString(uTime).trim();


        //动态dateformat
        timeData = timeData.substring(0, 4) + ":" + timeData.substring(4, 6) + ":" + timeData.substring(6, 8)
                + " " + timeData.substring(9, 11) + ":" + timeData.substring(11, 13) + ":" + timeData.substring(13, timeData.length() - 1);


        return StringUtils.dateToStamp(timeData);
    }

    /**
     * 获取钥匙类型
     */
    public final int getKeyStyle2(String vin) {
        // Returns the byte at offset 130 as an unsigned value 0..255, or -1 when no key data or an
        // empty array comes back.
        byte[] result = transformBytes(buildKeyBytes(vin));
        if (result == null || result.length <= 0) {
            LogUtils.e("DKTAHelper", "getKeyStyle() return -1 ");
            return -1;
        } else {
            return result[130] & 0xff;
        }
    }


    /**
     * 从车辆获取keyId
     */
    public final String getKeyId(String vin) {
        // Looks the VIN up in BusinessRegistry's vehicle map. Without a property, the key id is
        // read with the given VIN. With one, an unavailable key or an empty property VIN gives an
        // empty string; otherwise the property's own VIN is used for the read.
        QuaririaVehicleProperty property = BusinessRegistry.getVehicleMap().get(vin).getVehicleProperty();
        if (property == null) {
            return readKeyId(vin);
        }
        if (KeyStateChecker.isKeyUnavailable(property)) {
            return "";
        }
        String vinRead = property.getVin();
        if (TextUtils.isEmpty(vinRead)) {
            return "";
        }
        return readKeyId(vinRead);
    }

    /**
     * 从property获取KeyId
     *
     * @param property 车辆property
     * @return keyId
     */
    public final String getKeyIdFromProperty(QuaririaVehicleProperty property) {
        // Applies the same checks as getKeyId's property branch to a property the caller already
        // holds.
        if (KeyStateChecker.isKeyUnavailable(property)) {
            return "";
        }
        String vin = property.getVin();
        if (TextUtils.isEmpty(vin)) {
            return "";
        }
        return readKeyId(vin);
    }

    /**
     * Needs at least 147 bytes and returns the 16 bytes at offsets 131..146 as hex text; 131 + 16
     * = 147, so the length check ends exactly at this field. Shorter or missing data logs an error
     * and returns an empty string.
     */
    private String readKeyId(String vin) {
        byte[] result = transformBytes(buildKeyBytes(vin));
        // The whole key data is logged as hex at verbose level before its length is checked.
        LogUtils.v("DKTAHelper", "getKeyId : " + ByteTools.hexBytes2String(result));
        byte[] valueKeyId = new byte[16];
        if (result != null && result.length >= 147) {
            System.arraycopy(result, 131, valueKeyId, 0, 16);
            return ByteTools.hexBytes2String(valueKeyId);
        } else {
            LogUtils.e("DKTAHelper", "获取到的钥匙信息不合法");
            return "";
        }
    }

    /**
     * Fetches raw key data from the core for a lookup key and casts the payload to byte[]. A null
     * payload stays null, and callers treat that as no key.
     */
    private static byte[] transformBytes(byte[] keyMaterial) {
        return (byte[]) SdkCoreHelper.sdkCoreSingleton().getCore().readKeyData(keyMaterial).getData();
    }

    /**
     * 注册钥匙
     */
    public final com.quariria.key.crypto.result.Result2 registerKey(String vin) {
        // There is no try block here, so a missing aid or a core exception reaches the caller.
        // Success returns the core's data, and failure returns only its code.
        com.quariria.key.crypto.result.Result2 result2;
        byte[] vinData = toKeyBytes(vin);
        SdkCoreHelper.sdkCoreSingleton().getCore();
        SdkResult sdkResult = SdkCoreHelper.sdkCoreSingleton().getCore().registerKey(vinData);
        if (sdkResult.isSuccess()) {
            result2 = new com.quariria.key.crypto.result.Result2().withResult(sdkResult.getData());
        } else {
            result2 = new com.quariria.key.crypto.result.Result2().withResult(sdkResult.getCode());
        }
        return result2;
    }

    /**
     * 发卡验钥
     */
    public final com.quariria.key.crypto.result.Result2 issueKey(String vin, byte[] uds) {
        // Passes uds to the core's issueKey. Failure keeps only the code, success returns the
        // data, and exceptions are not caught.
        hasKeyData(vin);
        byte[] vinData = toKeyBytes(vin);
        SdkResult sdkResult = SdkCoreHelper.sdkCoreSingleton().getCore().issueKey(vinData, uds);
        if (!sdkResult.isSuccess()) {
            return new com.quariria.key.crypto.result.Result2().withResult(sdkResult.getCode());
        }
        return new com.quariria.key.crypto.result.Result2().withResult(sdkResult.getData());
    }

    /**
     * 认证钥匙
     */
    public final com.quariria.key.crypto.result.Result2 authenticateKey(String vin, byte[] vin2) {
        // The result carries no data from the core. Any failure, whatever its code, becomes fail
        // with a fixed message.
        byte[] vinData = toKeyBytes(vin);
        SdkResult sdkResult = SdkCoreHelper.sdkCoreSingleton().getCore().authenticateKey(vinData, vin2);
        if (sdkResult.isSuccess()) {
            return new com.quariria.key.crypto.result.Result2().success();
        } else {
            return new com.quariria.key.crypto.result.Result2().fail("钥匙认证失败");
        }
    }

    /**
     * 验钥
     */
    public final com.quariria.key.crypto.result.Result2 verifyKey(String vin, byte[] uds) {
        // On failure the core's code and message are dropped in favour of a fixed message.
        byte[] vinData = toKeyBytes(vin);
        SdkResult sdkResult = SdkCoreHelper.sdkCoreSingleton().getCore().verifyKey(vinData, uds);
        if (sdkResult.isSuccess()) {
            return new com.quariria.key.crypto.result.Result2().withResult(sdkResult.getData());
        }

        return new com.quariria.key.crypto.result.Result2().fail("输入参数有误");
    }

    /**
     * 授权钥匙
     */
    public final com.quariria.key.crypto.result.Result2 updateKey(String vin, byte[] script) {
        // Applies script through the core's applyKeyScript. Failure keeps the core's message but
        // not its code, and exceptions become fail.
        try {
            byte[] vinData = toKeyBytes(vin);
            SdkResult sdkResult = SdkCoreHelper.sdkCoreSingleton().getCore().applyKeyScript(vinData, script);
            if (sdkResult.isSuccess()) {
                return new com.quariria.key.crypto.result.Result2().withResult(sdkResult.getData());
            } else {
                return new com.quariria.key.crypto.result.Result2().fail(sdkResult.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new com.quariria.key.crypto.result.Result2().fail(e.getMessage());
        }

    }

    /**
     * 同步钥匙
     */
    public final com.quariria.key.crypto.result.Result2 syncKey(String vin, byte[] vin1) {
        // Makes the same core call with the same mapping as updateKey; only the name of the byte
        // parameter differs.
        try {
            byte[] vinData = toKeyBytes(vin);
            SdkResult sdkResult = SdkCoreHelper.sdkCoreSingleton().getCore().applyKeyScript(vinData, vin1);
            if (sdkResult.isSuccess()) {
                return new com.quariria.key.crypto.result.Result2().withResult(sdkResult.getData());
            } else {
                return new com.quariria.key.crypto.result.Result2().fail(sdkResult.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new com.quariria.key.crypto.result.Result2().fail(e.getMessage());
        }
    }

    /**
     * Shared precondition for per-vehicle calls: a non-empty aid must be cached in AuthCache,
     * otherwise IllegalArgumentException is thrown.
     */
    private static byte[] buildKeyBytes(String vin) {
        String aid = AuthCache.getInstance().getAid();
        if (TextUtils.isEmpty(aid)) {
            throw new IllegalArgumentException("you must init sdk first");
        } else {
            return concatBytes(vin, aid);
        }
    }

    /**
     * The layout is the upper-cased aid as UTF-8, then the upper-cased VIN as UTF-8, then one 0x20
     * byte. Example: aid a1 and VIN vin9 give the bytes of A1VIN9 followed by 0x20, 2 + 4 + 1 = 7
     * bytes. A null VIN or aid throws NullPointerException, which is not caught here.
     */
    private static byte[] concatBytes(String vin, String aid) {
        byte[] start = {0x20};
        byte[] keyBytes = new byte[0];
        try {
            String vinStr = vin.toUpperCase();
            byte[] nameBytes = aid.toUpperCase().getBytes("utf-8");
            byte[] vinBytes = vinStr.getBytes("utf-8");
            keyBytes = new byte[nameBytes.length + vinBytes.length + 1];
            System.arraycopy(nameBytes, 0, keyBytes, 0, nameBytes.length);
            System.arraycopy(vinBytes, 0, keyBytes, nameBytes.length, vinBytes.length);
            System.arraycopy(start, 0, keyBytes, nameBytes.length + vinBytes.length, 1);

        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch does not run in practice; if
            // it did, the initial empty array would be returned.
            e.printStackTrace();
        }
        return keyBytes;
    }

    /**
     * Instance-level alias for buildKeyBytes that produces the same bytes.
     */
    private byte[] toKeyBytes(String vin) {
        return buildKeyBytes(vin);
    }

}
